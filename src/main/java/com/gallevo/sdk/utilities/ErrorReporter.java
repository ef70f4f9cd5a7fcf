package com.gallevo.sdk.utilities;

/**
 * Errors the SDK notices but carries on from.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    /**
     * Logs the error reported where the caller is.
     */
    public static void reportError() {
        Logger2.warning("ErrorReporter", "reportError", "at " + new Throwable().getStackTrace()[1]);
    }

    public static void log(String message) {
        Logger2.warning("ErrorReporter", "log", message);
    }
}
