package com.gallevo.sdk.tasks;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.DriveResumeInfo;
import com.gallevo.sdk.DriveStartInfo;
import com.gallevo.sdk.EstimatedDriveInfo;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriveType;
import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.GallevoState;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.data.AccelerometerConfig;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.receiver.ActivityRecognitionReceiver;
import com.gallevo.sdk.services.TripServices;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.thrift.ZDRInsurancePeriod;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.tracking.DriveTracker2;
import com.gallevo.sdk.tracking.TripMonitor;
import com.gallevo.sdk.tracking.TripRecorder;
import com.gallevo.sdk.tracking.WakeupAlarmManager;
import com.gallevo.sdk.trip.TripContext;
import com.gallevo.sdk.trip.TripStateListener;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.PermissionUtils;
import com.gallevo.sdk.utilities.TimeUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityRecognition;

import java.io.Serializable;
import java.util.UUID;

/**
 * The running SDK: it keeps the setup, feeds location fixes to the drive detection session and
 * records the trips the session starts, telling the app's receiver of each.
 */
public final class Engine implements TripRecorder {

    public static final Object connectionLock = new Object();

    private static final String PREFERENCES = "gallevo_sdk";
    private static final String KEY_SETUP = "setup";
    private static final String KEY_SDK_KEY = "sdkKey";
    private static final String KEY_DRIVER_ID = "driverId";
    private static final String KEY_MODE = "mode";
    private static final String KEY_RECEIVER = "receiver";
    private static final String KEY_PROVIDER = "notificationProvider";
    private static final long LOCATION_INTERVAL_MILLIS = 1000L;
    private static final long ACTIVITY_INTERVAL_MILLIS = 30000L;
    /**
     * The displacement window of drive start detection.
     */
    private static final long START_LOOKBACK_MILLIS = 120000L;

    private static Engine current;

    public final Context context;
    public final DataStore dataStore = new DataStore();
    /**
     * The trip being recorded, null between trips.
     */
    public DriveTracker2 activeTrip;
    /**
     * The listener of the current detection session.
     */
    public TripStateListener tripCallback;

    private final SharedPreferences preferences;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TripMonitor monitor = new TripMonitor();
    private TripContext session;
    private GPS startLocation;
    private GPS lastGps;
    private boolean tracking;
    private ZDRInsurancePeriod insurancePeriod;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            final GPS gps = toGps(location);
            // Queued for the session, so a phase change can drop what its old phase did not see.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onGps(gps);
                }
            });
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
    };

    private final SensorEventListener motionListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            Motion.MotionBuilder builder = new Motion.MotionBuilder();
            builder.accelerationX = event.values[0];
            builder.accelerationY = event.values[1];
            builder.accelerationZ = event.values[2];
            builder.timestamp = TimeUtils.getTimestamp();
            session.onMotion(builder.build());
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private Engine(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The engine of a set up SDK, made on first use after a process start; null when the SDK is
     * not set up.
     */
    public static synchronized Engine getInstance(Context context) {
        if (current == null && isSetup(context)) {
            current = new Engine(context);
            current.resetTrip();
        }
        return current;
    }

    /**
     * The engine already made, if any.
     */
    public static synchronized Engine getCurrent() {
        return current;
    }

    public static boolean isSetup(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(KEY_SETUP, false);
    }

    /**
     * Stores the setup, then starts detection in the configured mode.
     */
    public static void setup(Context context, GallevoConfiguration configuration,
                             Class<?> receiverClass, Class<?> notificationProviderClass) {
        context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_SETUP, true)
                .putString(KEY_SDK_KEY, configuration.getSdkKey())
                .putString(KEY_DRIVER_ID, configuration.getDriverId())
                .putString(KEY_MODE, configuration.getDriveDetectionMode().name())
                .putString(KEY_RECEIVER, receiverClass.getName())
                .putString(KEY_PROVIDER, notificationProviderClass.getName())
                .apply();
        Engine engine = getInstance(context);
        engine.setDriveDetectionMode(configuration.getDriveDetectionMode());
    }

    /**
     * Ends a drive in progress, stops detection and forgets the setup.
     */
    public static synchronized void teardown(Context context) {
        Engine engine = getInstance(context);
        if (engine != null) {
            engine.setDriveDetectionMode(GallevoDriveDetectionMode.AUTO_OFF);
            // A manual drive is not ended by the mode.
            if (engine.activeTrip != null) {
                engine.session.onManualStop();
            }
            engine.tripCallback.stop();
            WakeupAlarmManager.getInstance().unsetAlarm(engine.context);
            engine.preferences.edit().clear().apply();
            current = null;
        }
    }

    /**
     * Throws unless the SDK is set up.
     */
    public static void checkInitialized(Context context) {
        if (!isSetup(context)) {
            throw new IllegalStateException("Gallevo is not set up");
        }
    }

    /**
     * Starts a manual drive in the given insurance period; it runs until stopDrive.
     */
    public static void startDrive(Context context, ZDRInsurancePeriod period, GallevoOperationCallback callback) {
        startDrive(context, null, period, callback);
    }

    public static void startDrive(Context context, String trackingId, ZDRInsurancePeriod period,
                                  GallevoOperationCallback callback) {
        Engine engine = getInstance(context);
        engine.insurancePeriod = period;
        engine.session.onManualStart(trackingId);
        complete(callback, GallevoOperationResult.success());
    }

    public static void stopDrive(Context context, GallevoOperationCallback callback) {
        Engine engine = getInstance(context);
        engine.session.onManualStop();
        engine.insurancePeriod = null;
        complete(callback, GallevoOperationResult.success());
    }

    /**
     * Calls back on the main thread.
     */
    public static void complete(final GallevoOperationCallback callback, final GallevoOperationResult result) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompletion(result);
                }
            });
        }
    }

    public void setDriveDetectionMode(GallevoDriveDetectionMode mode) {
        preferences.edit().putString(KEY_MODE, mode.name()).apply();
        session.onModeChange(mode);
    }

    public GallevoDriveDetectionMode getDriveDetectionMode() {
        return GallevoDriveDetectionMode.valueOf(
                preferences.getString(KEY_MODE, GallevoDriveDetectionMode.AUTO_OFF.name()));
    }

    public String getNotificationProviderClassName() {
        return preferences.getString(KEY_PROVIDER, null);
    }

    public GallevoState getState() {
        return new GallevoState(activeTrip != null, TripServices.isRunning(), getDriveDetectionMode());
    }

    /**
     * Starts a new detection session in the stored mode; the previous one gets no more input.
     */
    public void resetTrip() {
        if (tripCallback != null) {
            tripCallback.stop();
        }
        SessionListener listener = new SessionListener();
        tripCallback = listener;
        session = new TripContext(monitor, this, listener);
        session.onModeChange(getDriveDetectionMode());
    }

    /**
     * A location fix, passed to the trip being recorded and to the detection session.
     */
    public void onGps(GPS gps) {
        lastGps = gps;
        dataStore.addGps(gps);
        if (activeTrip != null) {
            activeTrip.onGps(gps);
        } else {
            // Between trips only the fixes a start may be dated back over are kept.
            dataStore.removeGpsBefore(gps.timestamp - START_LOOKBACK_MILLIS);
        }
        monitor.onGps(gps);
        session.onLocation(gps);
    }

    public void onActivity(RecognizedActivity activity) {
        session.onActivity(activity);
    }

    /**
     * Asks Play services, where there are any, for the user's activity while detection runs.
     */
    public void setupPendingIntents() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            ActivityRecognition.getClient(context).requestActivityUpdates(ACTIVITY_INTERVAL_MILLIS, getActivityIntent());
        }
    }

    private void removePendingIntents() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            ActivityRecognition.getClient(context).removeActivityUpdates(getActivityIntent());
        }
    }

    private PendingIntent getActivityIntent() {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, ActivityRecognitionReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    //region TripRecorder

    @Override
    public void beginHighPowerMode() {
        Logger2.log("Engine", "beginHighPowerMode", "looking for drive starts");
        setupPendingIntents();
        WakeupAlarmManager.getInstance().setAlarm(context);
    }

    @Override
    public void startHighPowerTracking() {
        if (tracking || !PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL_MILLIS, 0,
                    locationListener, Looper.getMainLooper());
            tracking = true;
        } catch (SecurityException | IllegalArgumentException e) {
            Logger2.warning("Engine", "startHighPowerTracking", e.toString());
        }
    }

    @Override
    public void stopTracking() {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(motionListener);
        if (tracking) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            tracking = false;
        }
    }

    /**
     * During a trip the accelerometer is read too, so the states also move when no fix comes.
     */
    private void startMotionTracking() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(motionListener, accelerometer,
                    1000000 / AccelerometerConfig.getFrequency(), handler);
        }
    }

    @Override
    public void recordLocation(GPS gps) {
        if (gps == null) {
            session.tripData.values.remove("kTripStartLocation");
        } else {
            session.tripData.values.put("kTripStartLocation", gps);
        }
    }

    @Override
    public void startTrip(String trackingId, Long startTimestamp, ZDRTripStartReason reason) {
        long start = startTimestamp == null || startTimestamp < 0 ? TimeUtils.getTimestamp() : startTimestamp;
        activeTrip = DriveTracker2.create(start, trackingId, UUID.randomUUID().toString(), insurancePeriod, reason, context);
        // A manual drive may start with no detection running.
        startHighPowerTracking();
        startMotionTracking();
        monitor.start(start, reason == ZDRTripStartReason.Manual);
        // The fixes that led to a backdated start belong to the trip.
        for (GPS gps : dataStore.getGpsPoints(start, Long.MAX_VALUE)) {
            activeTrip.onGps(gps);
            monitor.onGps(gps);
        }
        TripServices.startTrip(context);
        WakeupAlarmManager.getInstance().setAlarm(context);

        DriveStartInfo info = new DriveStartInfo();
        fillStartInfo(info, activeTrip.trip);
        send(GallevoBroadcastReceiver.DRIVE_START, info);
    }

    @Override
    public void setStartLocation(GPS gps) {
        startLocation = gps;
    }

    /**
     * An automatic trip ends at its last fix at driving speed; one without such a fix is no
     * drive. A manual trip ends now.
     */
    @Override
    public void endTrip(String reason) {
        if (activeTrip == null) {
            return;
        }
        long end;
        if (activeTrip.manualStart) {
            end = TimeUtils.getTimestamp();
        } else {
            end = activeTrip.lastValidSpeedGps == null ? -1 : activeTrip.lastValidSpeedGps.timestamp;
        }
        activeTrip.endTrip(reason, monitor.isValid(), dataStore, end);
        monitor.end(activeTrip.trip.timestampEnd, lastGps);
        sendDriveEnd(activeTrip.trip);
        activeTrip = null;
    }

    @Override
    public void abortTrip(long timestamp, String reason) {
        if (activeTrip == null) {
            return;
        }
        activeTrip.endTrip(reason, false, dataStore, timestamp);
        monitor.end(timestamp, lastGps);
        sendDriveEnd(activeTrip.trip);
        activeTrip = null;
    }

    /**
     * Trips are kept in memory only, so none outlives the process to be resumed.
     */
    @Override
    public void resumePartialTrip() {
        if (activeTrip != null) {
            DriveResumeInfo info = new DriveResumeInfo();
            fillStartInfo(info, activeTrip.trip);
            send(GallevoBroadcastReceiver.DRIVE_RESUME, info);
        }
    }

    @Override
    public void flushPartialTrip() {
        Logger2.log("Engine", "flushPartialTrip", "no partial trip stored");
    }

    @Override
    public void clearRecording() {
        dataStore.clear();
        activeTrip = null;
        startLocation = null;
        session.tripData.clear();
    }

    //endregion

    private void fillStartInfo(DriveStartInfo info, Trip trip) {
        info.driveId = String.valueOf(trip.timestamp);
        info.trackingId = trip.trackingId;
        info.startTimestamp = trip.timestamp;
        info.startLocation = toPoint(startLocation);
    }

    private void sendDriveEnd(Trip trip) {
        EstimatedDriveInfo info = new EstimatedDriveInfo();
        fillDriveInfo(info, trip);
        send(GallevoBroadcastReceiver.DRIVE_END, info);
    }

    private void fillDriveInfo(DriveInfo info, Trip trip) {
        info.driveId = String.valueOf(trip.timestamp);
        info.trackingId = trip.trackingId;
        info.startTimestamp = trip.timestamp;
        info.endTimestamp = trip.timestampEnd;
        info.distanceMeters = trip.distance;
        info.averageSpeed = trip.averageSpeed;
        info.maxSpeed = trip.maxSpeed;
        info.startLocation = toPoint(startLocation);
        info.endLocation = toPoint(lastGps);
        info.driveType = trip.isValid ? GallevoDriveType.DRIVE : GallevoDriveType.INVALID;
    }

    private void send(int type, Serializable info) {
        String receiver = preferences.getString(KEY_RECEIVER, null);
        try {
            context.sendBroadcast(GallevoBroadcastReceiver.createIntent(context, Class.forName(receiver), type, info));
        } catch (ClassNotFoundException e) {
            Logger2.warning("Engine", "send", "no receiver " + receiver);
        }
    }

    private static LocationPoint toPoint(GPS gps) {
        return gps == null ? null : new LocationPoint(gps.latitude, gps.longitude);
    }

    private static GPS toGps(Location location) {
        double verticalAccuracy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()
                ? location.getVerticalAccuracyMeters() : 0.0;
        return new GPS(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                location.getSpeed(), location.getBearing(), location.getBearing(), location.getAccuracy(),
                verticalAccuracy, location.getSpeed(), location.getLatitude(), location.getLongitude(),
                location.getTime());
    }

    private final class SessionListener implements TripStateListener {
        private boolean stopped;

        @Override
        public void clearPending() {
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void stop() {
            if (!stopped) {
                stopped = true;
                clearPending();
                stopTracking();
                removePendingIntents();
            }
        }
    }
}
