/*
 * Checks the fine location grant only; coarse location alone counts as no permission.
 */
package com.gallevo.sdk.utilities;

import android.Manifest;
import android.content.Context;

public final class LocationUtils {

    private LocationUtils() {
    }

    public static boolean hasLocationPermission(Context context) {
        return PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
