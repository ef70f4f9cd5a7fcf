package com.gallevo.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.utilities.Logger2;

/**
 * The SDK's entry points. Callbacks are called on the main thread.
 */
public final class Gallevo {

    private Gallevo() {
    }

    /**
     * Sets the SDK up for a driver and starts drive detection in the configured mode. The
     * receiver gets the drive events; the provider gives the notifications shown while recording.
     */
    public static void setup(@NonNull Context context, @NonNull GallevoConfiguration configuration,
                             @NonNull Class<? extends GallevoBroadcastReceiver> receiverClass,
                             @NonNull Class<? extends GallevoNotificationProvider> notificationProviderClass,
                             @Nullable GallevoOperationCallback callback) {
        if (TextUtils.isEmpty(configuration.getSdkKey()) || TextUtils.isEmpty(configuration.getDriverId())) {
            Engine.complete(callback, GallevoOperationResult.failure("sdk key and driver id are needed"));
            return;
        }
        Engine.setup(context, configuration, receiverClass, notificationProviderClass);
        Engine.complete(callback, GallevoOperationResult.success());
    }

    /**
     * Ends a drive in progress and stops the SDK until the next setup.
     */
    public static void teardown(@NonNull Context context, @Nullable GallevoOperationCallback callback) {
        if (!isSDKSetup(context)) {
            Engine.complete(callback, GallevoOperationResult.failure("not set up"));
            return;
        }
        Engine.teardown(context);
        Engine.complete(callback, GallevoOperationResult.success());
    }

    public static void setGallevoDriveDetectionMode(@NonNull Context context, @NonNull GallevoDriveDetectionMode mode,
                                                    @Nullable GallevoOperationCallback callback) {
        Engine engine = Engine.getInstance(context);
        if (engine == null) {
            Engine.complete(callback, GallevoOperationResult.failure("not set up"));
            return;
        }
        engine.setDriveDetectionMode(mode);
        Engine.complete(callback, GallevoOperationResult.success());
    }

    /**
     * After a process start this also brings detection up again.
     */
    public static boolean isSDKSetup(@NonNull Context context) {
        return Engine.getInstance(context) != null;
    }

    /**
     * Null when the SDK is not set up.
     */
    @Nullable
    public static GallevoState getGallevoState(@NonNull Context context) {
        Engine engine = Engine.getInstance(context);
        return engine == null ? null : engine.getState();
    }

    /**
     * Trips and logs are kept on the device only, so there is nothing to send.
     */
    public static void uploadAllDebugDataAndLogs(@NonNull Context context) {
        Logger2.log("Gallevo", "uploadAllDebugDataAndLogs", "nothing to upload");
    }
}
