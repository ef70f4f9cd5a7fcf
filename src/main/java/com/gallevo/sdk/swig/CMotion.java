package com.gallevo.sdk.swig;

/**
 * A motion sample as the native detector takes it: acceleration in m/s² and epoch milliseconds.
 */
public class CMotion {

    public final double accelerationX;
    public final double accelerationY;
    public final double accelerationZ;
    public final long timestamp;

    public CMotion(double accelerationX, double accelerationY, double accelerationZ, long timestamp) {
        this.accelerationX = accelerationX;
        this.accelerationY = accelerationY;
        this.accelerationZ = accelerationZ;
        this.timestamp = timestamp;
    }
}
