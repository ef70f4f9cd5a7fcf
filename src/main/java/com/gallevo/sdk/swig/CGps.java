package com.gallevo.sdk.swig;

/**
 * A location fix as the native detector takes it: degrees, metres per second, metres and epoch
 * milliseconds.
 */
public class CGps {

    public final double latitude;
    public final double longitude;
    public final double speed;
    public final double horizontalAccuracy;
    public final long timestamp;

    public CGps(double latitude, double longitude, double speed, double horizontalAccuracy, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.horizontalAccuracy = horizontalAccuracy;
        this.timestamp = timestamp;
    }
}
