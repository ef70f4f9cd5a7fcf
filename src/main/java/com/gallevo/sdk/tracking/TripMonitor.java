package com.gallevo.sdk.tracking;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.trip.ActiveTrip;
import com.gallevo.sdk.utilities.GeoUtils;

import java.util.ArrayList;

/**
 * Judges the trip in progress from its accurate fixes: valid once it has gone 500 m from its
 * first fix or been fast (7.5 m/s) five times, decided after eight minutes; walking when a
 * minute of fixes all move at walking pace; low displacement when ten minutes of fixes stay
 * within 100 m.
 */
public final class TripMonitor implements ActiveTrip {

    private static final double MAX_ACCURACY_METERS = 65.0;
    private static final long VALIDITY_DECISION_MILLIS = 480000L;
    private static final double VALID_DISTANCE_METERS = 500.0;
    private static final double HIGH_SPEED_MPS = 7.5;
    private static final int VALID_HIGH_SPEED_POINTS = 5;
    private static final long WALKING_WINDOW_MILLIS = 60000L;
    private static final double MIN_WALKING_SPEED_MPS = 0.5;
    private static final double MIN_DRIVING_SPEED_MPS = 2.2351999282836914;
    private static final long LOW_DISPLACEMENT_WINDOW_MILLIS = 600000L;
    private static final double LOW_DISPLACEMENT_METERS = 100.0;

    private long startTimestamp;
    private GPS firstGps;
    private double maxDistance;
    private int highSpeedPointCount;
    private final ArrayList<GPS> recent = new ArrayList<GPS>();

    public void start(long startTimestamp) {
        this.startTimestamp = startTimestamp;
        firstGps = null;
        maxDistance = 0.0;
        highSpeedPointCount = 0;
        recent.clear();
    }

    public void onGps(GPS gps) {
        if (gps.horizontalAccuracy > MAX_ACCURACY_METERS || gps.timestamp < startTimestamp) {
            return;
        }
        if (gps.estimatedSpeed >= HIGH_SPEED_MPS) {
            highSpeedPointCount++;
        }
        if (firstGps == null) {
            firstGps = gps;
        } else {
            maxDistance = Math.max(maxDistance, distance(firstGps, gps));
        }
        recent.add(gps);
        while (gps.timestamp - recent.get(0).timestamp > LOW_DISPLACEMENT_WINDOW_MILLIS) {
            recent.remove(0);
        }
    }

    @Override
    public boolean isValid() {
        if (recent.isEmpty() || last().timestamp - startTimestamp < VALIDITY_DECISION_MILLIS) {
            return true;
        }
        return maxDistance >= VALID_DISTANCE_METERS || highSpeedPointCount >= VALID_HIGH_SPEED_POINTS;
    }

    @Override
    public boolean isLowDisplacement() {
        if (recent.isEmpty() || last().timestamp - recent.get(0).timestamp < LOW_DISPLACEMENT_WINDOW_MILLIS) {
            return false;
        }
        for (GPS gps : recent) {
            if (distance(gps, last()) > LOW_DISPLACEMENT_METERS) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isWalking() {
        if (recent.isEmpty()) {
            return false;
        }
        long since = last().timestamp - WALKING_WINDOW_MILLIS;
        // Not yet a full minute of fixes.
        if (recent.get(0).timestamp > since) {
            return false;
        }
        for (GPS gps : recent) {
            if (gps.timestamp >= since && (gps.estimatedSpeed < MIN_WALKING_SPEED_MPS
                    || gps.estimatedSpeed >= MIN_DRIVING_SPEED_MPS)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isCollisionInProcess() {
        return false;
    }

    private GPS last() {
        return recent.get(recent.size() - 1);
    }

    private static double distance(GPS from, GPS to) {
        return GeoUtils.distance(from.latitude, from.longitude, to.latitude, to.longitude);
    }
}
