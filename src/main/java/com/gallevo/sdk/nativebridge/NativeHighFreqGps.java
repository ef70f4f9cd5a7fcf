package com.gallevo.sdk.nativebridge;

import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.sensors.NativeGps;

/**
 * A high frequency fix handed to the native detector.
 */
public class NativeHighFreqGps extends NativeGps {

    public NativeHighFreqGps(HighFreqGps gps) {
        super(gps);
    }
}
