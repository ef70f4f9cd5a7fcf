package com.gallevo.sdk.sensors;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * The device's sensors, as the native trip processor is given them.
 */
public class SensorProvider {

    public final SensorManager sensorManager;

    public SensorProvider(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
}
