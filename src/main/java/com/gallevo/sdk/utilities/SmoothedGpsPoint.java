/*
 * Value built by SpeedStats.getSmoothedPoints: the timestamp and position come from one fix, and
 * the speed is averaged over that fix and its neighbours.
 */
package com.gallevo.sdk.utilities;

/**
 * A fix with its speed smoothed over its neighbours.
 */
public final class SmoothedGpsPoint {

    public final long timestamp;
    public final double estimatedSpeed;
    public final double smoothedLatitude;
    public final double smoothedLongitude;

    /**
     * Package-private, so only classes in this package create these points.
     */
    SmoothedGpsPoint(long timestamp, double estimatedSpeed, double smoothedLatitude, double smoothedLongitude) {
        this.timestamp = timestamp;
        this.estimatedSpeed = estimatedSpeed;
        this.smoothedLatitude = smoothedLatitude;
        this.smoothedLongitude = smoothedLongitude;
    }
}
