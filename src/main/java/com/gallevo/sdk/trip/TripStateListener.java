package com.gallevo.sdk.trip;

/**
 * The engine's side of a detection session.
 */
public interface TripStateListener {

    /**
     * Drops the sensor input queued for the phase that is being left.
     */
    void clearPending();

    /**
     * Ends the session: no more input reaches its states.
     */
    void stop();
}
