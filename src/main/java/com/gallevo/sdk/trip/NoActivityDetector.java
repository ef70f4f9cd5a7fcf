package com.gallevo.sdk.trip;

import com.gallevo.sdk.utilities.DisplacementTracker;

/**
 * Detects a drive start without activity recognition: 200 m covered within two minutes is
 * faster than walking.
 */
final class NoActivityDetector extends DisplacementTracker {

    NoActivityDetector(long sinceTimestamp) {
        super(sinceTimestamp, 200.0, 120000L);
    }
}
