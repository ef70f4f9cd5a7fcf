/*
 * Stand-in for the native detector library "cdetectorlib", which can't be had. A Robolectric
 * shadow of CTripProcessor: during a trip its walking detector looks at the last minute of
 * accurate fixes and reports walking, through the processor's callback, when a full minute moved
 * at walking pace (0.5 to 2.2352 m/s), and lists it among the enabled components while enabled.
 * Collisions need motion input, which it does not read, so none is ever in process; the other
 * natives (event detectors, bicycling, trip trail, PGR distance, motion input) keep Robolectric's
 * defaults: no component of theirs runs.
 */
package com.gallevo.sdk.swig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

@Implements(CTripProcessor.class)
public class ShadowCTripProcessor {
    private static final long WALKING_WINDOW_MILLIS = 60000L;
    private static final double MIN_WALKING_SPEED = 0.5;
    private static final double MIN_DRIVING_SPEED = 2.2351999282836914;
    private static final double MAX_ACCURACY_METERS = 65.0;

    @RealObject
    private CTripProcessor realObject;

    private boolean tripActive;
    private boolean walkingEnabled;
    private boolean walking;
    /** Accurate fixes of the trip: the last minute and the one before it. */
    private final ArrayDeque<CGps> window = new ArrayDeque<>();

    @Implementation
    protected void startTrip(long startTimestamp, CTripStartReason reason) {
        tripActive = true;
        walking = false;
        window.clear();
    }

    @Implementation
    protected void endTrip(long endTimestamp, CGps lastLocation, CTripEndReason reason) {
        tripActive = false;
    }

    @Implementation
    protected void enableWalkingDetector() {
        walkingEnabled = true;
    }

    @Implementation
    protected void disableWalkingDetector() {
        walkingEnabled = false;
    }

    @Implementation
    protected CStringList getEnabledComponentsList() {
        List<String> components = new ArrayList<>();
        if (walkingEnabled) {
            components.add(ShadowCdetectorlib.WALKING_DETECTOR_ID);
        }
        return new CStringList(components);
    }

    @Implementation
    protected boolean isCollisionInProcess() {
        return false;
    }

    @Implementation
    protected void processGps(CGps gps) {
        if (!tripActive || !walkingEnabled || gps == null || gps.horizontalAccuracy > MAX_ACCURACY_METERS) {
            return;
        }
        window.addLast(gps);
        long since = gps.timestamp - WALKING_WINDOW_MILLIS;
        while (window.size() > 1 && secondTimestamp() <= since) {
            window.removeFirst();
        }
        boolean nowWalking = window.getFirst().timestamp <= since;
        for (CGps fix : window) {
            if (fix.timestamp >= since && (fix.speed < MIN_WALKING_SPEED || fix.speed >= MIN_DRIVING_SPEED)) {
                nowWalking = false;
            }
        }
        if (nowWalking != walking) {
            walking = nowWalking;
            realObject.callback.onWalkingStatusChanged(walking);
        }
    }

    private long secondTimestamp() {
        CGps first = window.removeFirst();
        long timestamp = window.getFirst().timestamp;
        window.addFirst(first);
        return timestamp;
    }
}
