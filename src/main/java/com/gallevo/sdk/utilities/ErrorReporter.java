package com.gallevo.sdk.utilities;

/**
 * Errors the SDK notices but carries on from.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void log(String message) {
        Logger2.warning("ErrorReporter", "log", message);
    }
}
