/*
 * Counts the steps taken during a session from the cumulative step-counter sensor. init()
 * registers a listener when the device has that sensor. Each reading is compared with the previous
 * one, and the difference is added to mTotalStep and reported unless the function is paused.
 * release() unregisters the listener and drops the callback.
 */
package com.garmetor.wristband.app.sport.func;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 计步器
 */

public class StepCounterFunction extends SportServiceFunction {

    private int mTotalStep;

    /**
     * Holds the last sensor reading; 0 means there is no baseline yet, so the first positive
     * reading only sets it.
     */
    private int mPreviousStep;

    private SensorManager mSensorManager;

    private Sensor mStepCounterSensor;
    private SensorEventListener mStepCounterSensorEventListener;

    private Listener mListener;

    private long mStepUpdateTime;

    public StepCounterFunction(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Meaningful only after init(), which looks up the sensor.
     */
    public boolean isEnabled() {
        return mStepCounterSensor != null;
    }

    /**
     * True when steps were added within the last 20,000 ms (60 * 1000 / 3); init() starts this
     * window before any step arrives.
     */
    public boolean isStepUpdated() {
        return System.currentTimeMillis() - mStepUpdateTime < 60 * 1000 / 3;
    }

    @Override
    public void init() {
        mStepCounterSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (mStepCounterSensor == null) {
            return;
        }
        mStepUpdateTime = System.currentTimeMillis();
        mStepCounterSensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {

                int step = 0;
                try {
                    step = (int) event.values[0];
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }

                // A failed read leaves step at 0, so it is dropped along with non-positive values.
                if (step <= 0) {
                    return;
                }

                if (mPreviousStep == 0) {
                    mPreviousStep = step;
                } else {
                    int add = step - mPreviousStep;

                    // A reading below the baseline is ignored and the baseline is kept.
                    if (add < 0) {
                        return;
                    }
                    // The baseline moves even while paused, so steps taken during a pause are
                    // never added. Example: with a baseline of 1000, a paused reading of 1030,
                    // then a resumed reading of 1042, the total grows by 12.
                    mPreviousStep = step;

                    if (!isPaused()) {
                        mTotalStep += add;
                        mStepUpdateTime = System.currentTimeMillis();
                        if (mListener != null) {
                            mListener.onStepUpdated(mTotalStep);
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        mSensorManager.registerListener(mStepCounterSensorEventListener, mStepCounterSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void release() {
        if (mStepCounterSensor != null && mStepCounterSensorEventListener != null) {
            mSensorManager.unregisterListener(mStepCounterSensorEventListener, mStepCounterSensor);
        }

        mListener = null;
    }

    public interface Listener {
        void onStepUpdated(int totalStep);
    }
}
