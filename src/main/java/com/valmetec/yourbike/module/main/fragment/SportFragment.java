/*
 * Shows a live cycling ride (speed, average speed, distance, altitude, elapsed time) and lets the
 * rider start, pause and stop it. Ride data arrives as Track objects over EventBus or, after the
 * fragment restarts, from the application object. A one-second Timer on a background thread counts
 * elapsedSeconds while not paused and signals a main-thread Handler that redraws the readouts from
 * the latest Track. Stopping a ride of at least 1000 metres stops the tracing services and posts
 * the route, distance and times to a server, then resets the screen; shorter rides are stopped and
 * reset without posting.
 */
package com.valmetec.yourbike.module.main.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceService;
import com.baidu.trace.OnStopTraceListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.SystemUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.map.TraceClient;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.event.Track;
import com.valmetec.yourbike.service.SportService;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SportFragment extends BaseFragment {

    @Bind(R.id.tv_now_speed)
    TextView mNowSpeed;

    @Bind(R.id.tv_average_speed)
    TextView mAverageSpeed;

    @Bind(R.id.tv_distance)
    TextView mDistance;

    @Bind(R.id.tv_altitude)
    TextView mAltitude;

    @Bind(R.id.tv_used_time)
    TextView mUsedTime;

    @Bind(R.id.iv_start)
    ImageView mStartButton;

    @Bind(R.id.iv_pause)
    ImageView mPauseButton;

    @Bind(R.id.iv_stop)
    ImageView mStopButton;
    private boolean isStopped = true;
    private float currentSpeed = 0;
    private float meanSpeed = 0;
    /**
     * Whole metres as a decimal string, parsed with Integer.parseInt in stop() to choose between
     * the short-ride and save branches.
     */
    private String distanceMeters = "0";
    private float currentAltitude = 0;
    private String distanceText;
    /**
     * Ride time in seconds. It is counted up by the timer thread and saved as the ride's duration
     * when the ride is stopped.
     */
    private long elapsedSeconds;
    private User user;
    /**
     * Latest ride data, replaced by each Track event and stored in the application object while
     * the fragment is stopped.
     */
    private Track sportData;
    private List<LatLng> latLngs;
    private Intent serviceIntent;
    /**
     * Starts true, so the timer neither counts nor redraws until start() or onStart() clears it.
     */
    private boolean isPaused = true;
    private Timer timer;

    /**
     * Clears readouts, counters and the ride's data (sportData, latLngs) and returns to the single
     * start button.
     */
    private void resetDisplay() {
        // With sportData null, each timer tick's redraw returns early until a new Track arrives,
        // so the zeroed readouts are not overwritten.
        sportData = null;
        latLngs = null;
        mNowSpeed.setText("0.00");
        mAverageSpeed.setText("0.00");
        mDistance.setText("0.00");
        mAltitude.setText("0.00");
        mUsedTime.setText("00:00:00");
        distanceText = "0.00";
        elapsedSeconds = 0L;
        distanceMeters = "0";
        showStartButton();
    }

    /**
     * Each view's visibility is changed only when it differs from the target state, so repeated
     * calls have no effect.
     */
    private void showStartButton() {
        if (mPauseButton.getVisibility()==View.VISIBLE){
            mPauseButton.setVisibility(View.GONE);
        }
        if (mStopButton.getVisibility()==View.VISIBLE){
            mStopButton.setVisibility(View.GONE);
        }
        if (mStartButton.getVisibility()==View.GONE){
            mStartButton.setVisibility(View.VISIBLE);
        }
    }

    private void showPauseAndStopButtons(){
        if (mPauseButton.getVisibility()==View.GONE){
            mPauseButton.setVisibility(View.VISIBLE);
        }
        if (mStopButton.getVisibility()==View.GONE){
            mStopButton.setVisibility(View.VISIBLE);
        }
        if (mStartButton.getVisibility()==View.VISIBLE){
            mStartButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logged-in user's id is read from preferences, defaulting to 0. This user later
        // supplies the uid and weight sent in stop().
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        serviceIntent = new Intent(mContext, SportService.class);
        // Registered here and unregistered in onDestroy, so Track events are received for the
        // whole life of the fragment and not only while its view exists.
        EventBus.getDefault().register(this);
        // Created on the thread running onCreate (the main thread), so handleMessage can update
        // views even though the messages come from the Timer thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0x1122) {
                    if (sportData==null){
                        return;
                    }
                    // The speed is multiplied by 3.6, the metres-per-second to kilometres-per-hour
                    // factor: 5.0 becomes "18.00".
                    String nowSpeedText = String.format(Locale.CHINA, "%.2f", sportData.getSpeed()*3.6);
                    String meanSpeedText = String.format(Locale.CHINA, "%.2f", sportData.getAvgSpeed()*3.6);
                    String altitudeText = String.format(Locale.CHINA, "%.2f", sportData.getAltitude());
                    // The same getDistance value as distanceMeters, divided by 1000: 2345 ->
                    // "2.35" here and "2345" below.
                    distanceText = String.format(Locale.CHINA, "%.2f", sportData.getDistance() / 1000.0F);
                    distanceMeters = String.format(Locale.CHINA, "%d", (int) sportData.getDistance());
                    // The Track's elapsed time is adopted only while the local count is 0 or 1,
                    // i.e. just after a reset or a fresh fragment. From then on the timer's own
                    // count drives the display.
                    if (elapsedSeconds<=1){
                        elapsedSeconds = sportData.getElapsedSeconds();
                    }
                    latLngs = sportData.getPoints();
                    SportFragment.this.mNowSpeed.setText(nowSpeedText);
                    SportFragment.this.mAverageSpeed.setText(meanSpeedText);
                    SportFragment.this.mAltitude.setText(altitudeText);
                    SportFragment.this.mDistance.setText(distanceText);
                    SportFragment.this.mUsedTime.setText(FormatUtils.formatDuration(elapsedSeconds));
                }
            }
        };

        timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A paused ride skips both the second count and the redraw, so the shown time
                // freezes.
                if (!isPaused) {
                    Message msg = new Message();
                    msg.what = 0x1122;
                    elapsedSeconds++;
                    handler.sendMessage(msg);
                }
            }
        };
        // The task first runs immediately and then every 1000 ms for as long as the fragment
        // exists.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sport, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the background ticking; after cancel, this Timer cannot schedule tasks again.
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Track event) {
        // Only stores the Track; the readouts change on the next timer tick, and only while the
        // ride is not paused.
        sportData = event;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppBaseApplication app = (AppBaseApplication)getActivity().getApplication();
        // If the application holds no Track, the status stays "starting", so a running
        // SportService alone is enough to show the pause and stop buttons.
        String status = "starting";
        if (app.getTrack()!=null){
            sportData = app.getTrack();
            status  = app.getTrack().getLabel();
            // Unlike the timer redraw, this restores every readout except the current speed.
            String meanSpeedText = String.format(Locale.CHINA, "%.2f", sportData.getAvgSpeed()*3.6);
            String altitudeText = String.format(Locale.CHINA, "%.2f", sportData.getAltitude());
            distanceText = String.format(Locale.CHINA, "%.2f", sportData.getDistance() / 1000.0F);
            distanceMeters = String.format(Locale.CHINA, "%d", (int) sportData.getDistance());
            if (elapsedSeconds<=1){
                elapsedSeconds = sportData.getElapsedSeconds();
            }
            latLngs = sportData.getPoints();
            SportFragment.this.mAverageSpeed.setText(meanSpeedText);
            SportFragment.this.mAltitude.setText(altitudeText);
            SportFragment.this.mDistance.setText(distanceText);
            SportFragment.this.mUsedTime.setText(FormatUtils.formatDuration(elapsedSeconds));
        }
        // The buttons follow the service and the stored label: a running service with label
        // "starting" means an active ride, while any other label (such as "pause") or a stopped
        // service shows only the start button.
        if (SystemUtils.isServiceRunning(mContext,"com.valmetec.yourbike.service.SportService")){
            if (status.equals("starting")){
                showPauseAndStopButtons();
                isPaused = false;
            }else{
                showStartButton();
                isPaused = true;
            }
        }else{
            showStartButton();
            isPaused = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppBaseApplication app = (AppBaseApplication)getActivity().getApplication();
        if (SystemUtils.isServiceRunning(mContext,"com.valmetec.yourbike.service.SportService")){
            // The ride is kept in the application only while SportService runs, so onStart can
            // restore it. Otherwise the stored ride is cleared.
            app.setTrack(sportData);
        }else{
            app.setTrack(null);
        }
    }

    @OnClick(R.id.iv_pause)
    public void pause() {
        // Only the local timer and the display stop here; SportService keeps running, so start()
        // later calls startService again on the same intent.
        isPaused = true;
        mNowSpeed.setText("0.00");
        mAltitude.setText("0.00");
        showStartButton();
        if (sportData != null) {
            sportData.setLabel("pause");
            // The paused label is posted as an event, which this fragment's own onEvent also
            // receives, and is what onStart later reads to show the start button.
            EventBus.getDefault().post(sportData);
        }
    }

    @OnClick(R.id.iv_start)
    public void start() {
        showPauseAndStopButtons();
        getActivity().startService(serviceIntent);
        isPaused = false;
    }

    @OnClick(R.id.iv_stop)
    public void stop() {
        // Rides under 1000 metres, for example "999", take the first branch and post nothing;
        // "1000" or more asks for confirmation and then saves.
        if (Integer.parseInt(this.distanceMeters) < 1000) {
            (new AlertDialog.Builder(mContext)).setMessage("此次行程过短，结束将不保存行程，确定要结束此次行程么?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The short-ride branch stops LBSTraceService and SportService directly,
                    // without calling TraceClient.stopTrace.
                    Intent intent = new Intent(mContext, LBSTraceService.class);
                    getActivity().stopService(intent);
                    getActivity().stopService(serviceIntent);
                    isPaused = true;
                    resetDisplay();
                }
            }).show();
        } else {
            (new AlertDialog.Builder(mContext)).setMessage("确定要结束此次行程么?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TraceClient traceClient = TraceClient.getInstance();
                    // stopTrace reports back through the listener, and either outcome is only
                    // logged; the rest of the save continues without waiting for it.
                    traceClient.stopTrace(new OnStopTraceListener() {
                        public void onStopTraceSuccess() {
                            Logger.debug("onStopTraceSuccess");
                        }

                        public void onStopTraceFailed(int err, String message) {
                            Logger.debug("onStopTraceFailed");
                        }
                    });

                    Intent intent = new Intent(mContext, LBSTraceService.class);
                    getActivity().stopService(intent);
                    // An empty string is sent as the route when no points have been received.
                    String latLngsJson = "";
                    if (latLngs != null) {
                        Gson gson = new Gson();
                        latLngsJson = gson.toJson(latLngs);
                    }
                    // The ride name is built from today's month and day plus a morning or
                    // afternoon word chosen by Calendar.AM_PM, which is 0 before noon.
                    String name = (new SimpleDateFormat("MM月dd日", Locale.CHINA)).format(new Date());
                    int ampm = (new GregorianCalendar()).get(Calendar.AM_PM);
                    name = name + (ampm == 0 ? "上午" : "下午") + "骑行";
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("latlngs", latLngsJson);
                    requestParams.put("distance", distanceMeters);
                    requestParams.put("uid", user.getUid());
                    requestParams.put("name", name);
                    // The start time is found by counting back from now in epoch seconds: at now =
                    // 1000000 with elapsedSeconds = 3600, stime is 996400.
                    Long stime = System.currentTimeMillis() / 1000 - elapsedSeconds;
                    requestParams.put("stime", String.valueOf(stime));
                    Long etime = System.currentTimeMillis() / 1000;
                    requestParams.put("etime", String.valueOf(etime));
                    final String weight = String.valueOf(user.getWeight());
                    requestParams.put("weight", weight);
                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("正在保存骑迹");
                    progressDialog.show();

                    // Shows the distance in kilometres, the same text as the distance readout.
                    ToastUtils.show(mContext, "distance:" + distanceText);
                    HttpUtil.postWithParams("http://203.0.113.10:6533/routeHistory/save", requestParams, new HttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String content) {
                            NoDataResponse baseResponse = JsonUtils.fromJson(content, NoDataResponse.class);
                            // A reply code of 200 counts as saved; any other code shows the
                            // failure toast.
                            if (baseResponse.retcode == 200) {
                                ToastUtils.show(mContext, "保存骑迹成功");
                            } else {
                                ToastUtils.show(mContext, "抱歉，此次骑迹保存失败");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                            Logger.debug("访问服务器异常或出现其他错误：" + content + ":" + throwable.getMessage());
                        }

                        @Override
                        public void onFinish() {
                            progressDialog.dismiss();
                            elapsedSeconds = 0L;
                            mContext.stopService(serviceIntent);
                            isPaused = true;
                            resetDisplay();
                        }
                    });
                }
            }).show();
        }
    }
}
