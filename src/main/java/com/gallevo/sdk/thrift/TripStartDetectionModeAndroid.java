package com.gallevo.sdk.thrift;

/**
 * How drive starts are found: from Play services' activity recognition, without it (by
 * displacement at high power), or from low power location when activity recognition fails.
 */
public enum TripStartDetectionModeAndroid {
    GoogleActivityRecognitionMode,
    NoGoogleActivityRecognitionMode,
    FallbackNoPowerLocation
}
