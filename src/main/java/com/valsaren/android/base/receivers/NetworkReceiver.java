/*
 * Uses network broadcasts as a chance to initialize the application's drive tracker if that has
 * not happened yet, and offers a static connectivity check.
 */
package com.valsaren.android.base.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valsaren.android.base.statistics.DriveTracker;
import com.valsaren.android.base.statistics.TrackerHolder;
import com.valsaren.android.base.statistics.gallevo.GallevoUtils;

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Looked up from the application once and reused for later broadcasts that reach the same
     * receiver instance.
     */
    private DriveTracker tracker;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (tracker == null &&
                context.getApplicationContext() instanceof TrackerHolder) {
            TrackerHolder trackerHolder = (TrackerHolder) context.getApplicationContext();
            tracker = trackerHolder.getTracker();
        }

        // The intent is never inspected, so initialization is attempted whatever the new network
        // state is.
        if (tracker != null && !tracker.isInitialized()) {
            tracker.initialize(GallevoUtils.loadTrackerConfiguration(context), null);

            GallevoUtils.showNotification(context, "initialize on network state changed");
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network gives null, which counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}
