/*
 * Abstract base that owns one GoogleApiClient for location updates, with subclasses supplying
 * requestUpdates and removeUpdates. start checks fine-location permission and then connects
 * asynchronously, and onConnected requests updates on the TaskRunner and sets connected. stop
 * either tears down at once or, while the connection is pending, sets restartPending so
 * onConnected calls stop again. teardown instead connects synchronously before stopping. Failures
 * disconnect and retry after a minute, and both connect outcomes wake threads waiting on
 * Engine.connectionLock.
 */
package com.gallevo.sdk.tracking;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.tasks.TaskRunner;
import com.gallevo.sdk.tasks.receivers.BroadcastRegistry;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.PermissionUtils;
import com.gallevo.sdk.utilities.ThreadChecker;

public abstract class LocationManager2
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Non-null from requestConnect or teardown until doStop clears it; its presence keeps
     * requestConnect from building a second client.
     */
    protected GoogleApiClient apiClient;
    protected boolean connected;
    protected Context context;
    /**
     * Set when a stop is asked for before the connection completes; onConnected then stops, and
     * onConnectionFailed skips its retry.
     */
    private boolean restartPending;

    protected LocationManager2(Context c) {
        this.context = c.getApplicationContext();
    }

    /**
     * Clears any deferred stop first, so a fresh start is not undone when the connection arrives.
     */
    public final boolean start() {
        this.restartPending = false;
        return requestConnect();
    }

    final boolean requestConnect() {
        ThreadChecker.checkThread();
        if (this.apiClient != null) return false;
        boolean locationPermission = PermissionUtils.hasPermission(this.context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission state is broadcast on each attempt that gets past the client check,
        // including when permission is missing and no connection is made.
        Intent intent = new Intent("com.gallevo.sdk.LOCATION_PERMISSION");
        intent.putExtra("LOCATION_PERMISSION_STATE_EXTRA_KEY", locationPermission);
        BroadcastRegistry.getInstance(this.context).sendBroadcast(intent);
        if (!locationPermission) {
            return false;
        }

        this.apiClient = new GoogleApiClient.Builder(this.context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        this.apiClient.connect();
        Logger2.log("LocationManager", "doStart",
                "Connecting for Location Updates.");
        return true;
    }

    public final void stop() {
        // Runs at most once because of the return: with a client that is still connecting, the
        // stop is only recorded and is carried out in onConnected.
        while (this.apiClient != null && !this.connected) {
            // Request to stop location updates before connection is established.
            // To avoid this, set a flag to stop location updates after we have
            // established the connection.
            this.restartPending = true;
            return;
        }
        // With a connected client, updates stop now; with no client, stop starts a connection and
        // sets restartPending, so onConnected requests updates and then stops through doStop.
        if (this.apiClient != null) {
            doStop();
        } else if (start()) {
            // doStop() should be called in onConnected() after successful connection
            // and this flag set to false.
            this.restartPending = true;
        }
    }

    /**
     * Tear down the location manager, connecting synchronously first if no connection
     * has been established.
     */
    public final void teardown() {
        // Without a connected client, this waits on blockingConnect so removeUpdates can run; if
        // location permission is missing it returns and leaves the current state as it is. A
        // client built here has no callbacks registered.
        if (this.apiClient == null || !this.connected) {
            boolean locationPermission = PermissionUtils.hasPermission(this.context,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (!locationPermission) return;
            Logger2.log("LocationManager", "teardown",
                    "Blocking connect for Location Updates");
            if (this.apiClient == null) {
                this.apiClient = new GoogleApiClient.Builder(this.context)
                        .addApi(LocationServices.API)
                        .build();
            }
            this.apiClient.blockingConnect();
        }
        doStop();
    }

    private void doStop() {
        ThreadChecker.checkThread();
        if (this.apiClient == null) return;
        // removeUpdates runs only on a connected client; disconnect and the field reset still run
        // so a later requestConnect can build a new client.
        if (this.apiClient.isConnected()) {
            removeUpdates();
        }
        this.apiClient.disconnect();
        this.apiClient = null;
        this.connected = false;

        Logger2.log("LocationManager", "doStop", "Stopping Location Updates");
    }

    public abstract void requestUpdates();

    public abstract void removeUpdates();

    @Override
    @MainThread
    public final void onConnected(Bundle bundle) {
        TaskRunner.post(this.context, new Runnable() {
            @Override
            public final void run() {
                // doStop may have cleared or disconnected the client before this posted task runs,
                // so the task returns when the client is gone or not connected.
                if (LocationManager2.this.apiClient == null) {
                    return;
                }
                if (!LocationManager2.this.apiClient.isConnected()) {
                    return;
                }
                Logger2.log("LocationManager", "run",
                        "%s : connected for location updates",
                        getClass().getName());
                requestUpdates();
                LocationManager2.this.connected = true;
                // A stop requested while connecting is carried out here; stop now finds a
                // connected client and calls doStop.
                if (LocationManager2.this.restartPending) {
                    LocationManager2.this.restartPending = false;
                    stop();
                }
            }
        });
        // Waiters are woken as soon as the callback fires, before the posted task has requested
        // updates.
        synchronized (Engine.connectionLock) {
            Engine.connectionLock.notifyAll();
        }
    }

    @Override
    @MainThread
    public final void onConnectionSuspended(final int code) {
        Logger2.log("LocationManager", "onConnectionSuspended",
                "%s : Connection suspended in location client manager", getClass().getName());
        final RuntimeException error = new RuntimeException(
                getClass().getName() + ":Connection suspended in location client manager.");
        // Only logs and reports; this callback makes no attempt to reconnect.
        ErrorReporter.reportError();
    }

    @Override
    @MainThread
    public final void onConnectionFailed(@NonNull final ConnectionResult result) {
        TaskRunner.post(this.context, new Runnable() {
            @Override
            public final void run() {
                Logger2.log("LocationManager", "run",
                        "%s : Connection to Location client failed: %s",
                        getClass().getName(), result.toString());
                final RuntimeException error = new RuntimeException(
                        getClass().getName() + ":LocationClient Connection Failed : " +
                                result.toString());
                ErrorReporter.reportError();

                // The failed client is dropped first; if a stop was pending the manager stays
                // stopped, otherwise a retry is scheduled 60,000 ms later.
                doStop();
                if (LocationManager2.this.restartPending) {
                    LocationManager2.this.restartPending = false;
                    return;
                }
                // Retry the connection after a minute.
                TaskRunner.postDelayed(LocationManager2.this.context,
                        new Runnable() {
                            @Override
                            public final void run() {
                                // doStop normally leaves apiClient null, so the retry usually goes
                                // through requestConnect, which checks permission again; connect
                                // is reused only if another client was created during the wait.
                                if (LocationManager2.this.apiClient != null) {
                                    LocationManager2.this.apiClient.connect();
                                    return;
                                }
                                requestConnect();
                            }
                        },
                        60000L);
            }
        });
        synchronized (Engine.connectionLock) {
            Engine.connectionLock.notifyAll();
        }
    }
}
