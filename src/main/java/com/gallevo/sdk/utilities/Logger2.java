package com.gallevo.sdk.utilities;

import android.util.Log;

/**
 * The SDK's log, one line per call: tag, method and message (a format when arguments follow).
 */
public final class Logger2 {

    private static final String TAG = "Gallevo";

    private Logger2() {
    }

    /**
     * The lowest android.util.Log level that is logged.
     */
    public static int getLogLevel() {
        return Log.DEBUG;
    }

    public static void log(String tag, String method, String message, Object... args) {
        Log.d(TAG, format(tag, method, message, args));
    }

    public static void warning(String tag, String method, String message, Object... args) {
        Log.w(TAG, format(tag, method, message, args));
    }

    private static String format(String tag, String method, String message, Object... args) {
        return tag + "." + method + ": " + (args.length == 0 ? message : String.format(message, args));
    }
}
