package com.gallevo.sdk.trip;

final class TripTimeouts {

    /**
     * How long a drive may seem to be ending before it is ended; the trip's maxIdleTimeSeconds.
     */
    static final long DRIVE_TIMEOUT_SECONDS = 300;

    private TripTimeouts() {
    }
}
