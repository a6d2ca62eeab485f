// Stand-in for Baidu Map SDK's RoutePlanSearch (plans the line through the given nodes).
// The route runs straight from node to node (start, pass-by nodes, end as given); its length is the great-circle
// sum. No road network, no coordinate conversion (bd09ll is treated as WGS84).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** The answer reaches the listener later, on the main looper. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        RouteNode start = new RouteNode(option.from.location);
        RouteNode end = new RouteNode(option.to.location);
        List<RouteNode> wayPoints = new ArrayList<>();
        for (PlanNode node : option.passBy) {
            wayPoints.add(new RouteNode(node.location));
        }
        double distance = 0;
        RouteNode previous = start;
        List<RouteNode> rest = new ArrayList<>(wayPoints);
        rest.add(end);
        for (RouteNode node : rest) {
            distance += DistanceUtil.getDistance(previous.getLocation(), node.getLocation());
            previous = node;
        }
        final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(
                new DrivingRouteLine(start, wayPoints, end, (int) Math.round(distance))));
        final OnGetRoutePlanResultListener target = listener;
        mainHandler.post(() -> target.onGetDrivingRouteResult(result));
        return true;
    }
}
