package com.valsaren.android.base.common.logs;

import android.util.Log;

/**
 * Application log: tagged messages passed on to android.util.Log by level.
 */
public final class LOG {

    private LOG() {
    }

    /**
     * Logs under the application's own tag.
     */
    public static void D(String message) {
        D("Valsaren", message);
    }

    public static void D(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void I(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void W(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void E(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
