package com.ixtaza.android.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens to the locations other apps and the system obtain (passive provider) and posts each to
 * the server configured through {@link IxtaZa#initialize}.
 */
public class IxtaZaService extends Service implements LocationListener {
    private static final String TAG = "IxtaZa";
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 50;

    private final HttpClient httpClient = new HttpClientImpl();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this);
        } catch (SecurityException e) {
            Log.w(TAG, "No location permission", e);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        IxtaZa.Configuration configuration = IxtaZa.getConfiguration();
        if (configuration == null) {
            return;
        }
        String params;
        try {
            params = new JSONObject()
                    .put("latitude", location.getLatitude())
                    .put("longitude", location.getLongitude())
                    .put("accuracy", location.getAccuracy())
                    .put("timestamp", location.getTime())
                    .toString();
        } catch (JSONException e) {
            return;
        }
        HttpClientCallback log = (request, response) ->
                Log.d(TAG, "Location sent, status " + response.getStatusCode());
        executor.execute(() -> httpClient.post(configuration.url, params, configuration.headers, log, log));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
