/*
 * Starts and stops a service that builds the app's in-drive notification through the provider
 * class named in the settings and goes to the foreground with it. A static flag, set in onCreate
 * and cleared in onDestroy, lets callers check for an instance without binding. Binding returns
 * null, and the service is not recreated after its process is killed.
 */
package com.gallevo.sdk.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.gallevo.sdk.GallevoNotificationContainer;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.utilities.Logger2;

/**
 * The foreground service that keeps the process recording during a drive, under the app's
 * in-drive notification.
 */
public class TripServices extends Service {

    private static boolean running;

    public static void startTrip(Context context) {
        Intent intent = new Intent(context, TripServices.class);
        // From Android O on, a service started this way must call startForeground soon after,
        // which onCreate does when a provider is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopTrip(Context context, int reason) {
        Logger2.log("TripServices", "stopTrip", "stopping, reason %d", reason);
        context.stopService(new Intent(context, TripServices.class));
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        Engine engine = Engine.getInstance(this);
        if (engine != null) {
            try {
                // The provider is built by reflection with its no-argument constructor; a missing,
                // wrong or unstored class name is caught and logged, and the service stays in the
                // background.
                GallevoNotificationProvider provider = (GallevoNotificationProvider)
                        Class.forName(engine.sdkComponents.getNotificationProviderClassName()).newInstance();
                GallevoNotificationContainer container = provider.getInDriveNotificationContainer(this);
                startForeground(container.id, container.notification);
            } catch (ReflectiveOperationException | ClassCastException | NullPointerException e) {
                Logger2.warning("TripServices", "onCreate", "no notification provider: " + e);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
