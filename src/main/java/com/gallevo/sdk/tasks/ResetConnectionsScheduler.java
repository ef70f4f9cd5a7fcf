package com.gallevo.sdk.tasks;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.storage.SdkComponents;
import com.gallevo.sdk.thrift.TripStartDetectionModeAndroid;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the reset connections task and waits for it to complete.
 */
public final class ResetConnectionsScheduler {

    @VisibleForTesting
    final static long staleActivityMillis = TimeUnit.MINUTES.toMillis(15);

    private Context context;
    private final Object lock = new Object();

    public ResetConnectionsScheduler(Context context) {
        this.context = context;
    }

    /**
     * Blocks the current thread until the reset connections job has completed.
     * Important: Should only be called from a thread other than the main thread.
     */
    public final int resetConnections() {
        // The lock is held while submitting, so onComplete cannot notify until wait releases it.
        // This means the wake-up cannot be missed.
        synchronized (lock) {
            EngineTask resetConnectionsTask = new EngineTask() {
                @Override
                public void run() {
                    Engine engine = Engine.getInstance(context);
                    if (engine == null) {
                        return;
                    }
                    Logger2.log("ResetConnectionsTask", "run",
                            "Reset connections job in progress");
                    maybeSetupPendingIntents(engine);
                    // resetState is set only after the pending intents have been handled.
                    engine.resetState.set(true);
                }

                @Override
                public void onComplete() {
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            };

            TaskRunner.submit(context, resetConnectionsTask);
            try {
                // Returns after a notify from onComplete or after an interrupt. Both lead to the
                // same result.
                lock.wait();
            } catch (InterruptedException ex) {
                // Interruption ends the wait; the interrupt status is kept for the caller.
                Thread.currentThread().interrupt();
            }
            // The result is always 0.
            return 0;
        }
    }

    /**
     * Sets up the pending intents unless the Drive Detection mode is
     * {@link GallevoDriveDetectionMode#AUTO_ON} and either there is a recent recognized
     * activity (less than 15 minutes old) or, in
     * {@link TripStartDetectionModeAndroid#NoGoogleActivityRecognitionMode}, the TripManager
     * is already running. Without a recent recognized activity it reconnects first.
     */
    private void maybeSetupPendingIntents(Engine engine) {
        SdkComponents components = engine.sdkComponents;
        if (components.getDriveDetectionMode() != GallevoDriveDetectionMode.AUTO_ON) {
            engine.setupPendingIntents();
            return;
        }
        // Outside NoGoogleActivityRecognitionMode, a recent activity means nothing is done here.
        if (components.getConfig().getDriveDetectionConfig().getTripStartDetectionMode()
                != TripStartDetectionModeAndroid.NoGoogleActivityRecognitionMode) {
            long now = TimeUtils.getTimestamp();
            RecognizedActivity recognizedActivity = components.getRecognizedActivity();
            if (recognizedActivity == null ||
                    now - recognizedActivity.timestamp > staleActivityMillis) {
                Logger2.log("ResetConnectionsTask", "maybeSetupPendingIntents",
                        "No recent recognizedActivity, reconnecting");
                // Reconnects before setting up the pending intents. In FallbackNoPowerLocation the
                // trip estimator is stopped in between.
                engine.getTripManager().reconnect();
                if (components
                        .getConfig().getDriveDetectionConfig().getTripStartDetectionMode() ==
                        TripStartDetectionModeAndroid.FallbackNoPowerLocation) {
                    engine.getTripEstimator().stop();
                }
                engine.setupPendingIntents();
            }
        } else if (engine.activeTripManager != null) {
            Logger2.log("ResetConnectionsTask", "maybeSetupPendingIntents",
                    "TripManager in already running in NoGoogleActivityRecognitionMode");
        } else {
            Logger2.log("ResetConnectionsTask", "maybeSetupPendingIntents",
                    "Setting up pending intents to run TripManager in NoGoogleActivityRecognitionMode");
            engine.setupPendingIntents();
        }
    }
}
