/*
 * Runs a live riding screen: a Baidu map shows the rider's position and a red polyline of the
 * tracked path, and a two-page pager holds stats fragments. Track data arrives through EventBus
 * into ridingData. A one-second timer posts a message, and a main-thread Handler turns it into
 * formatted speed, distance and altitude strings, redraws the path and pushes the strings into
 * both fragments. The start control toggles SportService and the stopped flag, which gates both
 * ticking and drawing. Finishing stops tracing, snapshots the map and uploads the route with a
 * thumbnail before closing; map and route state live in static fields that redrawOverlays reads.
 */
package com.valmetec.yourbike.module.sport;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.baidu.trace.LBSTraceService;
import com.baidu.trace.OnStopTraceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valmetec.indicator.Indicator;
import com.valmetec.indicator.buildins.CircleNavigator;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.util.BitmapUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.SystemUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.map.RouteManager;
import com.valmetec.map.TraceClient;
import com.valmetec.map.overlay.RouteOverlay;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.viewpager.RidingViewPagerAdapter;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.event.Track;
import com.valmetec.yourbike.module.main.PubDynamicActivity;
import com.valmetec.yourbike.runtimepermissions.PermissionManager;
import com.valmetec.yourbike.service.LocationClientWrapper;
import com.valmetec.yourbike.service.SportService;
import com.valmetec.yourbike.ui.fragment.SportOneFragment;
import com.valmetec.yourbike.ui.fragment.SportTwoFragment;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SportActivity extends BaseHoldBackActivity {

    /**
     * Static so that the static redrawOverlays can reach the map; set in initViews and used by
     * every later map call.
     */
    private static BaiduMap baiduMap;

    /**
     * Route overlay drawn by redrawOverlays when non-null; clearRoute resets it.
     */
    protected static OverlayOptions overlay;

    @Bind(R.id.bmapView)
    MapView mMapView;

    @Bind(R.id.vp_riding)
    ViewPager mViewPager;

    @Bind(R.id.indicator_riding)
    Indicator mIndicator;

    @Bind(R.id.iv_take_photo)
    ImageView mTakePhoto;

    @Bind(R.id.iv_complete)
    ImageView mComplete;

    @Bind(R.id.iv_start)
    ImageView mStart;

    @Bind(R.id.iv_pause)
    ImageView mPause;

    /**
     * When true, the next accepted location fix recenters the map and resets this to false, so
     * centering happens once per request.
     */
    private boolean needCenter;

    private SportOneFragment oneFragment;
    private SportTwoFragment twoFragment;

    /**
     * ridingData.getDistance() divided by 1000 as a two-decimal string, refreshed on each tick and
     * sent as the distance field when saving.
     */
    private String distance;

    /**
     * Holds the Track's elapsed seconds as a string, not a clock time; saveRoute sends it as
     * stime.
     */
    private String startTime;

    /**
     * Seconds counter increased on the Timer thread on each running tick and read on the main
     * thread in the handler.
     */
    private long duration;

    private LocationClientWrapper locationHelper;

    private LocationListener locationListener;

    /**
     * Polyline and map status are shared statically with redrawOverlays; clearRoute nulls both
     * together with overlay.
     */
    private static PolylineOptions polylineOptions = null;

    private static MapStatusUpdate mapStatusUpdate = null;

    /**
     * Replaced wholesale by onEvent whenever a Track is posted, and the handler reads whichever
     * instance is current. The initial instance carries only the type set in onCreate.
     */
    private Track ridingData = new Track();

    /**
     * Starts true, so nothing ticks or draws until onCreate detects a running service or
     * startSport is pressed.
     */
    private boolean stopped = true;

    private Timer timer;

    private Intent serviceIntent;

    /**
     * Latest path points copied from ridingData on each tick and serialized to JSON in complete.
     */
    private List<LatLng> latLngs;

    /**
     * Logged-in user loaded in onCreate; saveRoute reads its weight.
     */
    private User user;

    @OnClick(R.id.iv_complete)
    public void complete() {
        // Only the positive button ends the ride. It stops Baidu tracing, then the trace service,
        // and then SportService, while the snapshot callback, which can run later, builds the
        // title and uploads.
        new AlertDialog.Builder(mContext).setMessage("确定要结束此次行程么?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    TraceClient.getInstance().stopTrace(new OnStopTraceListener() {

                        @Override
                        public void onStopTraceSuccess() {
                            Logger.debug("onStopTraceSuccess");
                        }

                        @Override
                        public void onStopTraceFailed(int code, String message) {
                            Logger.debug("onStopTraceFailed");
                        }
                    });
                    Intent intent = new Intent(mContext, LBSTraceService.class);
                    stopService(intent);
                    // The map snapshot arrives as a bitmap in a callback; the file saved from it
                    // becomes the thumbnail sent by saveRoute.
                    baiduMap.snapshot(bitmap -> {
                        String latLngsJson = "";
                        if (latLngs != null) {
                            latLngsJson = new Gson().toJson(latLngs);
                        }
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
                        // The title joins month and day, a morning or afternoon word chosen by
                        // Calendar.AM_PM (0 means AM) and a riding suffix; a ride finished at
                        // 15:00 takes the afternoon word.
                        String name = simpleDateFormat.format(new Date())
                                + ((new GregorianCalendar().get(Calendar.AM_PM) == 0) ? "上午" : "下午") + "骑行";
                        File file = BitmapUtils.saveBitmap(bitmap, name);

                        saveRoute(file, latLngsJson, name);
                    });
                    stopService(serviceIntent);
                })
                .show();
    }

    /**
     * Posts the finished ride as form fields and closes the activity when the request ends. A
     * missing thumbnail file only prints a stack trace, so the upload goes ahead without the thumb
     * field.
     */
    private void saveRoute(File file, String latLngsJson, String title) {
        RequestParams params = new RequestParams();
        try {
            params.put("thumb", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("latlngs", latLngsJson);
        params.put("distance", distance);
        // The uid comes from a fresh database lookup using the id stored under the isLogin
        // preference, which defaults to 0 when absent.
        params.put("uid", DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L)).getUid());
        params.put("name", title);
        params.put("stime", startTime);
        // etime is current Unix time in whole seconds; for example, 1234567 ms becomes "1234".
        params.put("etime", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("weight", String.valueOf(user.getWeight()));
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("正在保存骑迹");
        dialog.show();
        Logger.debug("latlngs:" + latLngsJson + ",distance:" + distance + ",name:" + title + ",weight:" + user.getWeight());
        ToastUtils.show(mContext, "distance:" + distance);
        HttpUtil.postWithParams("http://203.0.113.10:6533/routeHistory/save", params, new HttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.debug("访问服务器异常或出现其他错误：" + responseString + ":" + throwable.getMessage());
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug(responseString);
                NoDataResponse baseBean = JsonUtils.fromJson(responseString, NoDataResponse.class);
                // Success is decided by the retcode in the JSON body, not by the HTTP status.
                if (baseBean.retcode == 200) {
                    ToastUtils.show(mContext, "保存骑迹成功");
                    finish();
                } else {
                    ToastUtils.show(mContext, "抱歉，此次骑迹保存失败");
                }
            }
        });
    }

    @OnClick(R.id.iv_take_photo)
    public void publish() {
        startActivity(new Intent(mContext, PubDynamicActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "友骑天下";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_riding;
    }

    /**
     * Order matters here: initViews binds the views and sets baiduMap before the visibility
     * toggles and initLocation use them. The Handler is created inside this method, so its
     * messages run on the main thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ridingData.setType("骑行");
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        RouteManager.getInstance().setRoutePlanListener(new RoutePlanListener());
        initViews();
        //如果service正在运行。
        if (SystemUtils.isServiceRunning(mContext, "com.valmetec.yourbike.service.SportService")) {
            // An already running SportService means a ride is in progress, so the screen resumes
            // in the running state with the pause icon shown.
            mStart.setVisibility(View.GONE);
            mPause.setVisibility(View.VISIBLE);
            stopped = false;
        } else {
            mStart.setVisibility(View.VISIBLE);
            mPause.setVisibility(View.GONE);
            stopped = true;
        }
        // Restores a route plan saved as JSON in preferences; the route plan listener is set above
        // before this runs.
        restoreRoutePlan();
        initLocation();
        serviceIntent = new Intent(mContext, SportService.class);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4386) {
                    // Speeds are multiplied by 3.6 and formatted to two decimals, so 5.0 becomes
                    // 18.00; distance is divided by 1000, so 12345 becomes 12.35.
                    String speed = String.format(Locale.CHINA, "%.2f", ridingData.getSpeed() * 3.6);
                    String avgSpeed = String.format(Locale.CHINA, "%.2f", ridingData.getAvgSpeed() * 3.6);
                    String altitude = String.format(Locale.CHINA, "%.2f", ridingData.getAltitude());
                    distance = String.format(Locale.CHINA, "%.2f", ridingData.getDistance() / 1000.0F);
                    startTime = String.valueOf(ridingData.getElapsedSeconds());
                    // While the local counter is 0 or 1 it is taken from the Track's elapsed
                    // seconds. After that the timer's own increments drive it, and later Track
                    // values do not overwrite it.
                    if (duration <= 1) {
                        duration = ridingData.getElapsedSeconds();
                    }
                    latLngs = ridingData.getPoints();

                    if (!stopped) {
                        drawRoute(latLngs);
                    }
                    // The route is drawn above before this check, so only the fragment updates are
                    // skipped when a fragment is missing.
                    if (oneFragment == null || twoFragment == null) {
                        return;
                    }
                    oneFragment.updateDisplay(altitude, speed, duration, distance);
                    twoFragment.updateStats(speed, distance, avgSpeed);
                }
            }
        };

        // 骑行中每秒累加时长并通知刷新数据
        timer = new Timer();
        // Fires at once and then every 1000 ms on the Timer thread. While stopped it sends
        // nothing, so the display freezes and duration stops growing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!stopped) {
                    Message message = new Message();
                    message.what = 4386;
                    duration++;
                    handler.sendMessage(message);
                }
            }
        }, 0, 1000);
    }

    /**
     * Null or empty points clear the static route state, and a single point draws nothing. Two or
     * more points build a red polyline of width 10 through all points and re-add the overlays.
     */
    private void drawRoute(List<LatLng> latLngs) {
        if (latLngs == null || latLngs.size() == 0) {
            clearRoute();
            return;
        }
        if (latLngs.size() > 1) {
            LatLng startPoint = latLngs.get(0);
            LatLng endPoint = latLngs.get(latLngs.size() - 1);
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .include(startPoint).include(endPoint).build();

            polylineOptions = new PolylineOptions().width(10)
                    .color(Color.RED).points(latLngs);
            SportActivity.redrawOverlays();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationHelper.stop();
        locationHelper.unregisterListener(locationListener);
        mMapView.onDestroy();
        stopped = true;
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Subscribe
    public void onEvent(Track ridingData) {
        this.ridingData = ridingData;
    }

    @OnClick(R.id.fl_start)
    public void startSport() {
        if (mStart.getVisibility() == View.VISIBLE) {
            mStart.setVisibility(View.GONE);
            mPause.setVisibility(View.VISIBLE);
            startService(serviceIntent);
            stopped = false;
        } else {
            mStart.setVisibility(View.VISIBLE);
            mPause.setVisibility(View.GONE);
            stopService(serviceIntent);
            stopped = true;
        }
    }

    /**
     * Forwards each ViewPager scroll callback to the CircleNavigator so that its dots follow the
     * selected page.
     */
    class NavigatorPageListener implements ViewPager.OnPageChangeListener {

        private CircleNavigator navigator;

        NavigatorPageListener(CircleNavigator navigator) {
            this.navigator = navigator;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            navigator.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            this.navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            navigator.onPageSelected(position);
        }
    }

    /**
     * ButterKnife.bind must run first because every field used below comes from it. The map opens
     * at zoom 17, and the pager holds the two stats fragments with one white circle per fragment.
     */
    private void initViews() {
        ButterKnife.bind(this);
        baiduMap = mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        baiduMap.setMapStatus(msu);

        List<BaseFragment> list = new ArrayList<>();
        oneFragment = new SportOneFragment();
        twoFragment = new SportTwoFragment();
        list.add(oneFragment);
        list.add(twoFragment);
        RidingViewPagerAdapter adapter = new RidingViewPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        CircleNavigator circleNavigator = new CircleNavigator(this);
        circleNavigator.setCircleCount(list.size());
        circleNavigator.setCircleColor(Color.WHITE);
        mIndicator.setNavigator(circleNavigator);
        mViewPager.addOnPageChangeListener(new NavigatorPageListener(circleNavigator));
    }

    /**
     * Enables the my-location layer in following mode with transparent accuracy colors. It then
     * configures the application's shared location client for high accuracy, bd09ll coordinates, a
     * fix every 4000 ms, and address, description, altitude and POI list. The listener is
     * registered before start so that the first fix is delivered.
     */
    private void initLocation() {
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                false, null, getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
        baiduMap.setMyLocationConfigeration(configuration);
        locationListener = new LocationListener();
        locationHelper = ((AppBaseApplication) getApplication()).locationService;

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(4000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);//可选，是否需要地址描述
        option.isNeedAltitude = true;//可选，是否需要高度信息
        option.setIsNeedLocationPoiList(true);
        locationHelper.setOptions(option);
        locationHelper.registerListener(locationListener);
        locationHelper.setOptions(locationHelper.getOptions());
        locationHelper.start();
    }

    class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null fixes and fixes of the server-error type are skipped; the others move the
            // position dot, using getRadius as its accuracy.
            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                baiduMap.setMyLocationData(locData);//设置定位数据
                if (needCenter) {
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(),
                            bdLocation.getLongitude()));
                    baiduMap.setMapStatus(msu);
                    needCenter = false;
                }
            }
        }
    }

    /**
     * Only driving results are handled; the walking, transit and biking callbacks ignore their
     * results.
     */
    class RoutePlanListener implements OnGetRoutePlanResultListener {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {

            // Any null or non-NO_ERROR result shows a not-found toast and returns before drawing.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            // Draws only the first returned route line, through a DrivingRouteOverlay on the
            // shared map.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                //创建DrivingRouteOverlay实例
                RouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                //获取路径规划数据,(以返回的第一条路线为例）

                overlay.setData(result.getRouteLines().get(0)
                );
                //在地图上绘制DrivingRouteOverlay
                overlay.addToMap();

            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
        }
    }

    /**
     * Adds nothing to RouteOverlay; it gives the driving result a concrete overlay bound to the
     * map.
     */
    class DrivingRouteOverlay extends RouteOverlay {
        DrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
    }

    /**
     * An empty or absent preference skips planning; otherwise the JSON list of PoiInfo is handed
     * to RouteManager together with the map.
     */
    private void restoreRoutePlan() {
        String json = PrefsUtils.getString("used_route_plan", "");
        if (!TextUtils.isEmpty(json)) {
            List<PoiInfo> poiInfoList = new Gson().fromJson(json, new TypeToken<List<PoiInfo>>() {

            }.getType());
            RouteManager.getInstance().planRoute(baiduMap, poiInfoList);
        }
    }

    /**
     * Nulls the static route state, so a later redrawOverlays adds nothing.
     */
    private void clearRoute() {
        mapStatusUpdate = null;
        overlay = null;
        polylineOptions = null;
    }

    /**
     * Static so it can run without an instance. It does nothing until a map exists, then applies
     * the stored status update and adds whichever of the polyline and overlay are set.
     */
    protected static void redrawOverlays() {
        if (baiduMap != null) {
            if (mapStatusUpdate != null) {
                baiduMap.setMapStatus(mapStatusUpdate);
            }

            if (polylineOptions != null) {
                baiduMap.addOverlay(polylineOptions);
            }
            if (overlay != null) {
                baiduMap.addOverlay(overlay);
            }
        }
    }
}
