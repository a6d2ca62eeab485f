/*
 * Shows the live riding panel: wall-clock time, altitude, current speed, elapsed time and
 * distance. A Timer fires every second on its own thread and posts message 1 to uiHandler, which
 * updates the views using the elapsed time and distance read from the hosting RidingActivity.
 * Altitude and speed arrive separately through updateLocation. The timer is cancelled in
 * onDestroyView, and queued ticks are removed in onDestroy.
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

import com.baidu.location.BDLocation;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.module.sport.RidingActivity;
import com.valmetec.yourbike.service.ElapsedTimer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RidingOneFragment extends BaseFragment {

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
	private int distance;
	private Timer timer;

	/**
	 * Uses a 24-hour clock, for example 14:05:09, and builds a new formatter on each call.
	 */
	public String formatCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
		return formatter.format(new Date());
	}

	public void updateLocation(BDLocation location) {
		String altitude = "0m";
		String speed = "0";
		if (location != null) {
			double alt = location.getAltitude();
			// Altitudes below 1 show as 0 and others are truncated, so 152.8 gives "152m"; a null
			// location gives "0m" and a speed of "0".
			alt = alt < 1 ? 0 : alt;
			altitude = (int) alt + "m";
			speed = String.valueOf((int) location.getSpeed());
		}
		mAltitude.setText(altitude);
		mCurrentSpeed.setText(speed);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_riding_one, null);
		ButterKnife.bind(this, view);
		mCurrentTime.setText(formatCurrentTime());
		timer = new Timer();
		// The first tick runs at once, then one follows every second until onDestroyView.
		timer.schedule(new ClockTickTask(), 0, 1000L);
		return view;
	}

	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mCurrentTime.setText(formatCurrentTime());
				if (getActivity() != null) {
					ElapsedTimer timerBinder = ((RidingActivity) getActivity()).getRidingBinder();
					if (timerBinder != null) {
						mUsedTime.setText(FormatUtils.formatDuration(timerBinder.getElapsedSeconds()));
						distance = ((RidingActivity) getActivity()).getDistance();
						// The distance text is left unchanged until the timer reports a non-zero
						// elapsed time.
						if (timerBinder.getElapsedSeconds() != 0) {
							mTotalDistance.setText(FormatUtils.formatDistance(distance));
						}
					}
				}
				break;
			}
		}
	};

	private class ClockTickTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask runs off the UI thread, so it only sends a message instead of touching
			// views.
			Message msg = new Message();
			msg.what = 1;
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timer.cancel();
	}

	@Override
	public void onDestroy() {
		uiHandler.removeMessages(1);
		super.onDestroy();
	}

}
