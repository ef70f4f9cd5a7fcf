/*
 * Reads power saver and background restriction settings from the system services, each check
 * returning a plain boolean.
 */
package com.gallevo.sdk.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * The device's power settings that bear on location updates.
 */
public final class PowerUtils {

    private PowerUtils() {
    }

    public static boolean isPowerSaverModeEnabled(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager reads as power saver off.
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    /**
     * Before Android 9 power saving always limits location.
     */
    public static boolean isPowerSaverAffectingLocation(Context context) {
        // On these releases the answer is true whether or not the saver is on; it says what the
        // saver does to location.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Any location mode other than NO_CHANGE counts as limiting location.
        return powerManager.getLocationPowerSaveMode() != PowerManager.LOCATION_MODE_NO_CHANGE;
    }

    public static boolean isBackgroundRestricted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Background restriction has no API before Android 9, so it reads as not restricted.
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isBackgroundRestricted();
    }
}
