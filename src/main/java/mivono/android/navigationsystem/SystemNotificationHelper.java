package mivono.android.navigationsystem;

import android.content.Context;

/**
 * Holds the application context that the engine's system notifications are shown with.
 */
class SystemNotificationHelper {
    private static Context applicationContext;

    static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
