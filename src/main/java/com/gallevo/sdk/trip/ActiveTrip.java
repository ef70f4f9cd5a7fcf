package com.gallevo.sdk.trip;

/**
 * What the trip detector says of the trip being recorded.
 */
public interface ActiveTrip {

    /**
     * False once the trip is found to be no real drive.
     */
    boolean isValid();

    /**
     * True when the position has hardly changed for a long while.
     */
    boolean isLowDisplacement();

    boolean isWalking();

    boolean isCollisionInProcess();
}
