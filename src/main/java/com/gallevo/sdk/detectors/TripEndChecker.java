package com.gallevo.sdk.detectors;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.GeoUtils;

import java.util.ArrayList;

/**
 * Finds the end of a trip: ten minutes of accurate fixes that stay within 100 m.
 */
public final class TripEndChecker {

    private static final double MAX_ACCURACY_METERS = 65.0;
    private static final long LOW_DISPLACEMENT_WINDOW_MILLIS = 600000L;
    private static final double LOW_DISPLACEMENT_METERS = 100.0;

    private final long startTimestamp;
    /**
     * The accurate fixes since the last one taken ten minutes or more before the newest, oldest
     * first: the shortest run that spans ten minutes, once there is one.
     */
    private final ArrayList<GPS> recent = new ArrayList<GPS>();

    public TripEndChecker(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void addGps(GPS gps) {
        if (gps.horizontalAccuracy > MAX_ACCURACY_METERS || gps.timestamp < startTimestamp) {
            return;
        }
        recent.add(gps);
        while (recent.size() > 1 && gps.timestamp - recent.get(1).timestamp >= LOW_DISPLACEMENT_WINDOW_MILLIS) {
            recent.remove(0);
        }
    }

    public boolean isTripEndReached() {
        if (recent.isEmpty()) {
            return false;
        }
        GPS last = recent.get(recent.size() - 1);
        if (last.timestamp - recent.get(0).timestamp < LOW_DISPLACEMENT_WINDOW_MILLIS) {
            return false;
        }
        for (GPS gps : recent) {
            if (GeoUtils.distance(gps.latitude, gps.longitude, last.latitude, last.longitude)
                    > LOW_DISPLACEMENT_METERS) {
                return false;
            }
        }
        return true;
    }
}
