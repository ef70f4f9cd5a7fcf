package com.gallevo.sdk.tripstart;

/**
 * What a trip start comes from outside the detection states.
 */
public enum TripStartSource {
    PARTIAL_TRIP
}
