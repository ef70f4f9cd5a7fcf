package com.gallevo.sdk.storage;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixes and events of the current recording, in arrival order; cleared when a recording is
 * done with.
 */
public class DataStore {

    private final ArrayList<GPS> gpsPoints = new ArrayList<GPS>();
    /**
     * Events of the event detectors, which this build does not run yet.
     */
    private final ArrayList<Event> events = new ArrayList<Event>();

    public synchronized void addGps(GPS gps) {
        gpsPoints.add(gps);
    }

    /**
     * Fixes with start <= timestamp <= end.
     */
    public synchronized ArrayList<GPS> getGpsPoints(long start, long end) {
        ArrayList<GPS> result = new ArrayList<GPS>();
        for (GPS gps : gpsPoints) {
            if (gps.timestamp >= start && gps.timestamp <= end) {
                result.add(gps);
            }
        }
        return result;
    }

    /**
     * Events that end within [start, end].
     */
    public synchronized List<Event> getEvents(long start, long end) {
        List<Event> result = new ArrayList<Event>();
        for (Event event : events) {
            if (event.timestampEnd >= start && event.timestampEnd <= end) {
                result.add(event);
            }
        }
        return result;
    }

    public synchronized void removeGpsBefore(long timestamp) {
        while (!gpsPoints.isEmpty() && gpsPoints.get(0).timestamp < timestamp) {
            gpsPoints.remove(0);
        }
    }

    public synchronized void clear() {
        gpsPoints.clear();
        events.clear();
    }
}
