package com.gallevo.sdk.tasks;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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

import com.gallevo.sdk.DriveResumeInfo;
import com.gallevo.sdk.DriveStartInfo;
import com.gallevo.sdk.EstimatedDriveInfo;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.GallevoState;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.analysis.PostTripAnalyzer;
import com.gallevo.sdk.analysis.ReplayTask;
import com.gallevo.sdk.data.AccelerometerConfig;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.feedback.GallevoFeedback;
import com.gallevo.sdk.receiver.ActivityRecognitionReceiver;
import com.gallevo.sdk.receiver.BroadcastSender;
import com.gallevo.sdk.services.TripServices;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.storage.SdkComponents;
import com.gallevo.sdk.thrift.ZDRInsurancePeriod;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.tracking.DriveTracker2;
import com.gallevo.sdk.tracking.TripProcessor;
import com.gallevo.sdk.tracking.TripRecorder;
import com.gallevo.sdk.tracking.WakeupAlarmManager;
import com.gallevo.sdk.trip.ActiveTrip;
import com.gallevo.sdk.trip.TripContext;
import com.gallevo.sdk.trip.TripStateListener;
import com.gallevo.sdk.tripstart.StartParams;
import com.gallevo.sdk.tripstart.TripStartSource;
import com.gallevo.sdk.utilities.ActivityRecognitionUtils;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.PermissionUtils;
import com.gallevo.sdk.utilities.TimeUtils;
import com.gallevo.sdk.utilities.TripUtils;

import com.google.android.gms.location.ActivityRecognition;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The running SDK: it feeds location fixes to the drive detection session and to the trip
 * processor, records the trips the session starts, stores them and has them analyzed, telling
 * the app's receiver of each step. It is the session's view of the trip in progress too, as the
 * trip processor judges it.
 */
public final class Engine implements TripRecorder, ActiveTrip {

    public static final Object connectionLock = new Object();

    private static final long LOCATION_INTERVAL_MILLIS = 1000L;
    private static final long ACTIVITY_INTERVAL_MILLIS = 30000L;
    /**
     * The displacement window of drive start detection.
     */
    private static final long START_LOOKBACK_MILLIS = 120000L;

    private static volatile Engine current;

    public final Context context;
    public final SdkComponents sdkComponents;
    /**
     * The same settings, as the partial trip fixer reads them.
     */
    public final SdkComponents settings;
    public final DataStore dataStore;
    /**
     * Set once the reset connections job has run.
     */
    public final AtomicBoolean resetState = new AtomicBoolean();
    /**
     * The trip being recorded, null between trips.
     */
    public DriveTracker2 activeTrip;
    /**
     * The listener of the current detection session.
     */
    public TripStateListener tripCallback;
    /**
     * The current detection session.
     */
    public TripContext activeTripManager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TripProcessor tripProcessor;
    private final PostTripAnalyzer analyzer = new PostTripAnalyzer();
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
            Motion motion = builder.build();
            if (activeTrip != null) {
                tripProcessor.feedMotion(motion);
            }
            activeTripManager.onMotion(motion);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private Engine(Context context) {
        this.context = context.getApplicationContext();
        this.sdkComponents = new SdkComponents(this.context);
        this.settings = sdkComponents;
        this.dataStore = new DataStore(this.context);
        this.tripProcessor = TripProcessor.create(dataStore, getSettings(), this.context);
        analyzer.context = this.context;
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
    public static Engine getCurrent() {
        return current;
    }

    public static boolean isSetup(Context context) {
        return new SdkComponents(context).isSetup();
    }

    /**
     * Stores the setup, then starts detection in the configured mode.
     */
    public static void setup(Context context, GallevoConfiguration configuration,
                             Class<?> receiverClass, Class<?> notificationProviderClass) {
        new SdkComponents(context).setup(configuration, receiverClass, notificationProviderClass);
        Engine engine = getInstance(context);
        engine.setDriveDetectionMode(configuration.getDriveDetectionMode());
    }

    /**
     * Ends a drive in progress, stops detection and forgets the setup.
     */
    public static void teardown(Context context) {
        Engine engine = getInstance(context);
        if (engine != null) {
            engine.setDriveDetectionMode(GallevoDriveDetectionMode.AUTO_OFF);
            // A manual drive is not ended by the mode.
            if (engine.activeTrip != null) {
                engine.activeTripManager.onManualStop();
            }
            engine.tripCallback.stop();
            WakeupAlarmManager.getInstance().unsetAlarm(engine.context);
            // The analysis still queued finishes with the setup in place.
            try {
                engine.getSettings().submit(engine.dataStore::close).get();
            } catch (InterruptedException | ExecutionException e) {
                Logger2.warning("Engine", "teardown", e.toString());
            }
            engine.sdkComponents.clear();
            current = null;
        }
    }

    /**
     * Throws for no context.
     */
    public static void validateContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("no context");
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
        engine.activeTripManager.onManualStart(trackingId);
        complete(callback, GallevoOperationResult.success());
    }

    public static void stopDrive(Context context, GallevoOperationCallback callback) {
        Engine engine = getInstance(context);
        engine.activeTripManager.onManualStop();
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

    /**
     * Feedback on a drive is for the SDK maker's server, which this build does not reach: it is
     * logged.
     */
    public static void addEventOccurrence(Context context, String trackingId, long timestamp,
                                          GallevoEventType eventType, boolean wasAccurate) {
        Logger2.log("Engine", "addEventOccurrence", "%s at %d in %s, accurate: %b",
                eventType, timestamp, trackingId, wasAccurate);
    }

    public static void addDriveCategory(Context context, String trackingId, GallevoFeedback.DriveCategory category) {
        Logger2.log("Engine", "addDriveCategory", "%s is %s", trackingId, category);
    }

    public void setDriveDetectionMode(GallevoDriveDetectionMode mode) {
        sdkComponents.setDriveDetectionMode(mode);
        activeTripManager.onModeChange(mode);
    }

    public GallevoState getState() {
        return new GallevoState(activeTrip != null, TripServices.isRunning(), sdkComponents.getDriveDetectionMode());
    }

    /**
     * The worker thread's executor, which the trip processors and the analysis run on.
     */
    public ScheduledExecutorService getSettings() {
        return TaskRunner.getExecutor();
    }

    /**
     * The location tracking of the detection session.
     */
    public Engine getTripManager() {
        return this;
    }

    /**
     * Asks for the location updates again, when they run.
     */
    public void reconnect() {
        if (tracking) {
            stopTracking();
            startHighPowerTracking();
            if (activeTrip != null) {
                startMotionTracking();
            }
        }
    }

    /**
     * Drive starts are looked for at high power only, so the tracking is the start estimator too.
     */
    public Engine getTripEstimator() {
        return this;
    }

    public void stop() {
        stopTracking();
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
        activeTripManager = new TripContext(this, this, listener);
        activeTripManager.onModeChange(sdkComponents.getDriveDetectionMode());
    }

    /**
     * A location fix, stored and passed to the trip being recorded and to the detection session.
     */
    public void onGps(GPS gps) {
        lastGps = gps;
        dataStore.addGps(gps);
        if (activeTrip != null) {
            activeTrip.onGps(gps);
            tripProcessor.processGps(gps);
        } else {
            // Between trips only the fixes a start may be dated back over are kept.
            dataStore.removeGpsBefore(gps.timestamp - START_LOOKBACK_MILLIS);
        }
        activeTripManager.onLocation(gps);
    }

    public void onActivity(RecognizedActivity activity) {
        sdkComponents.setRecognizedActivity(activity);
        activeTripManager.onActivity(activity);
    }

    /**
     * Asks Play services, where there are any, for the user's activity while detection runs.
     */
    public void setupPendingIntents() {
        if (ActivityRecognitionUtils.isAvailable(context)) {
            ActivityRecognition.getClient(context).requestActivityUpdates(ACTIVITY_INTERVAL_MILLIS, getActivityIntent());
        }
    }

    private void removePendingIntents() {
        if (ActivityRecognitionUtils.isAvailable(context)) {
            ActivityRecognition.getClient(context).removeActivityUpdates(getActivityIntent());
        }
    }

    private PendingIntent getActivityIntent() {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, ActivityRecognitionReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    //region ActiveTrip

    @Override
    public boolean isValid() {
        return tripProcessor.isTripValid();
    }

    @Override
    public boolean isLowDisplacement() {
        return tripProcessor.isTripEndReached();
    }

    @Override
    public boolean isWalking() {
        return tripProcessor.isWalking();
    }

    @Override
    public boolean isCollisionInProcess() {
        return tripProcessor.isCollisionInProcess();
    }

    //endregion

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
            activeTripManager.tripData.values.remove("kTripStartLocation");
        } else {
            activeTripManager.tripData.values.put("kTripStartLocation", gps);
        }
    }

    @Override
    public void startTrip(String trackingId, Long startTimestamp, ZDRTripStartReason reason) {
        long start = startTimestamp == null || startTimestamp < 0 ? TimeUtils.getTimestamp() : startTimestamp;
        activeTrip = DriveTracker2.create(start, trackingId, UUID.randomUUID().toString(), insurancePeriod, reason, context);
        sdkComponents.startTrip(activeTrip.trip.sessionId, activeTrip.trip.trackingId);
        // A manual drive may start with no detection running.
        startHighPowerTracking();
        startMotionTracking();
        tripProcessor.enableComponentsAndStartTrip(start, reason, null, true, false);
        // The fixes that led to a backdated start belong to the trip.
        for (GPS gps : dataStore.getGpsPoints(start, Long.MAX_VALUE)) {
            activeTrip.onGps(gps);
            tripProcessor.processGps(gps);
        }
        TripServices.startTrip(context);
        WakeupAlarmManager.getInstance().setAlarm(context);

        DriveStartInfo info = new DriveStartInfo();
        fillStartInfo(info, activeTrip.trip);
        send(GallevoBroadcastReceiver.DRIVE_START, info);
    }

    /**
     * Starts recording a trip that detection did not start, such as one cut off by a process
     * stop.
     */
    public void startTrip(int flags, TripStartSource source, String trackingId, StartParams startParams) {
        Logger2.log("Engine", "startTrip", "%s trip, flags %d", source, flags);
        startTrip(trackingId, null, startParams.tripStartReason);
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
        finishTrip(reason, end, null);
    }

    @Override
    public void abortTrip(long timestamp, String reason) {
        if (activeTrip != null) {
            finishTrip(reason, timestamp, false);
        }
    }

    /**
     * Ends the trip processor's trip, then the recorded one (valid as the processor judged it,
     * unless given), stores the trip and reports it; a valid trip is then analyzed on the worker
     * thread: its speeding events are found and it is scored, stored again and reported.
     */
    private void finishTrip(String reason, long end, Boolean valid) {
        tripProcessor.endTripAndDisableComponents(end == -1 ? activeTrip.trip.timestamp : end, lastGps,
                TripUtils.toEndReason(reason));
        activeTrip.endTrip(reason, valid == null ? tripProcessor.isTripValid() : valid, dataStore, end);
        Trip trip = activeTrip.trip;
        List<GPS> points = dataStore.getGpsPoints(trip.timestamp, trip.timestampEnd);
        if (!points.isEmpty()) {
            trip.startLocation = toPoint(points.get(0));
            trip.endLocation = toPoint(points.get(points.size() - 1));
        }
        dataStore.saveTrip(trip);
        sdkComponents.setTripInProgress(false);
        send(GallevoBroadcastReceiver.DRIVE_END, TripUtils.toDriveInfo(new EstimatedDriveInfo(), trip));
        if (trip.isValid) {
            TaskRunner.post(context, new ReplayTask(analyzer, new byte[0], dataStore, trip));
        }
        activeTrip = null;
    }

    /**
     * No partial trip is stored, so this tells the app of the trip in progress as it is.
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
        activeTrip = null;
        startLocation = null;
        activeTripManager.tripData.clear();
    }

    //endregion

    private void fillStartInfo(DriveStartInfo info, Trip trip) {
        info.driveId = String.valueOf(trip.timestamp);
        info.trackingId = trip.trackingId;
        info.startTimestamp = trip.timestamp;
        info.startLocation = toPoint(startLocation);
    }

    private void send(String action, Serializable info) {
        BroadcastSender.send(context, new Intent(action).putExtra(GallevoBroadcastReceiver.EXTRA_DATA, info));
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
