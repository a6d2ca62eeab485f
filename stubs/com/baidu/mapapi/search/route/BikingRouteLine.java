// Stand-in for Baidu Map SDK's BikingRouteLine.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class BikingRouteLine extends RouteLine {

    BikingRouteLine(RouteNode starting, List<RouteNode> wayPoints, RouteNode terminal, int distance) {
        super(starting, wayPoints, terminal, distance);
    }
}
