package com.gallevo.sdk.tracking;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.thrift.ZDRTripStartReason;

/**
 * What the trip states ask of the engine: tracking, and starting, ending and storing trips.
 */
public interface TripRecorder {

    /**
     * Enters the high power mode in which drive starts are looked for.
     */
    void beginHighPowerMode();

    /**
     * Starts the location updates that the detection states are fed with.
     */
    void startHighPowerTracking();

    void stopTracking();

    /**
     * Keeps the fix a trip about to start is to begin at; null forgets it.
     */
    void recordLocation(GPS gps);

    /**
     * A null startTimestamp means now.
     */
    void startTrip(String trackingId, Long startTimestamp, ZDRTripStartReason reason);

    void setStartLocation(GPS gps);

    void endTrip(String reason);

    /**
     * Ends the trip as no real drive.
     */
    void abortTrip(long timestamp, String reason);

    void resumePartialTrip();

    void flushPartialTrip();

    /**
     * Forgets what was recorded for the trip.
     */
    void clearRecording();
}
