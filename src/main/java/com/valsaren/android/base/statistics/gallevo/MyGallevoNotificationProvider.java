/*
 * Supplies the foreground notifications that the Gallevo SDK shows during possible and confirmed
 * drives. Both are built the same way, from the background-recording preference.
 */
package com.valsaren.android.base.statistics.gallevo;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.gallevo.sdk.GallevoNotificationContainer;
import com.gallevo.sdk.GallevoNotificationProvider;

public class MyGallevoNotificationProvider implements GallevoNotificationProvider {

    /**
     * Same value as in GallevoTracker. Both containers below use it, so the two drive
     * notifications share one ID.
     */
    private static final int FOREGROUND_MODE_NOTIFICATION_ID = 98;

    /**
     * The preference is read on each call, so a changed setting appears in the next notification
     * built.
     */
    @NonNull
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public GallevoNotificationContainer getMaybeInDriveNotificationContainer(@NonNull Context context) {
        boolean isBackgroundEnabled = PreferencesUtils.getBoolean(PreferenceManager.getDefaultSharedPreferences(context),
                SettingsKeys.RecordTripsBackground);

        return new GallevoNotificationContainer(FOREGROUND_MODE_NOTIFICATION_ID, GallevoUtils.createGallevoNotification(context, isBackgroundEnabled));
    }

    /**
     * Same content and ID as the possible-drive container, so the two drive phases show the same
     * notification.
     */
    @NonNull
    @Override
    public GallevoNotificationContainer getInDriveNotificationContainer(@NonNull Context context) {
        boolean isBackgroundEnabled = PreferencesUtils.getBoolean(PreferenceManager.getDefaultSharedPreferences(context),
                SettingsKeys.RecordTripsBackground);

        return new GallevoNotificationContainer(FOREGROUND_MODE_NOTIFICATION_ID, GallevoUtils.createGallevoNotification(context, isBackgroundEnabled));
    }
}
