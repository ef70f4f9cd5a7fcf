// Replacement for ActiveAndroid's Log (not served): android.util.Log under the tag given, only
// while ActiveAndroid.setLoggingEnabled(true).
package com.activeandroid.util;

public final class Log {
    private static boolean enabled;

    private Log() {
    }

    public static void setEnabled(boolean enabled) {
        Log.enabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void v(String msg) {
        if (enabled) {
            android.util.Log.v("ActiveAndroid", msg);
        }
    }
}
