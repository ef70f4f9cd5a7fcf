package com.gallevo.sdk.detectors;

/**
 * The walking-enabled trip's end detection, which the trip processor runs: whether the trip is
 * valid and whether its end is reached.
 */
public final class TripEndDetector {

    public boolean started;
    public boolean isValid;
    public boolean tripEndReached;
    public TripValidator validator;
    public TripEndChecker endChecker;
}
