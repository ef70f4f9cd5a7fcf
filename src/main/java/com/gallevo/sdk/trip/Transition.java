package com.gallevo.sdk.trip;

/**
 * A change of phase. The state entered gets the phase it comes from; the state left (in
 * onTransitionActions) gets the phase it goes to.
 */
public final class Transition {

    public final TripPhase state;
    public final TripData tripData;

    Transition(TripPhase state, TripData tripData) {
        this.state = state;
        this.tripData = tripData;
    }
}
