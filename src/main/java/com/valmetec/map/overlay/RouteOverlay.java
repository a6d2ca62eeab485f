package com.valmetec.map.overlay;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物：在地图上画出一条规划路线（路线、起点、途经点、终点标记）。
 * 子类可重写线的颜色与各标记的图标。
 */
public class RouteOverlay {

    protected final BaiduMap baiduMap;

    /**
     * 路书的点数（起点、途经点、终点），途经点标记只画到这个数为止
     */
    private final int pointCount;

    private RouteLine routeLine;

    public RouteOverlay(BaiduMap baiduMap) {
        this(baiduMap, Integer.MAX_VALUE);
    }

    public RouteOverlay(BaiduMap baiduMap, int pointCount) {
        this.baiduMap = baiduMap;
        this.pointCount = pointCount;
    }

    public void setData(RouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /**
     * 起点、途经点、终点依次连成的点
     */
    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(routeLine.getStarting().getLocation());
        for (RouteNode node : routeLine.getWayPoints()) {
            points.add(node.getLocation());
        }
        points.add(routeLine.getTerminal().getLocation());
        return points;
    }

    /**
     * 把路线和标记加到地图上
     */
    public void addToMap() {
        if (routeLine == null) {
            return;
        }
        baiduMap.addOverlay(new PolylineOptions().width(10).color(getLineColor()).points(getPoints()));
        baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartMarker()));
        List<BitmapDescriptor> passByIcons = getPassByMarkers();
        List<RouteNode> wayPoints = routeLine.getWayPoints();
        for (int i = 0; i < wayPoints.size() && i < pointCount - 2; i++) {
            BitmapDescriptor icon = passByIcons != null && i < passByIcons.size() ? passByIcons.get(i) : null;
            baiduMap.addOverlay(new MarkerOptions().position(wayPoints.get(i).getLocation()).icon(icon));
        }
        baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getTerminalMarker()));
    }

    /**
     * 缩放地图，使整条路线可见
     */
    public void zoomToSpan() {
        if (routeLine == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : getPoints()) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public int getLineColor() {
        return Color.argb(178, 0, 78, 255);
    }

    /**
     * 起点图标，为 null 时用地图默认标记
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 终点图标，为 null 时用地图默认标记
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * 途经点图标，按途经点顺序；缺的用地图默认标记
     */
    public List<BitmapDescriptor> getPassByMarkers() {
        return null;
    }

    /**
     * 路线节点被点击，返回是否已处理
     */
    public boolean onRouteNodeClick(int index) {
        return false;
    }
}
