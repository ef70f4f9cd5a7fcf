/*
 * Turns Play services availability into a setting error, or null when ActivityRecognitionUtils
 * reports SUCCESS.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;

import com.gallevo.sdk.GallevoIssueType;
import com.gallevo.sdk.GallevoSettingError;

public final class GooglePlayServicesUtils {

    private GooglePlayServicesUtils() {
    }

    /**
     * Null when Play services can be used.
     */
    public static GallevoSettingError getPlayServicesError(Context context) {
        // Any result other than SUCCESS gives the same error type, whatever the reason.
        return ActivityRecognitionUtils.isAvailable(context) ? null
                : new GallevoSettingError(GallevoIssueType.GOOGLE_PLAY_SERVICES_UNAVAILABLE);
    }
}
