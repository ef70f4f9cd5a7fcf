/*
 * Starting phase of a session. Activity, location and motion input return the current phase, so
 * the session makes no change. Only AUTO_ON moves on, to HIGH_POWER_READY_FOR_DRIVE, and a manual
 * start leads to MANUAL_DRIVE. Entering this state through a phase change does nothing but log.
 */
package com.gallevo.sdk.trip;

import android.support.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.tracking.TripRecorder;

/**
 * The phase a session begins in: nothing is tracked until auto detection is on or a manual drive
 * starts.
 */
final class StartState extends TripState {

    StartState(TripContext context) {
        super(TripPhase.START, context, 4);
    }

    @Override
    protected TripPhase onModeChange(GallevoDriveDetectionMode driveDetectionMode) {
        if (driveDetectionMode == GallevoDriveDetectionMode.AUTO_ON) {
            return TripPhase.HIGH_POWER_READY_FOR_DRIVE;
        }
        // Any other mode returns the current phase, which makes TripContext.moveTo return without
        // acting.
        return session.state;
    }

    @Override
    public TripPhase onActivity(RecognizedActivity activity) {
        return session.state;
    }

    @Override
    public TripPhase onLocation(GPS gps) {
        return session.state;
    }

    @Override
    public TripPhase onMotion(@NonNull Motion motion) {
        return session.state;
    }

    @Override
    public TripPhase onManualStart(String trackingId) {
        return TripPhase.MANUAL_DRIVE;
    }

    @Override
    public TripPhase onManualStop() {
        // A manual stop with no manual drive running is logged and ignored.
        logError("Manual Drive end cannot be called in state: " + session.state.name());
        return session.state;
    }

    @Override
    public void onTransition(Transition transition, TripRecorder recorder, TripStateListener listener) {
        // Any entry into START through a phase change is only logged as unexpected; nothing is
        // started or stopped.
        transitionTo(transition.state);
    }
}
