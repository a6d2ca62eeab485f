/*
 * Shows riding statistics together with a tilt angle worked out from the accelerometer. The
 * listener is registered in onCreate and removed in onDestroy, so it lives as long as the
 * fragment, not just its view. Each reading is folded into a moving average over the last 100
 * samples per axis. The angle between that averaged vector and the device's z axis is written to
 * mGradientText in whole degrees. Distance, current speed and average speed arrive from outside
 * through updateStats.
 */
package com.valmetec.yourbike.ui.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.yourbike.R;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 第二页
 */
public class SportTwoFragment extends BaseFragment {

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


    /**
     * Kept from onCreate so that onDestroy can unregister the same listener object.
     */
    private SensorManager sensorManager;
    private Sensor accelerometer = null;
    private AngleSensorListener sensorListener = null;


    /**
     * Fills only three of the five views; the gradient comes from the sensor listener, and
     * mKcalText is not set here.
     */
    public void updateStats(String speedText, String distanceText, String averageSpeedText) {
        mDistanceText.setText(distanceText);
        mNowSpeedText.setText(speedText);
        mAverageSpeedText.setText(averageSpeedText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册加速度监听器，以便通过加速度计算坡度
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new AngleSensorListener();
        // SENSOR_DELAY_GAME requests a faster event rate than the normal UI rate, so the
        // 100-sample window fills sooner.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_riding_two, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // This must pair with the registration in onCreate, otherwise the listener keeps receiving
        // events after the fragment is gone.
        sensorManager.unregisterListener(sensorListener);
        super.onDestroy();
    }

    /**
     * Each axis keeps a FIFO queue plus a running sum, so every event costs constant work instead
     * of a re-sum of the whole window.
     */
    private class AngleSensorListener implements SensorEventListener {
        /**
         * Number of most recent samples averaged per axis.
         */
        private int windowSize = 100;

        private Queue<Float> xQueue = new LinkedList<Float>();
        private Queue<Float> yQueue = new LinkedList<Float>();
        private Queue<Float> zQueue = new LinkedList<Float>();

        /**
         * Each sum always equals the total of the values currently held in the matching queue.
         */
        private float sumX = 0, sumY = 0, sumZ = 0;
        private float avgX, avgY, avgZ, magnitude, angle;//angle in radians

        /**
         * For example, π/6 radians gives 30 degrees.
         */
        private double toDegrees(double radians) {
            return radians * 180 / Math.PI;
        }

        /**
         * Drops the queue references before the superclass finalizer runs.
         */
        @Override
        protected void finalize() throws Throwable {
            zQueue = null;
            yQueue = null;
            xQueue = null;
            super.finalize();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * values[0], values[1] and values[2] are the acceleration along x, y and z. Each event
         * adds one sample to every axis.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            float newX = event.values[0];
            float newY = event.values[1];
            float newZ = event.values[2];

            //Update the sums for each axis, so we dont have to sum the whole queue each time
            sumX += newX;
            sumY += newY;
            sumZ += newZ;

            //Add the latest values to the queue
            xQueue.offer(newX);
            yQueue.offer(newY);
            zQueue.offer(newZ);

            //Fetch the oldest value from each queue, and subtract it from our sums
            while (xQueue.size() > windowSize) {
                sumX -= xQueue.poll();
            }

            while (yQueue.size() > windowSize) {
                sumY -= yQueue.poll();
            }

            while (zQueue.size() > windowSize) {
                sumZ -= zQueue.poll();
            }

            //Calculate the average of each queue
            avgX = sumX / xQueue.size();
            avgY = sumY / xQueue.size();
            avgZ = sumZ / xQueue.size();

            //calculate the magnitude of the averaged vector
            magnitude = (float) Math.sqrt((avgX * avgX) + (avgY * avgY) + (avgZ * avgZ));

            //Calculate the angle
            angle = (float) Math.acos(Math.abs(avgZ) / magnitude);

            // Math.round(double) gives a long, so 0.524 rad becomes 30 and the text reads "30º".
            // NaN rounds to 0.
            mGradientText.setText(Math.round(toDegrees(angle)) + "º");
        }
    }
}
