/*
 * Fills a riding page with a ticking clock plus altitude, current speed, elapsed time and a
 * distance value. onCreateView binds the views and starts a Timer whose task wakes once a second
 * on the timer's own thread and only posts a message. timeHandler receives that message and writes
 * the formatted time into mCurrentTime. The other four views change only when a caller invokes
 * updateDisplay. onDestroyView cancels the timer, so each created view has its own timer.
 */
package com.valmetec.yourbike.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.yourbike.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 第一页
 */
public class SportOneFragment extends BaseFragment {

    @Bind(R.id.tv_now_time)
    TextView mCurrentTime;

    @Bind(R.id.tv_altitude)
    TextView mAltitude;

    @Bind(R.id.tv_now_speed)
    TextView mCurrentSpeed;

    @Bind(R.id.tv_used_time)
    TextView mUsedTime;

    @Bind(R.id.tv_average_speed)
    TextView mTotalDistance;

    /**
     * A cancelled Timer cannot be scheduled again, so onCreateView creates a new one for each view
     * it builds.
     */
    private Timer timer;

    /**
     * Formats the device's current time as a 24-hour clock with seconds, for example 14:05:09.
     */
    public String formatTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
        return sdf.format(new Date());
    }

    /**
     * A Handler built without a Looper attaches to the looper of the thread that creates the
     * fragment. Ticks therefore reach the views on that thread and not on the Timer thread.
     */
    private Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, the code TimeTickTask sends, refreshes the clock. Any other code is
            // ignored.
            switch (msg.what) {
                case 1:
                    mCurrentTime.setText(formatTime());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only time is formatted here, by FormatUtils.formatDuration. The three strings are shown
     * exactly as the caller passes them.
     */
    public void updateDisplay(String altitude, String currentSpeed, long time, String totalDistance) {
        mAltitude.setText(altitude);
        mCurrentSpeed.setText(currentSpeed);
        mUsedTime.setText(FormatUtils.formatDuration(time));
        mTotalDistance.setText(totalDistance);
    }

    /**
     * Runs on the Timer's thread, so it does not touch views and only queues a message for
     * timeHandler.
     */
    private class TimeTickTask extends TimerTask {

        @Override
        public void run() {
            // 定义一个消息
            Message msg = new Message();
            msg.what = 1;
            timeHandler.sendMessage(msg); // 发送信息
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_riding_one, null);
        //注解ButterKnife绑定
        ButterKnife.bind(this, view);
        // Shows the time right away instead of waiting for the first tick to pass through the
        // handler.
        mCurrentTime.setText(formatTime());
        timer = new Timer();
        // Delay 0 and period 1000 ms give one tick immediately and then one tick each second.
        timer.schedule(new TimeTickTask(), 0, 1000);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks once the views this timer updates have been torn down.
        timer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
