package com.gallevo.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Implemented by the app (with a public no-argument constructor) to give the notifications the
 * SDK shows while it records.
 */
public interface GallevoNotificationProvider {

    /**
     * Shown from API 26 while the SDK checks whether a drive has begun.
     */
    @NonNull
    GallevoNotificationContainer getMaybeInDriveNotificationContainer(@NonNull Context context);

    @NonNull
    GallevoNotificationContainer getInDriveNotificationContainer(@NonNull Context context);
}
