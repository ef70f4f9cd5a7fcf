/*
 * Keeps one process-wide snapshot of whether the active network is connected and whether it is
 * metered, and refreshes it on each system connectivity broadcast. getInstance hands out the
 * single instance. initialize registers that instance as a receiver and caches the
 * ConnectivityManager. Until initialize runs, update does nothing, so the getters return the
 * constructor defaults: no connection, and metered. The values sit in AtomicBooleans, so the
 * getters can be called from any thread while the broadcast thread writes.
 */
package com.valsaren.android.base.common.system_helpers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.net.ConnectivityManagerCompat;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectivityHelper extends BroadcastReceiver {
    private static final String TAG = "ConnectivityHelper";
    private static final boolean DBG = false;

    /**
     * The JVM builds the instance when getInstance first touches this holder class, and class
     * initialisation guarantees it is constructed only once.
     */
    private static class ConnectivityHelperHolder {
        private static ConnectivityHelper instance = new ConnectivityHelper();
    }

    public static ConnectivityHelper getInstance() {
        return ConnectivityHelperHolder.instance;
    }

    private AtomicBoolean mHasConnection;
    private AtomicBoolean mIsWiFi;
    private AtomicBoolean mIsMetered;

    private ConnectivityHelper() {
        mHasConnection = new AtomicBoolean(false);
        mIsWiFi = new AtomicBoolean(false);
        // Starting as metered means callers treat the network as costly until the first real
        // reading arrives.
        mIsMetered = new AtomicBoolean(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update();
    }


    private ConnectivityManager mConnectivityManager = null;

    public void initialize(Application application) {
        // The cached manager doubles as the "already initialised" marker, so repeat calls neither
        // register the receiver twice nor reread the service.
        if (mConnectivityManager != null) {
            return;
        }

        application.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mConnectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reading the state at once fills the snapshot without waiting for the first connectivity
        // broadcast.
        update();
    }

    private void update() {
        if (mConnectivityManager == null) {
            return;
        }

        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        // A null active NetworkInfo, meaning there is no active network at all, counts as no
        // connection.
        final boolean hasConnection = (networkInfo != null) && networkInfo.isConnected();
        mHasConnection.set(hasConnection);

        final boolean isMetered = ConnectivityManagerCompat.isActiveNetworkMetered(mConnectivityManager);
        mIsMetered.set(isMetered);
    }

    public boolean getHasConnection() {
        return mHasConnection.get();
    }

    public boolean getIsMetered() {
        return mIsMetered.get();
    }
}
