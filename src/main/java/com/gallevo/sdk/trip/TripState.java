package com.gallevo.sdk.trip;

import android.support.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.tracking.TripRecorder;
import com.gallevo.sdk.utilities.Logger2;

/**
 * One phase of drive detection. Each input returns the phase to be in next; the session then
 * tells the state it enters, through onTransition, which phase it comes from.
 */
public abstract class TripState {

    final TripPhase phase;
    /**
     * The session: its current phase and the trip data.
     */
    protected final TripContext session;
    /**
     * The same session, read for the trip being recorded (trips.current).
     */
    protected final TripContext trips;
    /**
     * The value each state declares (0 or 4).
     */
    final int flags;

    TripState(TripPhase phase, TripContext context, int flags) {
        this.phase = phase;
        this.session = context;
        this.trips = context;
        this.flags = flags;
    }

    protected abstract TripPhase onModeChange(GallevoDriveDetectionMode driveDetectionMode);

    public abstract TripPhase onActivity(RecognizedActivity activity);

    public abstract TripPhase onLocation(GPS gps);

    public abstract TripPhase onMotion(@NonNull Motion motion);

    public abstract TripPhase onManualStart(String trackingId);

    public abstract TripPhase onManualStop();

    public abstract void onTransition(Transition transition, TripRecorder recorder, TripStateListener listener);

    /**
     * Called on the state being left, with the phase it goes to.
     */
    public void onTransitionActions(Transition transition, TripRecorder recorder) {
    }

    /**
     * A phase this one is not entered from: only logged.
     */
    protected void transitionTo(TripPhase from) {
        logError("Unexpected transition from " + from.name() + " to " + phase.name());
    }

    protected void logError(String message) {
        Logger2.warning("TripState", phase.name(), message);
    }
}
