// Stand-in for Baidu Map SDK's DrivingRouteLine.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine extends RouteLine {

    DrivingRouteLine(RouteNode starting, List<RouteNode> wayPoints, RouteNode terminal, int distance) {
        super(starting, wayPoints, terminal, distance);
    }
}
