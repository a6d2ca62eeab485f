/*
 * Runs a riding session screen with a map that follows the user's location, a pager of two status
 * fragments, and a toggle that records the ride. onCreate loads the user, binds views, builds the
 * trace request templates and the pager, starts RidingService with a Messenger so the service can
 * return its ElapsedTimer, and redraws any saved route plan. start() toggles timing, the trace and
 * a Timer whose task queries the ride's track; trackListener refills trackPoints and distance from
 * each result and redraws on the main thread. complete() asks for confirmation, stops tracing and
 * both services, snapshots the map, and posts the image with the points, closing the screen when
 * the request ends. Location fixes flow through locationListener to the fragments and the map
 * between onStart and onStop.
 */
package com.valmetec.yourbike.module.sport;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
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
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.trace.LBSTraceService;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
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
import com.valmetec.map.TraceClient;
import com.valmetec.map.overlay.BikingRouteOverlayBase;
import com.valmetec.map.overlay.RouteOverlay;
import com.valmetec.map.request.HistoryTrackRequest;
import com.valmetec.map.request.TraceStartRequest;
import com.valmetec.map.request.TraceUploadRequest;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.constant.AppConstants;
import com.valmetec.yourbike.adapter.viewpager.RidingViewPagerAdapter;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.HistoryTrackData;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.main.PubDynamicActivity;
import com.valmetec.yourbike.service.ElapsedTimer;
import com.valmetec.yourbike.service.LocationClientWrapper;
import com.valmetec.yourbike.service.RidingService;
import com.valmetec.yourbike.ui.contract.ChatView;
import com.valmetec.yourbike.ui.fragment.RidingOneFragment;
import com.valmetec.yourbike.ui.fragment.RidingTwoFragment;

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

public class RidingActivity extends BaseHoldBackActivity implements ChatView {

    //trace
    private static MarkerOptions startMarker = null;
    /**
     * These overlay options are static, so they outlive one activity instance and are shared by
     * every instance; redrawOverlays adds whichever are non-null and clearOverlays resets all
     * three.
     */
    private static MarkerOptions endMarker = null;
    private static PolylineOptions routeLine = null;
    /**
     * Reassigned by initTrackListener on every onCreate, and both track queries hand it to
     * TraceClient.
     */
    protected static OnTrackListener trackListener = null;
    /**
     * Camera bounds that drawTrack builds from the first and last track point; redrawOverlays
     * applies them again.
     */
    private MapStatusUpdate mapStatusUpdate = null;
    /**
     * Built once in initTraceOptions and reused for every startTrace call.
     */
    private TraceStartRequest traceRequest;
    /**
     * Shared history query; its filters stay fixed and only its time window is overwritten before
     * each query.
     */
    private HistoryTrackRequest historyRequest;
    /**
     * Cleared and refilled by each successful track callback, drawn on the main thread, and
     * serialised to JSON when the ride is completed.
     */
    private List<LatLng> trackPoints = new ArrayList<>(); //轨迹点集合
    private float avgSpeed;
    private Intent serviceIntent;

    /**
     * Latest track distance rounded to a whole number; zero until the first successful query, and
     * sent with the saved record.
     */
    private int distance;
    /**
     * Seconds since the epoch, set once in initData when the screen is created; it is the lower
     * bound of every track query and the record's start time.
     */
    private int startTime;
    /**
     * Drives start() as a toggle; onCreate also sets it when RidingService is already running.
     */
    private boolean ridingStarted = false;
    /**
     * Null until RidingService replies through messageHandler, so every use is guarded.
     */
    private ElapsedTimer ridingBinder;//计时器回调

    private User user;
    /**
     * A cancelled Timer cannot be scheduled again, so start() creates a new one each time
     * recording begins.
     */
    private Timer timer;
    private RoutePlanSearch routePlanSearch; //路线规划
    /**
     * Kept so drawTrack can add the planned route back after it clears the map.
     */
    private RouteOverlay plannedRoute; //已画出的规划路线
    private RidingOneFragment oneFragment;  //界面1
    private RidingTwoFragment twoFragment;  //界面2

    /**
     * Only the first fix animates the camera; later fixes rely on the following location mode.
     */
    private boolean firstLocate = true; //是否首次定位
    private BaiduMap baiduMap; //地图控制器
    /**
     * Application-wide client taken from AppBaseApplication in startLocating; this activity
     * listens on it only between onStart and onStop.
     */
    private LocationClientWrapper locationService;

    @Bind(R.id.bmapView)
    MapView mMapView;  //地图View

    @Bind(R.id.vp_riding)
    ViewPager mViewPager; //viewPager

    @Bind(R.id.indicator_riding)
    Indicator mIndicator; //viewPager控制器

    @Bind(R.id.iv_take_photo)
    ImageView mTakePhoto; //照相

    @Bind(R.id.iv_complete)
    ImageView mComplete; //完成

    @Bind(R.id.iv_start)
    ImageView mStart; //开始

    /**
     * Handles messages sent to the Messenger given to RidingService; a message with what 1001
     * carries the ElapsedTimer and any other message is ignored. Being created with the activity,
     * it runs on the main thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                ridingBinder = (ElapsedTimer) msg.obj;
            }
        }
    };

    /**
     * Builds a fresh request each call for the window from startTime to now, in seconds, with its
     * own processing options, and hands it the shared trackListener.
     */
    private void queryLatestTrack(int startTime) {
        TraceUploadRequest latestRequest = new TraceUploadRequest();
        latestRequest.serviceId = 1;
        latestRequest.processOption = "need_denoise=1,need_vacuate=1,need_mapmatch=1,transport_mode=2;";
        latestRequest.endTime = (int) (System.currentTimeMillis() / 1000);
        latestRequest.startTime = startTime;
        latestRequest.entityName = "riding";
        TraceClient.getInstance().queryTrack(latestRequest, trackListener);
    }

    /**
     * 查询历史轨迹
     */
    private void queryHistoryTrack(int startTime, OnTrackListener trackListener) {
        // Mutates the shared historyRequest, so its window always ends at the moment of this call.
        historyRequest.startTime = startTime;
        historyRequest.endTime = (int) (System.currentTimeMillis() / 1000);
        TraceClient.getInstance().queryTrack(historyRequest, trackListener);
    }

    //保存运动记录
    private void uploadRecord(File file, String latLngsJson, final String name) {
        RequestParams params = new RequestParams();
        try {
            // If the snapshot file cannot be found, the thumb part is left out and the upload
            // still goes ahead.
            params.put("thumb", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("latlngs", latLngsJson);
        params.put("distance", String.valueOf(distance));
        // The uid comes from a fresh database lookup by the stored login id rather than from the
        // user field; if that lookup yields null, getUid throws before any request is sent.
        String uid = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L)).getUid();
        params.put("uid", uid);
        params.put("name", name);
        // stime is the screen's creation time rather than the first tap on start; etime is now,
        // both in seconds.
        params.put("stime", String.valueOf(startTime));
        params.put("etime", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("weight", String.valueOf(user.getWeight()));

        // The dialog is dismissed only in onFinish, which runs after either success or failure.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在保存骑迹");
        progressDialog.show();

        Logger.debug("latlngs:" + latLngsJson + ",distance:" + distance + ",name:" + name + ",weight:" + user.getWeight());
        ToastUtils.show(mContext, "distance:" + distance);

        String url = "http://203.0.113.10:6533/routeHistory/save";
        HttpUtil.postWithParams(url, params, new HttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.debug("访问服务器异常或出现其他错误：" + responseString + ":" + throwable.getMessage());
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
                // Because onFinish follows success and failure alike, the screen closes whether or
                // not the record was saved.
                RidingActivity.this.finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug(responseString);
                // Success is decided by retcode 200 in the response body, not by the HTTP status.
                NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                if (response.retcode == 200) {
                    ToastUtils.show(mContext, "保存骑迹成功");
                    RidingActivity.this.finish();
                } else {
                    ToastUtils.show(mContext, "抱歉，此次骑迹保存失败");
                }
            }
        });
    }

    /**
     * Bound to iv_complete through the view binder; nothing is stopped until the user confirms in
     * the dialog.
     */
    @OnClick(R.id.iv_complete)
    public void complete() {
        new AlertDialog.Builder(mContext).setMessage("确定要结束此次行程么?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callbacks only log, and the flow below continues without waiting for
                        // the trace to stop.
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

                        // The snapshot arrives asynchronously, so naming, saving and uploading
                        // happen in this callback, after RidingService has already been stopped
                        // below.
                        baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                            @Override
                            public void onSnapshotReady(Bitmap bitmap) {
                                // Gson serialises the current track points as a JSON array for the
                                // latlngs field.
                                String latLngsJson = trackPoints != null ? new Gson().toJson(trackPoints) : "";
                                String timeText = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date());
                                String morningOrAfternoon = new GregorianCalendar().get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午";
                                // The name joins month and day from the device clock, the morning
                                // or afternoon word and the riding word; it names both the saved
                                // image and the record.
                                String name = timeText + morningOrAfternoon + "骑行";
                                File file = BitmapUtils.saveBitmap(bitmap, name);
                                uploadRecord(file, latLngsJson, name);
                            }
                        });
                        // Stops the timing service started in onCreate.
                        stopService(serviceIntent);

                    }
                }).show();
    }

    /**
     * Creates the two fragments that later receive location fixes; onCreate runs this before
     * onStart begins locating, so they exist by the first fix.
     */
    @Override
    public void setupViewPager() {
        final List<BaseFragment> fragmentList = new ArrayList<>();
        oneFragment = new RidingOneFragment();
        twoFragment = new RidingTwoFragment();
        fragmentList.add(oneFragment);
        fragmentList.add(twoFragment);

        RidingViewPagerAdapter adapter = new RidingViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);

        // One circle per page; tapping a circle moves the pager, and the page listener below
        // forwards scroll events back so the circles follow swipes.
        final CircleNavigator circleNavigator = new CircleNavigator(this);
        circleNavigator.setCircleCount(fragmentList.size());
        circleNavigator.setCircleColor(Color.WHITE);
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int position) {
                RidingActivity.this.mViewPager.setCurrentItem(position);
            }
        });
        mIndicator.setNavigator(circleNavigator);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                circleNavigator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                circleNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                circleNavigator.onPageSelected(position);
            }
        });

    }


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_riding;
    }

    /**
     * Returns null until RidingService has sent its timer.
     */
    public ElapsedTimer getRidingBinder() {
        return ridingBinder;
    }

    /**
     * The "from" extra picks the options: 0 or absent applies fresh defaults, 1 reapplies the
     * client's current options, and any other value leaves them untouched.
     */
    public void startLocating() {
        baiduMap.setMyLocationEnabled(true); //开启定位图层
        // Registered on every onStart and removed in onStop, so fixes reach this screen only while
        // it is started.
        locationService = ((AppBaseApplication) getApplication()).locationService;
        locationService.registerListener(locationListener); //注册监听函数
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setOptions(locationService.createDefaultOptions());
        } else if (type == 1) {
            locationService.setOptions(locationService.getOptions());
        }
        locationService.start();
    }

    /**
     * The last distance computed from a track query, or 0 before one succeeds.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * 重新添加覆盖物
     */
    protected void redrawOverlays() {
        // Each part is optional and only non-null ones are applied, so after clearOverlays this
        // adds no overlays, though the last camera bounds are still applied.
        if (baiduMap != null) {
            if (mapStatusUpdate != null) {
                baiduMap.setMapStatus(mapStatusUpdate);
            }
            if (startMarker != null) {
                baiduMap.addOverlay(startMarker);
            }
            if (endMarker != null) {
                baiduMap.addOverlay(endMarker);
            }
            if (routeLine != null) {
                baiduMap.addOverlay(routeLine);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData binds the views before mStart is used below and creates the
        // route search that drawPlannedRoute needs.
        initData();
        // If the timing service is still running from an earlier session, only the icon and flag
        // are restored; no Timer or trace is started, so the next tap on start takes the stop
        // branch.
        if (SystemUtils.isServiceRunning(mContext, "com.valmetec.yourbike.service.RidingService")) {
            mStart.setImageResource(R.mipmap.icon_pause_riding);
            ridingStarted = true;
        }
        //开启骑迹计时服务
        serviceIntent = new Intent(mContext, RidingService.class);
        // The Messenger lets RidingService post back to messageHandler; startService is called
        // even when the service already runs, which delivers the Messenger to it again.
        Messenger messenger = new Messenger(messageHandler);
        serviceIntent.putExtra("Messenger", messenger);
        startService(serviceIntent);

        // A saved plan is a JSON list of points of interest; an empty or absent preference skips
        // drawing.
        String planJson = PrefsUtils.getString("used_route_plan", "");
        if (!TextUtils.isEmpty(planJson)) {
            List<PoiInfo> poiInfos = new Gson().fromJson(planJson, new TypeToken<List<PoiInfo>>() {
            }.getType());
            drawPlannedRoute(poiInfos);
        }
    }

    private void initData() {
        // The ride's start time is fixed here, when the screen is created.
        startTime = (int) (System.currentTimeMillis() / 1000);
        // user must be found here, since TraceClient.init below and later uploads read from it.
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(routePlanListener);

        TraceClient.getInstance().init(mContext, Long.valueOf(AppConstants.TRACE_SERVICE_ID), user.getUsername());

        // initMap must precede setupViewPager because it binds mViewPager and mIndicator, and the
        // track listener exists before any query can be scheduled.
        initMap();
        initTraceOptions();
        initTrackListener();
        setupViewPager();
    }

    private void initMap() {
        // Every bound view field stays null until this call.
        ButterKnife.bind(this);
        baiduMap = mMapView.getMap();
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(17.0f);
        baiduMap.setMapStatus(zoom);
    }

    private void initTraceOptions() {
        //轨迹服务配置
        traceRequest = new TraceStartRequest();
        traceRequest.gatherInterval = 5;
        traceRequest.packInterval = 5;
        traceRequest.protocolType = 2;
        traceRequest.locationMode = LocationMode.High_Accuracy;
        traceRequest.tag = 0;

        // Only startTime and endTime of this request change later, in queryHistoryTrack.
        historyRequest = new HistoryTrackRequest();
        historyRequest.sortType = 1;
        historyRequest.processOption = "need_denoise=1,need_vacuate=1,need_mapmatch=1;";
        historyRequest.serviceId = 0;
        historyRequest.pageSize = 5000;
        historyRequest.pageIndex = 1;
    }

    /**
     * 开启轨迹服务
     */
    private void startTrace() {
        // The outcome is only logged; start() sets its running state whether or not the trace
        // actually starts.
        TraceClient.getInstance().startTrace(traceRequest, new OnStartTraceListener() {
            @Override
            public void onTraceCallback(int code, String message) {
                Logger.debug("开启轨迹追踪:" + message);
            }

            @Override
            public void onTracePushCallback(byte type, String message) {
            }
        });

    }

    private void initTrackListener() {
        // Drawing is posted with runOnUiThread so it runs on the main thread whichever thread
        // delivers the result.
        trackListener = new OnTrackListener() {

            @Override
            public void onRequestFailedCallback(String message) {
                Logger.debug("track请求失败回调接口消息 : " + message);
            }

            @Override
            public void onQueryHistoryTrackCallback(String json) {
                Logger.debug(json);
                HistoryTrackData data = JsonUtils.fromJson(json, HistoryTrackData.class);
                // Only status 0 counts as success; any other status leaves trackPoints, distance
                // and the map unchanged.
                if (data.status == 0) {
                    if (data.points != null) {
                        // With a null points list the previous points are kept, but the map is
                        // still redrawn and distance still updated.
                        trackPoints.clear();
                        for (HistoryTrackData.PointsBean pointsBean : data.points) {
                            avgSpeed = (avgSpeed + pointsBean.speed) / 2;
                            // Each location holds longitude at index 0 and latitude at index 1, so
                            // they are swapped into LatLng's latitude, longitude order.
                            LatLng latLng = new LatLng(pointsBean.location.get(1), pointsBean.location.get(0));
                            trackPoints.add(latLng);
                        }
                    }
                    RidingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawTrack(trackPoints);
                        }
                    });
                    // Adding 0.5 before the int cast rounds a positive distance to the nearest
                    // whole number: 1234.6 becomes 1235 and 1234.4 becomes 1234.
                    distance = (int) (data.distance + 0.5);
                }
            }
        };
    }

    /**
     * Clearing the map also removes the planned route, so it is added back first. With no points
     * the shared overlay options are reset; with exactly one point no track is drawn at all.
     */
    private void drawTrack(List<LatLng> trackPoints) {
        // 清除当前覆盖物，规划路线重新画上
        baiduMap.clear();
        if (plannedRoute != null) {
            plannedRoute.addToMap();
        }
        if (trackPoints == null || trackPoints.size() == 0) {
            Logger.debug("当前查询无轨迹点");
            clearOverlays();
        } else if (trackPoints.size() > 1) {
            // The camera bounds cover only the first and last point, framing the start and the
            // current end of the ride.
            LatLng endPoint = trackPoints.get(trackPoints.size() - 1);

            // 绘制实时路线
            mapStatusUpdate = MapStatusUpdateFactory
                    .newLatLngBounds((new LatLngBounds.Builder())
                            .include(trackPoints.get(0)).include(endPoint)
                            .build());
            // Stored in the static routeLine so redrawOverlays can add it again.
            routeLine = new PolylineOptions().width(10)
                    .color(Color.RED).points(trackPoints);
            redrawOverlays();
        }
    }

    /**
     * Only the overlay options are reset; mapStatusUpdate keeps the last bounds.
     */
    private void clearOverlays() {
        startMarker = null;
        endMarker = null;
        routeLine = null;
    }

    /**
     * Runs on the Timer's own thread. Each tick sends both queries for the window starting at
     * startTime, so the whole ride is fetched again every time rather than only new points.
     */
    private class TrackUploadTask extends TimerTask {

        @Override
        public void run() {
            queryHistoryTrack(startTime, trackListener);
            queryLatestTrack(startTime);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops further queries once the screen is gone; the trace client is
        // released last.
        super.onDestroy();
        mMapView.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        TraceClient.getInstance().release();
    }

    /**
     * The MapView is told about pause, resume and destroy so the map SDK can pause and resume its
     * rendering.
     */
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

    @Override
    protected void onStart() {
        super.onStart();
        startLocating();
        // A new listener is set on every onStart, replacing the previous one.
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PubDynamicActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onStop() {
        // Undoes what startLocating did in onStart.
        locationService.unregisterListener(locationListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    /**
     * Toggles on ridingStarted: stopping pauses timing, cancels the query Timer and stops the
     * trace; starting resumes timing, starts the trace and a new Timer whose first query runs at
     * once.
     */
    @OnClick(R.id.iv_start)
    public void start() {
        // Timing is skipped while RidingService has not yet sent its timer, but the trace and the
        // queries still start or stop.
        if (ridingStarted) {
            if (ridingBinder != null) {
                ridingBinder.stopTiming();
            }
            if (timer != null) {
                timer.cancel();
            }
            mStart.setImageResource(R.mipmap.icon_start_riding);
            TraceClient.getInstance().stopTrace(new OnStopTraceListener() {
                @Override
                public void onStopTraceSuccess() {
                    Logger.debug("onStopTraceSuccess");
                }

                @Override
                public void onStopTraceFailed(int code, String message) {
                    Logger.debug("onStopTraceFailed：" + message);
                }
            });
            ridingStarted = false;
        } else {
            if (ridingBinder != null) {
                ridingBinder.startTiming();
            }

            //开启轨迹服务
            startTrace();

            timer = new Timer();
            timer.schedule(new TrackUploadTask(), 0, 10000); //延迟0ms后执行，10000ms执行一次

            mStart.setImageResource(R.mipmap.icon_pause_riding);
            Logger.debug("开启轨迹服务");
            ridingStarted = true;
        }

    }

    //监听函数，定位请求返回之后会调用该函数
    private BDLocationListener locationListener = new BDLocationListener() {

        // Fixes that are null or marked as a server error are dropped before anything is updated.
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //Receive Location
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();

            // The fragments exist by now because setupViewPager ran in onCreate and this listener
            // is registered only from onStart.
            oneFragment.updateLocation(bdLocation);
            twoFragment.updateSpeed(bdLocation);
            baiduMap.setMyLocationData(locationData);
            // FOLLOWING keeps the camera on the user, and both accuracy circle colours are
            // transparent, so only the position marker shows; the configuration is rebuilt on
            // every fix.
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.FOLLOWING, true, null,
                    getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));

            baiduMap.setMyLocationConfigeration(config);

            // firstLocate stays false for the life of this instance.
            if (firstLocate) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                baiduMap.animateMapStatus(update);
                firstLocate = false;
            }

        }
    };

    /**
     * Style for the planned route drawn from a driving result; returning true from
     * onRouteNodeClick marks node taps as handled.
     */
    private class DrivingRouteOverlay extends RouteOverlay {

        DrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onRouteNodeClick(int index) {
            return true;
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.base);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_end);
        }
    }

    /**
     * Same styling as DrivingRouteOverlay for a biking result; it is not stored in plannedRoute,
     * so the next clear in drawTrack removes it for good.
     */
    private class BikingRouteOverlay extends BikingRouteOverlayBase {

        BikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onRouteNodeClick(int index) {
            return true;
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.base);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_end);
        }
    }

    /**
     * drawPlannedRoute issues a driving search, so the driving callback draws the plan; transit
     * results are ignored and walking results are only logged.
     */
    private OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    RouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                    // Only the first route line is drawn; keeping it in plannedRoute lets
                    // drawTrack restore it after clearing the map.
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    plannedRoute = overlay;
                }
            } else {
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            if (result == null) {
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                BikingRouteOverlay overlay = new BikingRouteOverlay(baiduMap);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                // Fits the camera to the span of this route.
                overlay.zoomToSpan();
            }
        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            Logger.debug("onGetWalkingRouteResult");
        }
    };

    /**
     * The first point becomes the origin, the last the destination and every point between a
     * pass-by point in order; with four points, indices 1 and 2 are pass-by. With fewer than two
     * the map is still cleared but no search is made. The route itself is drawn later, in
     * routePlanListener.
     */
    public void drawPlannedRoute(List<PoiInfo> pointInfoList) {
        baiduMap.clear();
        List<PlanNode> wayPoints = new ArrayList<>();
        if (pointInfoList.size() >= 2) {
            PlanNode from = PlanNode.withLocation(pointInfoList.get(0).location);
            PlanNode to = PlanNode.withLocation(pointInfoList.get(pointInfoList.size() - 1).location);
            for (int i = 1; i < pointInfoList.size() - 1; i++) {
                PlanNode wayPoint = PlanNode.withLocation(pointInfoList.get(i).location);
                wayPoints.add(wayPoint);
            }
            routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(from).passBy(wayPoints).to(to));
        }
    }
}
