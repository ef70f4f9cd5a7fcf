package com.gallevo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Extended by the app and named in {@link Gallevo#setup}; the SDK sends it each drive event as an
 * explicit broadcast.
 */
public abstract class GallevoBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.gallevo.sdk.broadcast";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_INFO = "info";

    public static final int DRIVE_START = 0;
    public static final int DRIVE_END = 1;
    public static final int DRIVE_ANALYZED = 2;
    public static final int DRIVE_RESUME = 3;
    public static final int ACCIDENT = 4;
    public static final int SETTINGS = 5;

    public static final String EXTRA_LOCATION_ENABLED = "locationEnabled";
    public static final String EXTRA_MOTION_SENSOR = "motionSensorPresent";

    public abstract void onDriveStart(Context context, DriveStartInfo driveStartInfo);

    public abstract void onDriveEnd(Context context, EstimatedDriveInfo estimatedDriveInfo);

    public abstract void onDriveAnalyzed(Context context, AnalyzedDriveInfo driveInfo);

    public abstract void onDriveResume(Context context, DriveResumeInfo driveResumeInfo);

    public abstract void onAccident(Context context, AccidentInfo accidentInfo);

    public abstract void onGallevoSettingsConfigChanged(Context context, boolean locationEnabled, boolean motionSensorPresent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        Serializable info = intent.getSerializableExtra(EXTRA_INFO);
        switch (intent.getIntExtra(EXTRA_TYPE, -1)) {
            case DRIVE_START:
                onDriveStart(context, (DriveStartInfo) info);
                break;
            case DRIVE_END:
                onDriveEnd(context, (EstimatedDriveInfo) info);
                break;
            case DRIVE_ANALYZED:
                onDriveAnalyzed(context, (AnalyzedDriveInfo) info);
                break;
            case DRIVE_RESUME:
                onDriveResume(context, (DriveResumeInfo) info);
                break;
            case ACCIDENT:
                onAccident(context, (AccidentInfo) info);
                break;
            case SETTINGS:
                onGallevoSettingsConfigChanged(context,
                        intent.getBooleanExtra(EXTRA_LOCATION_ENABLED, false),
                        intent.getBooleanExtra(EXTRA_MOTION_SENSOR, false));
                break;
            default:
                break;
        }
    }

    /**
     * The explicit intent that carries one event to the app's receiver.
     */
    public static Intent createIntent(Context context, Class<?> receiverClass, int type, Serializable info) {
        return new Intent(ACTION)
                .setClass(context, receiverClass)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_INFO, info);
    }
}
