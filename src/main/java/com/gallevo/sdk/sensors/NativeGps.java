package com.gallevo.sdk.sensors;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.swig.CGps;

/**
 * A fix handed to the native detector.
 */
public class NativeGps extends CGps {

    public NativeGps(GPS gps) {
        super(gps.latitude, gps.longitude, gps.estimatedSpeed, gps.horizontalAccuracy, gps.timestamp);
    }
}
