package com.gallevo.sdk.thrift;

/**
 * Why a trip ended; the names are the end reasons the trip states record.
 */
public enum ZDRTripEndReason {
    ManualStop,
    DriveTimeout,
    WalkingDetector,
    AutoOff,
    InvalidTrip,
    ManualStart,
    LowDisplacement,
    WalkingActivity,
    PartialTrip,
    Teardown,
    FalseDetection
}
