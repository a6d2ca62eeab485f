/*
 * Lets the user pick a place on a map and returns that place's name to the calling screen.
 * onCreate binds the views, sets zoom 18, installs the map-status listener and starts location
 * updates. The first usable fix centers the map and searches for nearby points of interest, and
 * each finished pan or zoom searches again around the new map center. The first result of a search
 * is kept in selectedPoi, which the search callbacks and confirm share. confirm returns the name
 * under "text" with RESULT_OK, and onDestroy undoes what initLocation set up.
 */
package com.valmetec.yourbike.module.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.map.LocationBean;
import com.valmetec.map.PoiSearcher;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.service.LocationClientWrapper;

import java.util.List;

public class ChooseLocationActivity extends BaseHoldBackActivity {

    @Bind(R.id.mapview)
    MapView mMapView;
    @Bind(R.id.tv_confirm)
    TextView mConfirm;

    /**
     * Stays true until the first usable fix has centered the map, so centering and searching from
     * the device position happen only once; later fixes just move the location marker.
     */
    private boolean firstFix = true;
    private LocationClientWrapper locationService;
    private BaiduMap baiduMap;
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null fixes and server-error fixes are dropped before the map or firstFix is touched,
            // so the first centering waits for a fix that has coordinates.
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            // Accuracy comes from the fix radius and direction is fixed at 0.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(0)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.mipmap.point);
            // The location layer configuration, with the point icon, is rebuilt and applied on
            // every fix, not only the first.
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true,
                    mCurrentMarker);
            baiduMap.setMyLocationConfigeration(config);

            if (firstFix) {
                LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                searchPoi(point);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
                baiduMap.animateMapStatus(mapStatusUpdate);
                // Cleared after centering so that later fixes don't pull the map back from
                // wherever the user has since panned.
                firstFix = false;
            }
        }
    };

    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        /**地图状态改变时回调函数
         * @param mapStatus 地图的状态*/
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }
        /**地图状态改变结束后的回调函数*/
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // mapStatus.target is the map center once movement stops, so the searched place
            // follows what the user has dragged under the center.
            LatLng point = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
            searchPoi(point);
            mConfirm.setVisibility(View.VISIBLE);
        }
        /**地图状态改变开始时的回调函数*/
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // Confirm is hidden while the map moves and shown again when it settles; selectedPoi
            // changes only when the search callback arrives, so until then confirm returns the
            // previous result.
            mConfirm.setVisibility(View.GONE);
        }
    };

    /**
     * First result of the latest search that found anything; empty or failed searches leave it
     * unchanged, and it stays null until some search succeeds.
     */
    private PoiInfo selectedPoi;

    /**
     * Runs an asynchronous nearby search and reports through toasts: the first result's name, or a
     * message when the list is empty or nothing was found.
     */
    public void searchPoi(LatLng point) {
        PoiSearcher.searchNearby(point.latitude, point.longitude, new PoiSearcher.PoiSearchCallback() {
            @Override
            public void onFound(LocationBean locationBean, List<PoiInfo> results) {
                if (results != null && results.size() > 0) {
                    selectedPoi = results.get(0);
                    ToastUtils.show(context, selectedPoi.name);
                } else {
                    ToastUtils.show(context, "附近没有热点");
                }
            }
            @Override
            public void onNotFound() {
                Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.tv_confirm)
    public void confirm() {
        // The empty string is returned when no search has yet produced a result.
        String addressName = selectedPoi == null ? "" : selectedPoi.name;
        if (selectedPoi != null) {
            Logger.debug(selectedPoi.address);
        }
        Intent data =new Intent();
        // The caller reads the chosen name from the "text" extra.
        data.putExtra("text", addressName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected String getTitleText() {
        return "选择地点";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_location;
    }

    public void initLocation() {
        baiduMap.setMyLocationEnabled(true);
        // The location service is the application's shared instance; the listener is registered
        // before start so it receives fixes from the first one.
        locationService = ((AppBaseApplication) getApplication()).locationService;
        locationService.registerListener(locationListener);
        // The "from" extra picks the options: 0 (also the default when absent) applies fresh
        // default options, 1 reapplies the service's current options, and any other value starts
        // with whatever options are already set.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setOptions(locationService.createDefaultOptions());
        } else if (type == 1) {
            locationService.setOptions(locationService.getOptions());
        }
        locationService.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        baiduMap = mMapView.getMap();

        // 缩放比例
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(18);
        // Zoom 18 is set before location starts, and the first-fix update only moves the center,
        // so this zoom level is kept.
        baiduMap.setMapStatus(zoom);

        baiduMap.setOnMapStatusChangeListener(mapStatusListener);

        // Must run after baiduMap is assigned, because it enables the location layer on it and the
        // listener writes fixes to it.
        initLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initLocation: the shared service loses this screen's listener and is stopped.
        locationService.unregisterListener(locationListener);
        locationService.stop();
    }
}
