package com.gallevo.sdk.utilities;

import android.os.Looper;

/**
 * Logs SDK work that runs on the main thread, where it may hold up the app.
 */
public final class ThreadChecker {

    private ThreadChecker() {
    }

    public static void checkThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger2.warning("ThreadChecker", "checkThread", "on the main thread: "
                    + new Throwable().getStackTrace()[1]);
        }
    }
}
