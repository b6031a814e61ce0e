/*
 * Forwards every step sensor reading to the StepManager singleton and does nothing when accuracy
 * changes.
 */
package com.galdetix.gamezonesdk.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 计步传感器监听，把系统步数交给 StepManager
 */
class StepSensorListener implements SensorEventListener {

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the event's first value is passed on, as a float, with no filtering or conversion.
        StepManager.getInstance().dispatchStep(event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
