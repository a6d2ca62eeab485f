/*
 * Shows the riding summary: distance, average speed, calories, current speed and road gradient.
 * onCreate loads the signed-in user's weight and registers an accelerometer listener that turns a
 * moving average of readings into a tilt angle. A one-second Timer posts message 1 to handler,
 * which reads distance and elapsed time from RidingActivity and recomputes average speed and
 * calories. Current speed arrives through updateSpeed. The timer stops in onDestroyView and the
 * sensor listener in onDestroy.
 */
package com.valmetec.yourbike.ui.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.sport.RidingActivity;
import com.valmetec.yourbike.service.ElapsedTimer;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class RidingTwoFragment extends BaseFragment {

    @Bind(R.id.tv_total_km)
    TextView mDistanceText;
    @Bind(R.id.tv_gradient)
    TextView mGradientText;
    @Bind(R.id.tv_total_kcal)
    TextView mKcalText;
    @Bind(R.id.tv_average_speed)
    TextView mAverageSpeedText;
    @Bind(R.id.tv_now_speed)
    TextView mNowSpeedText;
    private int distance;
    private int weight;
    private SensorManager sensorManager;
    private Sensor accelerometer = null;
    private GradientSensorListener sensorListener = null;
    private User user;
    /**
     * Kilometres per hour from the last tick whose elapsed time was non-zero.
     */
    public double averageSpeed = 0;
    private Timer timer;

    public void updateSpeed(BDLocation location) {
        String speed = "0";
        if (location != null) {
            speed = String.valueOf((int) location.getSpeed());
        }
        mNowSpeedText.setText(speed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id is read from the "isLogin" preference and defaults to 0 when absent.
        long userId = PrefsUtils.getLong("isLogin", 0l);
        user = DataManager.getDataBaseManager().findUserById(userId);
        // A stored weight of 0 is treated as 50 for the calorie estimate.
        weight = user.getWeight() == 0 ? 50 : user.getWeight();
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new GradientSensorListener();
        // Registered here rather than with the view, so readings keep arriving until onDestroy
        // unregisters the listener.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_riding_two, null);
        ButterKnife.bind(this, view);
        timer = new Timer();
        timer.schedule(new SpeedTickTask(), 0, 1000L);
        return view;
    }


    // Averages the accelerometer over the last windowSize samples and shows the tilt against the z axis.
    private class GradientSensorListener implements SensorEventListener {

        private float magnitude;
        private float angle;
        /**
         * The three queues always hold the same count, at most this value, because each sample is
         * offered to all three and trimmed from all three together.
         */
        private int windowSize = 100;

        private Queue<Float> xWindow = new LinkedList<>();
        private Queue<Float> yWindow = new LinkedList<>();
        private Queue<Float> zWindow = new LinkedList<>();

        /**
         * Running sums of the values in the windows, so each mean costs one addition and at most
         * one subtraction per axis.
         */
        private float sumZ = 0f;
        private float sumY = 0f;
        private float sumX = 0f;
        private float meanZ;
        private float meanY;
        private float meanX;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            sumX += x;
            sumY += y;
            sumZ += z;

            xWindow.offer(x);
            yWindow.offer(y);
            zWindow.offer(z);

            while (xWindow.size() > windowSize) {
                sumX -= xWindow.poll();
                sumY -= yWindow.poll();
                sumZ -= zWindow.poll();
            }

            meanX = sumX / xWindow.size();
            meanY = sumY / xWindow.size();
            meanZ = sumZ / xWindow.size();

            // For example, lying flat gives means near (0, 0, 9.81), so acos(1) yields 0°; if
            // |meanZ| is half the magnitude, the angle is 60°.
            magnitude = (float) Math.sqrt(meanX * meanX + meanY * meanY + meanZ * meanZ);
            // If all three means are 0, the division gives NaN and Math.round(NaN) returns 0, so
            // "0º" is shown.
            angle = (float) Math.acos(Math.abs(meanZ) / magnitude);

            mGradientText.setText(Math.round(toDegrees(angle)) + "\u00ba");
        }

        private double toDegrees(double angle) {
            return 180.0 * angle / Math.PI;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            return;
        }

        protected void finalize() throws Throwable {
            zWindow = null;
            yWindow = null;
            xWindow = null;

            super.finalize();
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (getActivity() != null) {
                        ElapsedTimer timerBinder = ((RidingActivity) getActivity()).getRidingBinder();
                        if (timerBinder != null) {
                            distance = ((RidingActivity) getActivity()).getDistance();
                            // Nothing is updated while the elapsed time is 0, which also keeps the
                            // division below from dividing by zero.
                            if (timerBinder.getElapsedSeconds() != 0) {
                                // Elapsed seconds divided by 3600 gives hours; for example,
                                // toKilo(distance) of 6 over 1800 s gives 6 / 0.5 = 12 km/h.
                                averageSpeed = FormatUtils.toKilo(distance) / ((double) timerBinder.getElapsedSeconds() / (60 * 60));
                                mDistanceText.setText(FormatUtils.formatDistance(distance));
                                mAverageSpeedText.setText(String.format(Locale.CHINA, "%.0f", averageSpeed) + "km/h");
                                // averageSpeed cancels out, leaving toKilo(distance) × weight ×
                                // 1.05; with 6 km and a weight of 50 that is 12 × 50 × 0.5 × 1.05,
                                // which truncates to 315.
                                mKcalText.setText(String.valueOf((int) (averageSpeed * weight * (FormatUtils.toKilo(distance) / averageSpeed) * 1.05)));
                            }
                        }
                    }
                    break;
            }
        }
    };

    private class SpeedTickTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread, so it hands the work to handler rather than updating views
            // itself.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(sensorListener);
        super.onDestroy();
    }

}
