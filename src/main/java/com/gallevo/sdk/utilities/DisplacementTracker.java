package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Watches accurate fixes for a move of at least a given distance within a time window. Once
 * found, startTimestamp is the time of the fix that completed the move and elapsedSeconds the
 * time the move took.
 */
public class DisplacementTracker {

    private static final double MAX_ACCURACY_METERS = 65.0;

    /**
     * The fixes of the window, oldest first.
     */
    public final TreeSet<GPS> locationHistory = new TreeSet<GPS>(new Comparator<GPS>() {
        @Override
        public int compare(GPS a, GPS b) {
            return Long.compare(a.timestamp, b.timestamp);
        }
    });
    public long startTimestamp = -1;
    public long elapsedSeconds = 0;

    private final long sinceTimestamp;
    private final double displacementMeters;
    private final long windowMillis;

    /**
     * Fixes taken before sinceTimestamp are ignored.
     */
    public DisplacementTracker(long sinceTimestamp, double displacementMeters, long windowMillis) {
        this.sinceTimestamp = sinceTimestamp;
        this.displacementMeters = displacementMeters;
        this.windowMillis = windowMillis;
    }

    public void update(GPS gps) {
        if (gps.timestamp < sinceTimestamp || gps.horizontalAccuracy > MAX_ACCURACY_METERS) {
            return;
        }
        locationHistory.add(gps);
        while (gps.timestamp - locationHistory.first().timestamp > windowMillis) {
            locationHistory.pollFirst();
        }
        GPS first = locationHistory.first();
        if (startTimestamp == -1 && GeoUtils.distance(first.latitude, first.longitude,
                gps.latitude, gps.longitude) >= displacementMeters) {
            startTimestamp = gps.timestamp;
            elapsedSeconds = (gps.timestamp - first.timestamp) / 1000;
        }
    }

    public boolean hasDisplacement() {
        return startTimestamp > 0;
    }
}
