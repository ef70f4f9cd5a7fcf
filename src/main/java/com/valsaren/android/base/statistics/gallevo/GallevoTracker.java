/*
 * Wraps the Gallevo SDK for the app. initialize builds a configuration from TrackerAttributes and
 * calls Gallevo.setup, and the setup result runs updateDetectionMode. That method weighs the
 * background-recording preference, the foreground state and the battery, then calls
 * setDetectionMode. The isAuto field records the mode this instance last requested: it picks the
 * initial mode, lets redundant switches be skipped, and is rolled back when a switch fails. Each
 * callback-taking path ends by completing the optional callback, whether the request was refused
 * or went to the SDK.
 */
package com.valsaren.android.base.statistics.gallevo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsaren.android.base.ForegroundManager;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.receivers.NetworkReceiver;
import com.valsaren.android.base.statistics.DriveTracker;
import com.valsaren.android.base.statistics.TrackerAttributes;
import com.valsaren.android.base.statistics.TrackerCallback;
import com.gallevo.sdk.Gallevo;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriverAttributes;
import com.gallevo.sdk.GallevoState;

import java.util.Date;

public class GallevoTracker implements DriveTracker {

    /**
     * Battery fraction (0.15) below which a device that is not charging counts as low on battery
     * in updateDetectionMode.
     */
    private static final float lowBatteryLevel = 0.15f;

    private static final int FOREGROUND_MODE_NOTIFICATION_ID = 98;

    private final Context context;

    /**
     * Mode last requested by this instance: null until initialize or setDetectionMode sets it,
     * true for AUTO_ON and false for AUTO_OFF. It is written before SDK results arrive, so it can
     * run ahead of the SDK's actual mode.
     */
    private Boolean isAuto;

    public GallevoTracker(Context context) {
        this.context = context;
    }

    @Override
    public void initialize(TrackerAttributes attributes, @Nullable TrackerCallback callback) {
        // Refused without touching the SDK if it is already set up, the device is offline or no
        // attributes were given; the callback still completes.
        if (isInitialized() || !NetworkReceiver.isOnline(context) || attributes == null) {
            onFinished(false, callback);
            return;
        }

        // An empty or null tracker id blocks setup, and it is the only refusal that shows a
        // notification.
        if (TextUtils.isEmpty(attributes.getTrackerId())) {
            GallevoUtils.showNotification(context, "can't initialize gallevo, no tracker id");

            onFinished(false, callback);
            return;
        }

        GallevoDriverAttributes gallevoAttributes = new GallevoDriverAttributes();
        gallevoAttributes.setFirstName(attributes.getFirstName());
        gallevoAttributes.setLastName(attributes.getLastName());
        gallevoAttributes.setEmail(attributes.getEmail());
        gallevoAttributes.setDriverStartDate(new Date(attributes.getDriverStartDate()));

        GallevoConfiguration configuration = new GallevoConfiguration(
                "YOUR_GALLEVO_SDK_KEY",
                attributes.getTrackerId(),
                getCurrentDetectionMode()
        );

        // Matches isAuto to the mode passed to setup. When isAuto was null this becomes true
        // (AUTO_ON), so the later setDetectionMode call reaches the SDK only if the computed mode
        // differs.
        this.isAuto = getCurrentDetectionMode() == GallevoDriveDetectionMode.AUTO_ON;
        configuration.setDriverAttributes(gallevoAttributes);

        Gallevo.setup(
                context.getApplicationContext(),
                configuration,
                MyGallevoBroadcastReceiver.class,
                MyGallevoNotificationProvider.class,
                result -> {
                    GallevoUtils.showNotification(context, "gallevo initialized");

                    // This runs on every setup result, success or not. If setup failed,
                    // setDetectionMode finds the SDK not set up and returns without effect.
                    updateDetectionMode(null);
                    onFinished(result.isSuccess(), callback);
                });
    }

    @Override
    public void terminate(@Nullable TrackerCallback callback) {
        if (isInitialized()) {
            // The stored configuration is overwritten with empty attributes before teardown
            // starts, so it is cleared even if teardown then fails.
            GallevoUtils.saveTrackerConfiguration(context, new TrackerAttributes());

            Gallevo.teardown(context, result -> {
                GallevoUtils.showNotification(context, "gallevo terminated, success = " + result.isSuccess());

                onFinished(result.isSuccess(), callback);
            });
        } else {
            onFinished(true, callback);
        }
    }

    @Override
    public void setDetectionMode(boolean isNeedAutoMode, boolean isForce, @Nullable TrackerCallback callback) {
        if (!isInitialized()) {
            onFinished(false, callback);
            return;
        }

        // A request for the mode isAuto already holds is dropped. A null isAuto never matches, so
        // a request made with no recorded mode goes ahead.
        if (isAuto != null && isAuto == isNeedAutoMode) {
            onFinished(false, callback);
            return;
        }

        // An unforced switch is refused while a drive is in progress; updateDetectionMode forces a
        // switch only when the battery is low.
        if (!isForce && isDriveInProgress()) {
            onFinished(false, callback);
            return;
        }

        boolean isBackgroundEnabled = PreferencesUtils.getBoolean(
                PreferenceManager.getDefaultSharedPreferences(context),
                SettingsKeys.RecordTripsBackground
        );

        // This is the first decision in this instance with auto requested and background recording
        // on. The SDK was not set up by this instance, so its mode is unknown and the SDK call is
        // still made.
        if (isAuto == null && isBackgroundEnabled && isNeedAutoMode) {
            GallevoUtils.showNotification(context, "background mode, mode is already auto");
        }

        // Set before the asynchronous result arrives; a failed switch restores the previous value.
        final Boolean previousIsAuto = isAuto;
        isAuto = isNeedAutoMode;

        Gallevo.setGallevoDriveDetectionMode(
                context,
                isNeedAutoMode ? GallevoDriveDetectionMode.AUTO_ON : GallevoDriveDetectionMode.AUTO_OFF,
                result -> {
                    GallevoUtils.showNotification(context, "mode changed to " + isNeedAutoMode + ", success = " + result.isSuccess());

                    // Roll back only if isAuto still holds this request's value; if a later call
                    // has changed it meanwhile, that newer value is kept.
                    if (!result.isSuccess() && isAuto != null && isAuto == isNeedAutoMode) {
                        isAuto = previousIsAuto;
                    }

                    onFinished(result.isSuccess(), callback);
                });
    }

    @Override
    public void updateDetectionMode(@Nullable TrackerCallback callback) {
        boolean appIsBackground = ForegroundManager.get().isBackground();
        boolean isBackgroundEnabled = PreferencesUtils.getBoolean(
                PreferenceManager.getDefaultSharedPreferences(context),
                SettingsKeys.RecordTripsBackground
        );

        boolean isCharging;
        float lowestBatteryLevel;

        // Registering a null receiver for the sticky battery broadcast returns its last intent, or
        // null, without subscribing.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, filter);

        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // This is the fraction of full charge: level 12 on scale 100 gives 0.12, which is
            // below lowBatteryLevel. If both extras are missing, -1 divided by -1 gives 1.0, which
            // counts as enough.
            lowestBatteryLevel = level / (float) scale;
        } else {
            isCharging = false;
            lowestBatteryLevel = -1.0f;
        }

        // An unknown battery level (-1) counts as enough
        boolean isEnoughBatteryLife = isCharging || !(lowestBatteryLevel < lowBatteryLevel) || lowestBatteryLevel == -1;

        // With background recording on and enough battery, auto mode is requested unforced.
        // Otherwise auto mode follows the foreground state and is forced when the battery is low:
        // at 0.10 and not charging, a backgrounded app gets AUTO_OFF even in the middle of a
        // drive.
        if (isBackgroundEnabled && isEnoughBatteryLife) {
            setDetectionMode(true, false, callback);
        } else {
            setDetectionMode(!appIsBackground, !isEnoughBatteryLife, callback);
        }
    }

    @Override
    public boolean isInitialized() {
        // Setup state comes from the SDK rather than this instance, so a new instance also sees a
        // setup done earlier.
        return Gallevo.isSDKSetup(context);
    }

    @Override
    public boolean isDriveInProgress() {
        if (isInitialized()) {
            GallevoState state = Gallevo.getGallevoState(context);

            if (state != null) {
                return state.isDriveInProgress;
            }
        }

        return false;
    }

    @Override
    public boolean isForeground() {
        if (!isInitialized()) {
            return false;
        }

        GallevoState state = Gallevo.getGallevoState(context);
        return state != null && state.isForegroundService;
    }

    private GallevoDriveDetectionMode getCurrentDetectionMode() {
        // Only an explicit false gives AUTO_OFF; a null isAuto (no recorded mode) defaults to
        // AUTO_ON.
        if (isAuto != null && !isAuto) {
            return GallevoDriveDetectionMode.AUTO_OFF;
        } else {
            return GallevoDriveDetectionMode.AUTO_ON;
        }
    }

    /**
     * Completes the callback if one was given; internal calls pass null when no completion is
     * needed.
     */
    private void onFinished(boolean isChanged, TrackerCallback callback) {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
