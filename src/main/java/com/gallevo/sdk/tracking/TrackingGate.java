package com.gallevo.sdk.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.gallevo.sdk.storage.SdkComponents;
import com.gallevo.sdk.utilities.ActivityRecognitionUtils;
import com.gallevo.sdk.utilities.PowerUtils;

/**
 * Holds the state that decides whether tracking may start.
 */
public final class TrackingGate {
    /** SDK object. */
    public SdkComponents settings;

    SettingsManager eventHandler;

    /** Low power mode state at creation time. */
    boolean lowPowerMode;

    /** Set to true, when we are running tests */
    @VisibleForTesting
    private static boolean testOverride = false;

    /**
     * Create the TrackingGate.
     * @param context Android context
     * @param settings SDK object
     * @param eventHandler Settings listener
     */
    public TrackingGate(Context context,
                        SdkComponents settings,
                        SettingsManager eventHandler) {
        // Low power mode is read once, here. Later changes do not update this field.
        this.lowPowerMode = PowerUtils.isPowerSaverModeEnabled(context);
        this.settings = settings;
        this.eventHandler = eventHandler;
    }

    /**
     * Is override for testing set?
     * @return True if testing is happening.
     */
    public static boolean isTestOverride() {
        return testOverride;
    }

    /**
     * Does the user have permission for activity recognition.
     * @param context Android Context
     * @return True if the test override is set or activity recognition is available.
     */
    @SuppressLint("inlinedApi")
    public static boolean hasActivityPermission(Context context) {
        // The test override grants permission before activity recognition is checked at all.
        if (TrackingGate.testOverride) return true;
        if (!ActivityRecognitionUtils.isAvailable(context)) return false;
        final int connectionState = ActivityRecognitionUtils.getState(context);
        // Activity recognition must be available, and its state must equal 3, for permission to be
        // reported.
        return (connectionState == 3);
    }
}
