package com.gallevo.sdk.trip;

/**
 * The phases of drive detection. HighPowerReadyState dispatches on the ordinals, so the order is
 * fixed.
 */
public enum TripPhase {
    START,
    PARTIAL_TRIP,
    MAYBE_IN_DRIVE,
    HIGH_POWER_READY_FOR_DRIVE,
    IN_DRIVE,
    DRIVE_ENDING,
    DRIVE_ENDING_BY_WALKING,
    MANUAL_DRIVE,
    END,
    TEARDOWN
}
