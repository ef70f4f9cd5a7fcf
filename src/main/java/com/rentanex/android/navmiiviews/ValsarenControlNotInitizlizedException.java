package com.rentanex.android.navmiiviews;

/**
 * Thrown when the SDK control is asked for before it has been set.
 */
public class ValsarenControlNotInitizlizedException extends RuntimeException {

    public ValsarenControlNotInitizlizedException() {
        super("ValsarenControl is not initialized");
    }
}
