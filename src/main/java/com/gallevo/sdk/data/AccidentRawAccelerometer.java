/*
 * A raw three-axis sample kept near a collision; its fixed upload size of 32 is 4 × 8 bytes, for
 * three doubles and the long timestamp.
 */
package com.gallevo.sdk.data;

/**
 * A raw accelerometer reading (m/s²) kept around a collision.
 */
public class AccidentRawAccelerometer extends DataPoint2 {

    public final double x;
    public final double y;
    public final double z;

    public AccidentRawAccelerometer(long timestamp, double x, double y, double z) {
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public int uploadSizeBytes() {
        return 32;
    }
}
