/*
 * fromContext probes the device once and records each capability it finds as a string in a set;
 * hasCapability then answers by exact string match. Because the constructor is private, that probe
 * is the only way to get an instance.
 */
package com.gallevo.sdk.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * What the device can measure: "gps" with a GPS location provider, "accelerometer" and
 * "gyroscope" with those sensors.
 */
public final class DeviceCapabilities {

    private final Set<String> capabilities = new HashSet<String>();

    private DeviceCapabilities() {
    }

    public static DeviceCapabilities fromContext(Context context) {
        DeviceCapabilities result = new DeviceCapabilities();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service leaves "gps" out instead of failing; the provider only needs
        // to be listed among all providers, enabled or not.
        if (locationManager != null && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            result.capabilities.add("gps");
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor, so the null check alone
        // decides presence.
        if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            result.capabilities.add("accelerometer");
        }
        if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            result.capabilities.add("gyroscope");
        }
        return result;
    }

    /**
     * Matching is exact, so "GPS" returns false, since only lowercase names are ever added.
     */
    public boolean hasCapability(String capability) {
        return capabilities.contains(capability);
    }
}
