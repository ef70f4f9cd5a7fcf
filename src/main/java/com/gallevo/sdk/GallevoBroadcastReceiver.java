/*
 * onReceive reads the "data" extra and the action, then calls the one abstract callback that
 * matches the action, casting the data to that event's report type. For the analyzed event,
 * TripUtils first turns the Trip into an AnalyzedDriveInfo. Unknown actions are ignored.
 */
package com.gallevo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.utilities.TripUtils;

import java.io.Serializable;

/**
 * Extended by the app and named in {@link Gallevo#setup}; the SDK sends it each drive event as an
 * explicit broadcast, the event's report in the extra "data".
 */
public abstract class GallevoBroadcastReceiver extends BroadcastReceiver {

    public static final String EXTRA_DATA = "data";

    public static final String DRIVE_START = "com.gallevo.sdk.drive_start";
    public static final String DRIVE_END = "com.gallevo.sdk.drive_end";
    /**
     * Its data is the analyzed trip.
     */
    public static final String DRIVE_ANALYZED = "com.gallevo.sdk.drive_analyzed";
    public static final String DRIVE_RESUME = "com.gallevo.sdk.drive_resume";
    public static final String ACCIDENT = "com.gallevo.sdk.accident";

    public abstract void onDriveStart(Context context, DriveStartInfo driveStartInfo);

    public abstract void onDriveEnd(Context context, EstimatedDriveInfo estimatedDriveInfo);

    public abstract void onDriveAnalyzed(Context context, AnalyzedDriveInfo driveInfo);

    public abstract void onDriveResume(Context context, DriveResumeInfo driveResumeInfo);

    public abstract void onAccident(Context context, AccidentInfo accidentInfo);

    public abstract void onGallevoSettingsConfigChanged(Context context, boolean locationEnabled, boolean motionSensorPresent);

    /**
     * Final, so subclasses implement only the event callbacks and cannot change how events are
     * dispatched.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Each action's data must be of the type its case casts to, or the cast throws
        // ClassCastException.
        Serializable data = intent.getSerializableExtra(EXTRA_DATA);
        // String.valueOf turns a null action into "null", which matches no case, so the switch
        // does not throw.
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case DRIVE_START:
                onDriveStart(context, (DriveStartInfo) data);
                break;
            case DRIVE_END:
                onDriveEnd(context, (EstimatedDriveInfo) data);
                break;
            case DRIVE_ANALYZED:
                // This is the only event whose data is converted: the Trip becomes an
                // AnalyzedDriveInfo, using the context.
                onDriveAnalyzed(context, TripUtils.toAnalyzedDriveInfo(context, (Trip) data));
                break;
            case DRIVE_RESUME:
                onDriveResume(context, (DriveResumeInfo) data);
                break;
            case ACCIDENT:
                onAccident(context, (AccidentInfo) data);
                break;
            default:
                break;
        }
    }
}
