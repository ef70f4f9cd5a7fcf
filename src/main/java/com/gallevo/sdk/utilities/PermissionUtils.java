package com.gallevo.sdk.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionUtils {

    /**
     * The Android release the trips are recorded on.
     */
    public static final String deviceVersion = Build.VERSION.RELEASE;

    private PermissionUtils() {
    }

    /**
     * Before Doze (API 23) a device is not held asleep, so no alarm is needed outside a trip.
     */
    public static boolean canSkipWakeupAlarm() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
