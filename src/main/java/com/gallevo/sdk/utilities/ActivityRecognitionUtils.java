package com.gallevo.sdk.utilities;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Play services' activity recognition can be used.
 */
public final class ActivityRecognitionUtils {

    /**
     * The app may receive activity updates.
     */
    public static final int STATE_GRANTED = 3;
    public static final int STATE_DENIED = 2;

    private ActivityRecognitionUtils() {
    }

    public static boolean isAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * The runtime permission exists from Android 10; before it activity updates need none.
     */
    public static int getState(Context context) {
        return Build.VERSION.SDK_INT < 29
                || PermissionUtils.hasPermission(context, Manifest.permission.ACTIVITY_RECOGNITION)
                ? STATE_GRANTED : STATE_DENIED;
    }
}
