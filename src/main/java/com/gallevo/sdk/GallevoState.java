/*
 * An immutable snapshot of whether a drive is being recorded, whether a foreground service is
 * running, and the current detection mode.
 */
package com.gallevo.sdk;

public class GallevoState {

    public final boolean isDriveInProgress;
    public final boolean isForegroundService;
    public final GallevoDriveDetectionMode driveDetectionMode;

    public GallevoState(boolean isDriveInProgress, boolean isForegroundService, GallevoDriveDetectionMode driveDetectionMode) {
        this.isDriveInProgress = isDriveInProgress;
        this.isForegroundService = isForegroundService;
        this.driveDetectionMode = driveDetectionMode;
    }
}
