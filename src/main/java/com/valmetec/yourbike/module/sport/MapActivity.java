/*
 * Shows a live ride screen: a map with the rider's location and the ride's route drawn as a red
 * line, plus text for average speed, altitude, distance and elapsed time. A one-second Timer reads
 * the current Track and then updates the text and redraws the route on the main thread. That Track
 * is first taken from the application, and each Track posted on EventBus replaces it. Location
 * fixes from the application's shared location service move the my-location marker. A route plan
 * saved as JSON in preferences is replanned through RouteManager, and RoutePlanListener draws the
 * driving result. The map object and the overlay options are static, so the static redrawOverlays
 * can use them.
 */
package com.valmetec.yourbike.module.sport;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.map.RouteManager;
import com.valmetec.map.overlay.RouteOverlay;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.event.Track;
import com.valmetec.yourbike.service.LocationClientWrapper;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>功能: 地图界面 </p>
 */
public class MapActivity extends BaseHoldBackActivity {

    @Bind(R.id.tv_now_speed)
    TextView mNowSpeed;//当前速度
    @Bind(R.id.tv_average_speed)
    TextView mAverageSpeed;//平均速度
    @Bind(R.id.tv_distance)
    TextView mDistance;//距离
    @Bind(R.id.tv_altitude)
    TextView mAltitude;//海拔
    @Bind(R.id.tv_used_time)
    TextView mUsedTime;//使用时间
    @Bind(R.id.bmapView)
    MapView mMapView;//地图View

    /**
     * Extra overlay that is added after the route polyline on each redraw; clearRoute resets it to
     * null.
     */
    protected static OverlayOptions overlayOptions;//地图覆盖层选项
    private static PolylineOptions polylineOptions = null;//路径覆盖层选项
    private static MapStatusUpdate mapStatus = null;//地图更新
    /**
     * Seconds shown as elapsed time; the timer thread increments it each second, and on the first
     * tick it is replaced by the track's elapsed seconds.
     */
    private long usedSeconds;//已经用时
    /**
     * Static map handle set in onCreate after binding; redrawOverlays and the route listener reach
     * it through the class.
     */
    private static BaiduMap baiduMap;//地图对象
    /**
     * When true, the next valid location fix recentres the map and sets this back to false.
     */
    private boolean locateOnNextFix;//是否定位
    private LocationClientWrapper locationService;//定位服务
    private LocationListener locationListener;//地图定位监听器
    private String rideState;//骑行状态
    private String distanceText;//距离文本
    private List<LatLng> trackPoints;//路线轨迹
    private Track sportData;
    private Timer timer;//更新UI的定时器


    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //订阅事件
        EventBus.getDefault().register(this);
        // Starts from the application's current track; onEvent replaces it whenever a new Track is
        // posted.
        sportData = ((AppBaseApplication) getApplication()).getTrack();
        // 更新UI
        timer = new Timer();
        // Runs first with no delay, then every 1000 ms on the Timer's own thread. View updates are
        // posted with runOnUiThread, so the first one runs on the main thread only after onCreate
        // returns and the views are bound.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                usedSeconds++;
                // With no track yet, only the second counter advances and the screen is left as it
                // is.
                if (sportData != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rideState = sportData.getLabel();
                            String altitudeText = null;//海拔
                            String averageSpeedText = null; //平均速度

                            // Average speed is multiplied by 3.6 and distance is divided by 1000,
                            // and each is printed with two decimals; for example an average of 5.0
                            // gives "18.00" and a distance of 2500 gives "2.50".
                            averageSpeedText = String.format(Locale.CHINA, "%.2f", sportData.getAvgSpeed() * 3.6);//平均速度
                            altitudeText = String.format(Locale.CHINA, "%.2f", sportData.getAltitude());//海拔
                            distanceText = String.format(Locale.CHINA, "%.2f", sportData.getDistance() / 1000f);//距离

                            // usedSeconds is 1 after the first tick, so it is then replaced by the
                            // service's ride seconds (the track's elapsedSeconds). Later ticks
                            // count up from that value.
                            if (usedSeconds <= 1) {
                                usedSeconds = sportData.getElapsedSeconds();
                            }
                            trackPoints = sportData.getPoints();
                            mAverageSpeed.setText(averageSpeedText);
                            mAltitude.setText(altitudeText);
                            mDistance.setText(distanceText);
                            mUsedTime.setText(FormatUtils.formatDuration(usedSeconds));
                            // Redraws from the track's points each second; a null or empty list
                            // clears the stored overlay options instead.
                            drawRoute(sportData.getPoints());

                        }
                    });
                }
            }
        }, 0, 1000);
        // Binding has to come before mMapView.getMap(), and baiduMap has to be set before
        // startLocating and restoreSavedRoute use it; zoom 17 is the starting map scale.
        ButterKnife.bind(this);//注入
        baiduMap = mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        baiduMap.setMapStatus(msu);
        //获取路径规划
        RouteManager.getInstance().setRoutePlanListener(new RoutePlanListener());

        // Locating starts before the saved route is replanned; the route listener set just above
        // is already in place when planRoute runs, so the driving result reaches
        // RoutePlanListener.
        startLocating();

        //恢复存储地图的路径
        restoreSavedRoute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
        // Cancelling the timer stops further per-second UI updates once the activity is destroyed.
        timer.cancel();

        if (null != locationService) { // 退出时销毁定位
            locationService.stop();
            // The listener is removed from the shared service so it no longer receives fixes for
            // this activity.
            locationService.unregisterListener(locationListener);
        }
        mMapView.onDestroy();

    }

    /**
     * 获取轨迹数据
     *
     * @param track
     */
    @Subscribe
    public void onEvent(Track track) {
        // Only swaps the reference; the next timer tick picks up the new track and redraws.
        sportData = track;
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


    class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Null fixes and server-error fixes are ignored; any other fix updates the my-location
            // marker, using its radius as the accuracy.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);

                // Recentres once with an animated move; clearing the flag leaves later fixes to
                // move only the marker.
                if (locateOnNextFix) {
                    LatLng cenpt = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(cenpt);
                    baiduMap.animateMapStatus(mapStatusUpdate);
                    locateOnNextFix = false;
                }
            }

        }
    }


    /**
     * 绘制路线
     *
     * @param routePoints
     */
    private void drawRoute(List<LatLng> routePoints) {
        // A null or empty list clears the stored options. A single point leaves the previous
        // polyline options unchanged. Two or more points build a red polyline of width 10 through
        // all points and redraw.
        if (routePoints == null || routePoints.size() == 0) {
            clearRoute();
        } else {
            if (routePoints.size() > 1) {
                LatLng first = routePoints.get(0);
                LatLng last = routePoints.get(routePoints.size() - 1);
                new LatLngBounds.Builder().include(first).include(last).build();
                polylineOptions = new PolylineOptions()
                        .width(10)
                        .color(0xFFFF0000)
                        .points(routePoints);
                redrawOverlays();
            }
        }
    }

    /**
     * Applies the stored map status, then adds the route polyline and then the extra overlay,
     * skipping any that are null. It does nothing while no map is set. Each call adds the overlays
     * to the map again.
     */
    protected static void redrawOverlays() {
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

    /**
     * 获取之前上次存储的路径
     */
    private void restoreSavedRoute() {
        // The saved plan is a JSON list of PoiInfo stored under "used_route_plan"; the empty
        // default, or an empty stored string, skips planning.
        String routePlanJson = PrefsUtils.getString("used_route_plan", "");
        if (!TextUtils.isEmpty(routePlanJson)) {
            Gson gson = new Gson();
            List<PoiInfo> poiList = gson.fromJson(
                    routePlanJson, new TypeToken<List<PoiInfo>>() {
                    }.getType());
            // The planning result comes back through the RoutePlanListener registered in onCreate.
            RouteManager.getInstance().planRoute(baiduMap, poiList);
        }
    }

    /**
     * 清除地图路径图层
     */
    private void clearRoute() {
        // Only resets the static options; overlays already added to the map are not removed here.
        mapStatus = null;
        overlayOptions = null;
        polylineOptions = null;
    }

    /**
     * 开启地图定位
     */
    private void startLocating() {
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 定位图层定位方式等属性设置
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, false,
                null, getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));

        // FOLLOWING mode keeps the map following the marker, with direction display off, no custom
        // icon, and transparent accuracy fill and stroke colours.
        baiduMap.setMyLocationConfigeration(config);
        locationListener = new LocationListener();
        locationService = ((AppBaseApplication) getApplication()).locationService;
        // Requests a high-accuracy fix every 4000 ms in bd09ll coordinates, with address, location
        // description, altitude and nearby POIs.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(4000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.isNeedAltitude = true;
        option.setIsNeedLocationPoiList(true);

        // Options are applied before the listener is registered and before the service is started.
        locationService.setOptions(option);
        locationService.registerListener(locationListener);
        locationService.setOptions(locationService.getOptions());
        locationService.start();
    }


    /**
     * Thin subclass that passes the map to RouteOverlay; it draws driving route results.
     */
    class DrivingRouteOverlay extends RouteOverlay {
        DrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);

        }

    }

    /**
     * Only driving results are handled; walking, transit and biking results are ignored.
     */
    class RoutePlanListener implements OnGetRoutePlanResultListener {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult routes) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult routes) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult routes) {
            // A null result or any error other than NO_ERROR shows a not-found toast and returns,
            // so only successful results reach the drawing below.
            if (routes == null || routes.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(MapActivity.this.mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (routes.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                Toast.makeText(MapActivity.this.mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            } else if (routes.error == SearchResult.ERRORNO.NO_ERROR) {
                RouteOverlay overlay = new DrivingRouteOverlay(MapActivity.baiduMap);
                // Only the first route line of the result is drawn.
                overlay.setData(routes.getRouteLines().get(0));
                overlay.addToMap();
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {

        }

    }

}
