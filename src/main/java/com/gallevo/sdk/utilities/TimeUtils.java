package com.gallevo.sdk.utilities;

import android.os.SystemClock;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Wall clock, epoch milliseconds.
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Converts a time on the elapsed-since-boot clock to wall clock.
     */
    public static long elapsedRealtimeToTimestamp(long elapsedRealtimeMillis) {
        return getTimestamp() - (SystemClock.elapsedRealtime() - elapsedRealtimeMillis);
    }
}
