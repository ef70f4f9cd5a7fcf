/*
 * Receives the Gallevo SDK's drive events. Most events only show a notification, but drive end and
 * drive analysis both record the trip and ask the app's tracker to recompute its detection mode.
 * Trip recording is posted to a Handler. It either adds a converted trip to the user profile or
 * keeps the raw drive info in a temporary list, where the analyzed version of a drive updates the
 * estimated one added at drive end. The tracker comes from the application context, which must
 * implement TrackerHolder.
 */
package com.valsaren.android.base.statistics.gallevo;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.statistics.DriveTracker;
import com.valsaren.android.base.statistics.TrackerHolder;
import com.gallevo.sdk.AccidentInfo;
import com.gallevo.sdk.AnalyzedDriveInfo;
import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.DriveResumeInfo;
import com.gallevo.sdk.DriveStartInfo;
import com.gallevo.sdk.EstimatedDriveInfo;
import com.gallevo.sdk.Gallevo;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoDriveType;

import mivono.android.navigationsystem.userprofile.UserProfileManager;

public class MyGallevoBroadcastReceiver extends GallevoBroadcastReceiver {

    /**
     * Fetched from the application by getTracker on first use and reused after that.
     */
    private DriveTracker tracker;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the receiver, and trip
     * handling is queued there instead of run inline.
     */
    private final Handler handler = new Handler();

    @Override
    public void onDriveStart(Context context, DriveStartInfo driveStartInfo) {
        GallevoUtils.showNotification(context, "Drive started");
    }

    @Override
    public void onDriveEnd(Context context, EstimatedDriveInfo estimatedDriveInfo) {
        GallevoUtils.showNotification(context, "Drive finished, type = " + estimatedDriveInfo.driveType.name());

        handler.post(() -> handleDriveInfo(context, estimatedDriveInfo, false));

        getTracker(context)
            .updateDetectionMode(null);
    }

    @Override
    public void onDriveAnalyzed(final Context context, AnalyzedDriveInfo driveInfo) {
        GallevoUtils.showNotification(context, "Drive analyzed");

        handler.post(() -> handleDriveInfo(context, driveInfo, true));

        getTracker(context)
                .updateDetectionMode(null);
    }

    @Override
    public void onDriveResume(Context context, DriveResumeInfo driveResumeInfo) {
        GallevoUtils.showNotification(context, "Drive resumed");
    }

    @Override
    public void onAccident(Context context, AccidentInfo accidentInfo) {
        GallevoUtils.showNotification(context, "Accident");
    }

    @Override
    public void onGallevoSettingsConfigChanged(Context context, boolean locationEnabled, boolean motionSensorPresent) {
    }

    @NonNull
    private DriveTracker getTracker(Context context) {
        // This runs on every getTracker call, so debug data and logs are uploaded at each drive
        // end and each analysis.
        Gallevo.uploadAllDebugDataAndLogs(context);

        if (tracker == null) {
            Context applicationContext = context.getApplicationContext();

            if (applicationContext instanceof TrackerHolder) {
                this.tracker = ((TrackerHolder) applicationContext).getTracker();

            } else {
                // Fails hard, because without a TrackerHolder application the detection mode
                // cannot be recomputed.
                throw new RuntimeException("Context must implement TrackerHolder");
            }
        }

        return tracker;
    }

    private void handleDriveInfo(Context context, DriveInfo driveInfo, boolean analyzed) {
        // Invalid drives are neither added to the profile nor stored in the temporary list.
        if (driveInfo.driveType == GallevoDriveType.INVALID) {
            return;
        }

        Context applicationContext = context.getApplicationContext();

        if (applicationContext instanceof ValsarenApplication) {
            ValsarenApplication application = (ValsarenApplication) applicationContext;

            if (application.shouldAddTrips()) {
                UserProfileManager userProfileManager = application.getUserProfileManager();

                userProfileManager
                    .getUserProfile()
                    .addTrip(GallevoUtils.driveInfoToTripInfo(driveInfo, analyzed, userProfileManager));

                GallevoUtils.showNotification(applicationContext, "added to trips");

            } else {
                GallevoUtils.showNotification(applicationContext, "saved to temp storage");

                TripListDetails tripListDetails = GallevoUtils.loadTripDetails(applicationContext);

                // The analyzed result updates the entry added at drive end, while an estimate is
                // appended as a new entry.
                if (analyzed) {
                    tripListDetails.updateTrip(driveInfo);
                } else {
                    tripListDetails.addTrip(driveInfo);
                }

                GallevoUtils.saveTripDetails(applicationContext, tripListDetails);
            }

        } else {
            // Only reported to Crashlytics; the drive is not stored anywhere.
            Crashlytics.logException(new RuntimeException("Context is not ValsarenApplication"));
        }
    }
}
