/*
 * Foreground service that records one ride from location fixes. onCreate takes a partial wake
 * lock, subscribes to Track events, starts the shared location client with this service's
 * listener, and runs a watchdog that restarts location every four seconds while the client reports
 * it is not started. Each accepted fix updates speed, the track point list, total distance and
 * average speed, then posts the same Track object on the EventBus; a one-second timer started on
 * the first fix counts ride time. The label "pause" makes both the listener and the timer ignore
 * their input. onDestroy cancels the timers, stops the client and releases the lock.
 */
package com.valmetec.yourbike.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.NotificationCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.event.Track;
import com.valmetec.yourbike.module.main.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BikingService extends Service {
    private boolean firstFix = true; // 是否为第一次定位
    private float speed = 0.0f; // 时速 千米/小时
    private float averageSpeed = 0.0f; // 平均速度
    private float totalDistance = 0.0f; // 总的骑行距离
    private float segmentDistance = 0.0f; // 骑行的间隔距离
    private long elapsedSeconds = 0;// 骑行时间，秒为单位
    private List<LatLng> trackPoints = new ArrayList<>(); // 骑行的点

    /**
     * Only the value "pause" changes behaviour; onEvent writes it, and each accepted fix resets it
     * to "starting".
     */
    private String state = "starting"; // 骑行的状态

    private LatLng currentPoint; // 当前点
    private boolean stopped; // 骑行是否停止
    PowerManager.WakeLock wakeLock = null;

    private Timer durationTimer;

    // 监视定位是否启动的定时器
    private Timer watchdogTimer;

    private Date startTime;

    private Date endTime;

    private Track rideRecord = new Track();

    private LocationClientWrapper locationClient;
    private BikingLocationListener locationListener;

    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running with the screen off, so fixes and the ride
            // timer continue; the null check makes repeated calls take one lock.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            // Clearing the field lets a later acquireWakeLock take a fresh lock and makes a second
            // release a no-op.
            wakeLock = null;
        }
    }

    // 百度地图定位监听器
    class BikingLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes are used only when present, not a server error, and not while paused.
            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError && !state.equals("pause")) {
                speed = bdLocation.getSpeed();
                currentPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                if (firstFix) {
                    // The first fix only seeds the track: ride time starts counting here rather
                    // than at onCreate, and no distance or average is computed for it.
                    totalDistance = 0.0f;
                    firstFix = false;
                    trackPoints.add(currentPoint);
                    durationTimer = new Timer();
                    // Zero delay and a 1000 ms period, so the first second is counted at once, on
                    // the timer's own thread.
                    durationTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Once onDestroy sets stopped, or while paused, ticks keep firing but stop counting.
                            if (stopped || state.equals("pause")) {
                                return;
                            }

                            elapsedSeconds++;
                        }
                    }, 0, 1000);
                } else {
                    if (trackPoints.size() > 0) {
                        LatLng epoint = trackPoints.get(trackPoints.size() - 1);
                        // A fix is kept only when both latitude and longitude differ from the last
                        // kept point and each differs by less than 0.001 degrees. For example,
                        // last (30.0000, 120.0000) and new (30.0005, 120.0004) is appended, while
                        // new (30.0020, 120.0004) is dropped, and so is a fix that moves in only
                        // one coordinate.
                        if (epoint.latitude != currentPoint.latitude && epoint.longitude != currentPoint.longitude) {
                            double x = Math.abs(epoint.latitude - currentPoint.latitude);
                            double y = Math.abs(epoint.longitude - currentPoint.longitude);
                            if (x < 0.001 && y < 0.001) {// 忽略与上一点相距过远的漂移点
                                trackPoints.add(currentPoint);
                                // Measured from the last kept point, so dropped fixes add no
                                // distance.
                                segmentDistance = (float) DistanceUtil.getDistance(epoint, currentPoint);
                                totalDistance += segmentDistance;
                            }
                        }
                    }
                    // 计算平均速度
                    if (elapsedSeconds > 0) {
                        // Total distance over counted seconds, e.g. 600 over 120 seconds gives 5;
                        // skipped while the count is zero to avoid dividing by it.
                        averageSpeed = totalDistance / elapsedSeconds;
                    }
                }

                // An accepted fix always sets the label back to "starting" before it is published.
                state = "starting";
                rideRecord.setLabel(state);
                rideRecord.setAvgSpeed(averageSpeed);
                rideRecord.setPoints(trackPoints);
                rideRecord.setDistance(totalDistance);
                rideRecord.setSpeed(speed);
                rideRecord.setElapsedSeconds(elapsedSeconds);
                rideRecord.setAltitude(bdLocation.getAltitude());
                // This service is itself a Track subscriber, so the post also reaches its own
                // onEvent.
                EventBus.getDefault().post(rideRecord);
            } else if (state.equals("pause")) {
                // Paused: the fix is dropped and the timer does not count.
            } else {
                Logger.debug("定位失败");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Any Track posted on the default bus, including this service's own, replaces the state label.
     */
    @Subscribe
    public void onEvent(Track record) {
        // 赋值
        state = record.getLabel();
    }

    // 监视定位线程
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created without a looper argument while the service is constructed,
            // so startLocation runs on the main thread; what 1 is the watchdog's restart request.
            if (msg.what == 1) {
                startLocation();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle("友骑天下");
        //设置内容
        mBuilder.setContentText("友骑天下正在记录您的运动数据");
        mBuilder.setWhen(System.currentTimeMillis());
        //PendingIntent
        Intent backIntent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);

        //创建Notification
        Notification notification = mBuilder.build();
        // Runs the service in the foreground under notification id 1000; tapping the notification
        // opens MainActivity through a PendingIntent with request code 1.
        startForeground(1000, notification);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();
        EventBus.getDefault().register(this);
        // Location must be started before the watchdog is scheduled, since its first check runs
        // immediately and reads locationClient.
        startLocation();
        // 注册定时器
        watchdogTimer = new Timer();
        watchdogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked every 4000 ms on the timer thread; the restart itself is handed to the
                // handler.
                if (!locationClient.isStarted()) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        }, 0, 4000);
        // 获取当前系统时间
        startTime = new Date();
    }

    /**
     * 定位服务
     */
    private void startLocation() {
        // 注册定位监听器
        locationListener = new BikingLocationListener();
        locationClient = AppBaseApplication.getLocationClient();
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Fixes every 2000 ms, replacing the wrapper's five-second default.
        option.setScanSpan(2000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.isNeedAltitude = true;
        option.setIsNeedLocationPoiList(true);
        // setOptions stops a running client first; the next call reapplies the option just stored,
        // and start then restarts delivery.
        locationClient.setOptions(option);

        locationClient.registerListener(locationListener);
        locationClient.setOptions(locationClient.getOptions());
        locationClient.start();
    }

    @Override
    public void onDestroy() {
        endTime = new Date();
        super.onDestroy();
        stopForeground(true);
        // Set before the timers are cancelled, so a tick already in progress stops counting.
        stopped = true;
        // 停止监视，避免服务销毁后重新启动定位
        watchdogTimer.cancel();
        if (durationTimer != null) {
            durationTimer.cancel();
        }
        // Drops restart requests the watchdog queued before it was cancelled, so location is not
        // started again after stop.
        handler.removeMessages(1);
        locationClient.stop();
        locationClient.unregisterListener(this.locationListener);
        EventBus.getDefault().unregister(this);
        releaseWakeLock();
    }
}
