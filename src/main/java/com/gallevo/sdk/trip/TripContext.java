/*
 * Each input method asks the current TripState for the next phase, and moveTo applies it. On a
 * change, the old state's onTransitionActions runs with the target phase. Then state is updated, a
 * new state object is built for that phase, and its onTransition gets the previous phase. tripData
 * is shared by all states and outlives them, while recorder and listener are passed through to
 * each one.
 */
package com.gallevo.sdk.trip;

import android.support.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.tracking.TripRecorder;

/**
 * One drive detection session: it passes each input to the state of the current phase and
 * carries out the phase change that the state answers with.
 */
public final class TripContext {

    /**
     * Kept in step with tripState, because moveTo changes both together.
     */
    public TripPhase state = TripPhase.START;
    public final TripData tripData = new TripData();
    /**
     * The trip being recorded, as its detector sees it.
     */
    public final ActiveTrip current;

    private final TripRecorder recorder;
    private final TripStateListener listener;
    private TripState tripState;
    private String manualTrackingId;

    public TripContext(ActiveTrip current, TripRecorder recorder, TripStateListener listener) {
        this.current = current;
        this.recorder = recorder;
        this.listener = listener;
        // The first state is built directly, so onTransition is not called and StartState's
        // unexpected-entry log is not reached at startup.
        this.tripState = new StartState(this);
    }

    public void onModeChange(GallevoDriveDetectionMode mode) {
        moveTo(tripState.onModeChange(mode));
    }

    public void onActivity(RecognizedActivity activity) {
        moveTo(tripState.onActivity(activity));
    }

    public void onLocation(GPS gps) {
        moveTo(tripState.onLocation(gps));
    }

    public void onMotion(@NonNull Motion motion) {
        moveTo(tripState.onMotion(motion));
    }

    public void onManualStart(String trackingId) {
        // Stored before dispatch because createState reads it to build ManualDriveState during
        // this same moveTo call.
        manualTrackingId = trackingId;
        moveTo(tripState.onManualStart(trackingId));
    }

    public void onManualStop() {
        moveTo(tripState.onManualStop());
    }

    private void moveTo(TripPhase next) {
        // The same phase means no actions and no new state object, so the current state keeps its
        // own fields.
        if (next == state) {
            return;
        }
        // Order matters: the state being left acts first and sees the target. state is updated
        // before the new state is built, so session.state already reads the new phase inside its
        // onTransition.
        tripState.onTransitionActions(new Transition(next, tripData), recorder);
        TripPhase previous = state;
        state = next;
        // Each entry builds a fresh object, so a state's fields last only for one stay in its
        // phase.
        tripState = createState(next);
        tripState.onTransition(new Transition(previous, tripData), recorder, listener);
    }

    private TripState createState(TripPhase phase) {
        switch (phase) {
            case START:
                return new StartState(this);
            case HIGH_POWER_READY_FOR_DRIVE:
                return new HighPowerReadyState(this);
            case IN_DRIVE:
                return new InDriveState(this, listener);
            case DRIVE_ENDING:
                return new DriveEndingState(this);
            case DRIVE_ENDING_BY_WALKING:
                return new WalkingEndState(this);
            case MANUAL_DRIVE:
                return new ManualDriveState(manualTrackingId, this, recorder);
            case END:
                return new EndState(this);
            default:
                // PARTIAL_TRIP, MAYBE_IN_DRIVE and TEARDOWN have no state here, so a state that
                // returns one of them makes this throw.
                throw new IllegalStateException("No state for phase " + phase.name());
        }
    }
}
