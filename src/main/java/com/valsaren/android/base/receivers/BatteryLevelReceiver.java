/*
 * Reacts to battery broadcasts by asking the application's drive tracker to update its detection
 * mode, but only when the reported level differs from the last one seen.
 */
package com.valsaren.android.base.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.valsaren.android.base.statistics.DriveTracker;
import com.valsaren.android.base.statistics.TrackerHolder;

public class BatteryLevelReceiver extends BroadcastReceiver {

    private DriveTracker tracker;
    /**
     * -1 is both the start value and the fallback for a missing intent or extra, so such
     * broadcasts change nothing until a real level has been seen.
     */
    private int lastBatteryLevel = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int batteryLevel = -1;
        if (intent != null) {
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }

        if (lastBatteryLevel != batteryLevel) {
            lastBatteryLevel = batteryLevel;
            if (tracker == null &&
                    context.getApplicationContext() instanceof TrackerHolder) {
                TrackerHolder trackerHolder = (TrackerHolder) context.getApplicationContext();
                tracker = trackerHolder.getTracker();
            }

            if (tracker != null) {
                tracker.updateDetectionMode(null);
            }
        }
    }
}
