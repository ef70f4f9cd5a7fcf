package com.gallevo.sdk.tracking;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.sensors.NativeGps;
import com.gallevo.sdk.swig.CTripEndReason;
import com.gallevo.sdk.swig.CTripProcessor;
import com.gallevo.sdk.swig.CTripProcessorCallback;
import com.gallevo.sdk.swig.CTripStartReason;
import com.gallevo.sdk.trip.ActiveTrip;
import com.gallevo.sdk.utilities.GeoUtils;

import java.util.ArrayList;

/**
 * Judges the trip in progress. Walking and collisions come from the native trip processor, which
 * is fed the trip's fixes. From the accurate fixes themselves: the trip is valid once it has gone
 * 500 m from its first fix or been fast (7.5 m/s) five times, decided after eight minutes; its
 * displacement is low when ten minutes of fixes stay within 100 m.
 */
public final class TripMonitor extends CTripProcessorCallback implements ActiveTrip {

    private static final double MAX_ACCURACY_METERS = 65.0;
    private static final long VALIDITY_DECISION_MILLIS = 480000L;
    private static final double VALID_DISTANCE_METERS = 500.0;
    private static final double HIGH_SPEED_MPS = 7.5;
    private static final int VALID_HIGH_SPEED_POINTS = 5;
    private static final long LOW_DISPLACEMENT_WINDOW_MILLIS = 600000L;
    private static final double LOW_DISPLACEMENT_METERS = 100.0;

    private final CTripProcessor processor = new CTripProcessor(this);
    private boolean started;
    private boolean walking;
    private long startTimestamp;
    private GPS firstGps;
    private double maxDistance;
    private int highSpeedPointCount;
    private final ArrayList<GPS> recent = new ArrayList<GPS>();

    public void start(long startTimestamp, boolean manual) {
        this.startTimestamp = startTimestamp;
        firstGps = null;
        maxDistance = 0.0;
        highSpeedPointCount = 0;
        walking = false;
        recent.clear();
        processor.enableWalkingDetector();
        processor.startTrip(startTimestamp, manual ? CTripStartReason.MANUAL : CTripStartReason.AUTO);
        started = true;
    }

    public void end(long endTimestamp, GPS lastLocation) {
        if (started) {
            processor.endTrip(endTimestamp, lastLocation == null ? null : new NativeGps(lastLocation),
                    CTripEndReason.OTHER);
            processor.disableWalkingDetector();
            started = false;
        }
    }

    public void onGps(GPS gps) {
        if (!started || gps.horizontalAccuracy > MAX_ACCURACY_METERS || gps.timestamp < startTimestamp) {
            return;
        }
        processor.processGps(new NativeGps(gps));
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
    public void onWalkingStatusChanged(boolean walking) {
        this.walking = walking;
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
        return walking;
    }

    @Override
    public boolean isCollisionInProcess() {
        return started && processor.isCollisionInProcess();
    }

    private GPS last() {
        return recent.get(recent.size() - 1);
    }

    private static double distance(GPS from, GPS to) {
        return GeoUtils.distance(from.latitude, from.longitude, to.latitude, to.longitude);
    }
}
