package com.gallevo.sdk.detectors;

import com.gallevo.sdk.data.GPS;

/**
 * Decides whether a trip was a real drive, from its accurate fixes: it was when it went 500 m from
 * its first fix or was fast (7.5 m/s) five times. The trip processor feeds it and decides after
 * eight minutes.
 */
public final class TripValidator {

    private static final double VALID_DISTANCE_METERS = 500.0;
    private static final int VALID_HIGH_SPEED_POINTS = 5;

    public long startTimestamp;
    public long elapsedMillis;
    public int highSpeedPointCount;
    public GPS firstGps;
    public double maxDistance;
    public boolean decided;
    /**
     * Null until decided.
     */
    public Boolean validity;

    public boolean computeValidity() {
        return maxDistance >= VALID_DISTANCE_METERS || highSpeedPointCount >= VALID_HIGH_SPEED_POINTS;
    }

    public void reset() {
        startTimestamp = -1L;
        elapsedMillis = 0L;
        highSpeedPointCount = 0;
        firstGps = null;
        maxDistance = 0.0;
        decided = false;
        validity = null;
    }
}
