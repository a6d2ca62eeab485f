// Stand-in for Baidu Map SDK's RouteLine: a planned route from its start through its pass-by nodes to its end.
package com.baidu.mapapi.search.core;

import java.util.List;

public abstract class RouteLine {

    private final RouteNode starting;
    private final List<RouteNode> wayPoints;
    private final RouteNode terminal;
    private final int distance;

    protected RouteLine(RouteNode starting, List<RouteNode> wayPoints, RouteNode terminal, int distance) {
        this.starting = starting;
        this.wayPoints = wayPoints;
        this.terminal = terminal;
        this.distance = distance;
    }

    public RouteNode getStarting() {
        return starting;
    }

    /** The pass-by nodes, in order. */
    public List<RouteNode> getWayPoints() {
        return wayPoints;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }
}
