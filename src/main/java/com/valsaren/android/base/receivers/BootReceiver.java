/*
 * When the application provides a drive tracker that is not yet initialized, this receiver
 * initializes it with the configuration loaded by GallevoUtils and posts a notification about it.
 */
package com.valsaren.android.base.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaren.android.base.statistics.DriveTracker;
import com.valsaren.android.base.statistics.TrackerHolder;
import com.valsaren.android.base.statistics.gallevo.GallevoUtils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getApplicationContext() instanceof TrackerHolder) {
            TrackerHolder trackerHolder = (TrackerHolder) context.getApplicationContext();
            DriveTracker tracker = trackerHolder.getTracker();

            // The isInitialized check makes repeated broadcasts harmless, and a missing tracker or
            // an application that is not a TrackerHolder leaves nothing done.
            if (tracker != null && !tracker.isInitialized()) {
                tracker.initialize(GallevoUtils.loadTrackerConfiguration(context), null);

                GallevoUtils.showNotification(context, "initialize on boot completed");
            }
        }
    }
}
