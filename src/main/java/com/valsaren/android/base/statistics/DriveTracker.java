/*
 * Contract for a drive-detection tracker: start and stop it, set or recompute its auto-detection
 * mode, and query setup, drive and foreground state, with optional completion callbacks.
 */
package com.valsaren.android.base.statistics;

import android.support.annotation.Nullable;

public interface DriveTracker {

    void initialize(TrackerAttributes config, @Nullable TrackerCallback callback);

    void terminate(@Nullable TrackerCallback callback);

    void setDetectionMode(boolean isNeedAutoMode, boolean isForce, @Nullable TrackerCallback callback);

    void updateDetectionMode(@Nullable TrackerCallback callback);

    boolean isInitialized();

    boolean isDriveInProgress();

    boolean isForeground();
}
