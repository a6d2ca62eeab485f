/*
 * Shows one recorded ride. It reads the RouteHistory from the "route_history" extra, appends its
 * name, time, distance and heat to four text views, and parses the stored coordinate JSON into
 * points. The map is centred on the first point and, when there are two or more points, a red
 * polyline is drawn. The pending map state lives in static fields: drawRoute sets or clears them,
 * and drawOverlays applies whichever are non-null to the current map. The MapView's pause, resume
 * and destroy calls are forwarded from the matching activity methods.
 */
package com.valmetec.yourbike.module.personal;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.RouteHistory;

import java.util.List;

public class RouteHistoryDetailActivity extends BaseHoldBackActivity {

    @Bind(R.id.map_view)
    MapView mMapView;
    @Bind(R.id.tv_route_title) TextView mTitle;
    @Bind(R.id.tv_used_time) TextView mHour;
    @Bind(R.id.tv_distance) TextView mDistance;
    @Bind(R.id.tv_heat) TextView mHeat;
    /**
     * Taken from the MapView in onCreate. Until then drawOverlays does nothing.
     */
    private BaiduMap baiduMap;
    /**
     * These three fields are static, so they are shared by every instance of the activity and
     * outlive any one instance. clearRoute nulls all three.
     */
    private static MapStatusUpdate mapStatus;
    protected static OverlayOptions overlayOptions;
    private static PolylineOptions polylineOptions = null;

    /**
     * A single point matches neither branch, so nothing is drawn and the static options keep
     * whatever values they already had.
     */
    private void drawRoute(List<LatLng> points) {
        if (points == null || points.size() == 0) {
            clearRoute();
        } else if (points.size() > 1) {

            // 画一条折线
            polylineOptions = new PolylineOptions().width(10).color(0xFFFF0000).points(points);


            // 添加覆盖物
            drawOverlays();
        }
    }

    private void clearRoute() {
        mapStatus = null;
        overlayOptions = null;
        polylineOptions = null;
    }

    @Override
    protected String getTitleText() {
        return "骑迹详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_history_detail;
    }


    /**
     * 将当前状态和覆盖物应用到地图
     */
    protected void drawOverlays() {

        // The map status is applied first, then the polyline, then the other overlay. Any option
        // that is null is skipped.
        if (baiduMap != null) {
            if (mapStatus != null) {
                baiduMap.setMapStatus(mapStatus);
            }
            if (polylineOptions != null) {
                baiduMap.addOverlay(polylineOptions);
            }
            if (overlayOptions != null) {
                baiduMap.addOverlay(overlayOptions);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // This must happen before drawRoute runs further down, or drawOverlays finds no map and
        // draws nothing.
        baiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        RouteHistory history = (RouteHistory) getIntent().getSerializableExtra("route_history");
        if (history != null) {
            // append adds the value after any text the layout already gives the view.
            mTitle.append(history.name);
            mHour.append(FormatUtils.formatHourMinute(history.hour));
            mDistance.append(FormatUtils.formatDistance(history.distance));
            mHeat.append(history.heat + "Kcal");
            // Quotes in the stored coordinate JSON are escaped as &quot;. They are restored before
            // Gson parses the list of LatLng.
            String latlngs = history.latlngs.replaceAll("&quot;", "\"");
            List<LatLng> points = new Gson().fromJson(latlngs, new TypeToken<List<LatLng>>() {
            }.getType());
            if (points != null && points.size() != 0) {
                // Centres on the first point, then zooms to level 16. This happens before
                // drawRoute, so a one-point route still positions the map.
                //给地图设置状态
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
            }
            // This is also called when parsing gave null or an empty list, and in that case it
            // clears the stored options.
            drawRoute(points);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each MapView lifecycle call is forwarded after the activity's own super call.
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
}
