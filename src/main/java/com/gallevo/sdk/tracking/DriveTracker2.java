/*
 * Builds and maintains one Trip record for a drive. The constructor fills in device, build and
 * configuration fields, and onGps accumulates distance, peak speed and the latest fixes as GPS
 * points arrive. endTrip closes the trip, derives drive time, distance and speeds from the
 * DataStore, and logs event counts for the trip and for the time since it ended.
 * updateActiveDriveInfo turns the live state into an ActiveDriveInfo snapshot; the constructor
 * creates the first one so onGps has a snapshot to compare against.
 */
package com.gallevo.sdk.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.data.AccelerometerConfig;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.metrics.events.EventCountLogger;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.thrift.ZDRInsurancePeriod;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.thrift.ZDRTripType;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.GeoUtils;
import com.gallevo.sdk.utilities.PermissionUtils;
import com.gallevo.sdk.utilities.SpeedStats;
import com.gallevo.sdk.utilities.TimeUtils;
import com.gallevo.sdk.utilities.TripUtils;

import java.util.ArrayList;

/** Trip tracker class. */
public final class DriveTracker2 {

    @NonNull
    public final Trip trip = new Trip();

    /**
     * Static helper method to create {@link DriveTracker2} instance.
     * @param startTimestamp Trip start timestamp.
     * @param trackingId Trip tracking id.
     * @param sessionId Trip session id.
     * @param insurancePeriod Trip insurance period.
     * @param tripStartReason {@link ZDRTripStartReason} Trip start reason.
     * @param context Android context.
     */
    public static DriveTracker2 create(
            long startTimestamp,
            String trackingId,
            String sessionId,
            ZDRInsurancePeriod insurancePeriod,
            @NonNull ZDRTripStartReason tripStartReason,
            Context context) {
        return new DriveTracker2(startTimestamp, trackingId, sessionId,
                insurancePeriod, tripStartReason, context);
    }

    private DriveTracker2(
            long startTimestamp,
            String trackingId,
            String sessionId,
            ZDRInsurancePeriod insurancePeriod,
            @NonNull ZDRTripStartReason tripStartReason,
            Context context) {
        // Reports an error when a Manual start has a null or empty tracking id, or when any other
        // start reason comes with a non-empty one; the trip is still built either way.
        if ((tripStartReason == ZDRTripStartReason.Manual) == ((trackingId == null
                || trackingId.isEmpty()))) {
            ErrorReporter.log(tripStartReason.name()
                    + " trip with invalid tracking id: " + trackingId);
        }
        this.manualStart = (tripStartReason == ZDRTripStartReason.Manual);
        // Null ids become empty strings so later reads, including normalizeId in the snapshot,
        // never get null.
        this.trip.trackingId = trackingId == null ? "" : trackingId; //make sure not null
        this.trip.sessionId = sessionId == null ? "" : sessionId; //make sure not null
        this.trip.insurancePeriod = insurancePeriod;
        this.trip.timestamp = startTimestamp;
        this.trip.accelerometerFrequency = AccelerometerConfig.getFrequency();
        this.trip.buildNumber = "android-5.6.2";
        this.trip.deviceMode = "Device";
        this.trip.deviceVersion = PermissionUtils.deviceVersion;
        this.trip.deviceType = Build.MANUFACTURER + "-" + Build.MODEL;
        this.trip.minDriveSpeedMPS = 2.2351999282836914;
        this.trip.maxIdleTimeSeconds = 300;
        this.trip.tripTypeV2 = ZDRTripType.Drive;
        this.trip.tripEndReason = "";
        this.trip.tripStartReason = tripStartReason;
        appContext = context.getApplicationContext();
        this.trip.countryCode = TripUtils.getCountryCode(appContext);
        // Stores the installed Google Play services version code, or -1 when that package is not
        // present on the device.
        try {
            PackageInfo googlePlayServicePackageInfo = appContext.getPackageManager().
                    getPackageInfo("com.google.android.gms", 0);
            this.trip.playServicesVersion = googlePlayServicePackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            this.trip.playServicesVersion = -1;
        }

        // onGps dereferences activeDriveInfo on every fix, so a snapshot must exist before the
        // first fix arrives.
        updateActiveDriveInfo();
    }

    /**
     * Updates trip end timestamp, end reason and compute additional metrics.
     * @param tripEndReason Trip end reason String.
     * @param isValidTrip Whether this is valid trip or not.
     * @param db {@link DataStore} storage.
     * @param tripEndTimestamp Trip end timestamp.
     */
    public final void endTrip(String tripEndReason, boolean isValidTrip,
                              DataStore db, long tripEndTimestamp) {
        // A manually started trip is always valid and uses the given end time; otherwise an end
        // time of -1 yields a zero-length, invalid trip ending at its start, and any other end
        // time keeps the caller's validity.
        if (this.manualStart) {
            this.trip.timestampEnd = tripEndTimestamp;
            this.trip.isValid = true;
        } else if (tripEndTimestamp == -1) {
            this.trip.timestampEnd = this.trip.timestamp;
            this.trip.isValid = false;
        } else {
            this.trip.timestampEnd = tripEndTimestamp;
            this.trip.isValid = isValidTrip;
        }
        // Drive time is in seconds: a start of 1,000 ms and an end of 61,000 ms give 60.0.
        this.trip.driveTime =
                (this.trip.timestampEnd - this.trip.timestamp) * 1.0 / 1000.0;
        if (this.trip.isValid) {
            this.trip.distance = TripUtils.computeDistance(db, this.trip);
            // A zero drive time, as when start and end timestamps are equal, would divide by zero,
            // so average speed falls back to -1.
            if (0.0 != this.trip.driveTime) {
                this.trip.averageSpeed = this.trip.distance / this.trip.driveTime;
            } else {
                this.trip.averageSpeed = -1.0;
            }

            ArrayList<GPS> driveGpsPoints =
                    db.getGpsPoints(this.trip.timestamp, this.trip.timestampEnd);
            // Peak speed is recomputed from the GPS points stored between trip start and end, not
            // taken from the running maxSpeed field kept by onGps.
            SpeedStats speedStats = new SpeedStats(driveGpsPoints);
            double tripMaxSpeed = speedStats.getMaxSpeed();
            // The peak is kept only when it exceeds the average; with an average of 12.0 and a
            // peak of 10.0, maxSpeed becomes -1.
            if (tripMaxSpeed > this.trip.averageSpeed) {
                this.trip.maxSpeed = tripMaxSpeed;
            } else {
                this.trip.maxSpeed = -1.0;
            }
        } else {
            // Invalid trips report zero distance and -1 for both speeds, and skip the DataStore
            // reads of the valid branch.
            this.trip.distance = 0;
            this.trip.averageSpeed = -1.0;
            this.trip.maxSpeed = -1.0;
        }
        this.trip.tripEndReason =  tripEndReason == null ? "" : tripEndReason;
        activeDriveInfo = null;

        // logging
        final long durationInTripMillis = this.trip.timestampEnd - this.trip.timestamp;
        // Two event-count logs follow: one for the trip window with its start reason, and one for
        // the span from trip end to now with its end reason; a trip that ended 5,000 ms ago logs a
        // 5,000 ms afterTripEnd period.
        final int eventsInTrip = db.getEvents(this.trip.timestamp, this.trip.timestampEnd).size();
        EventCountLogger.log(appContext,
                EventCountLogger.Period.inTrip,
                durationInTripMillis,
                this.trip.tripStartReason.name(),
                eventsInTrip);

        long currentTime = TimeUtils.getTimestamp();
        final long durationAfterTripMillis = currentTime - this.trip.timestampEnd;
        final int eventsAfterTrip = db.getEvents(this.trip.timestampEnd, currentTime).size();
        EventCountLogger.log(appContext,
                EventCountLogger.Period.afterTripEnd,
                durationAfterTripMillis,
                this.trip.tripEndReason,
                eventsAfterTrip);
    }

    //
    // Methods processing incoming GPS signals
    //

    /** Invoked on every new gps inside of a trip. */
    public final void onGps(GPS gpsUnfiltered) {
        // maxSpeed takes every fix, including those above 100 that the filter below rejects.
        this.maxSpeed = Math.max(this.maxSpeed, gpsUnfiltered.estimatedSpeed);
        // lastValidSpeedGps only takes fixes whose speed is at least the minimum drive speed and
        // not above 100; a NaN speed passes this test but fails the next one.
        if (!(gpsUnfiltered.estimatedSpeed > 100.0)) { //filter GPS out if speed high
            if (gpsUnfiltered.estimatedSpeed >= 2.2351999282836914) {
                this.lastValidSpeedGps = gpsUnfiltered;
            }
        }

        // Distance sums the GeoUtils distance between consecutive smoothed positions; the first
        // fix only seeds lastGps.
        if (this.lastGps != null) {
            this.distance += GeoUtils.distance(
                    this.lastGps.smoothedLatitude,
                    this.lastGps.smoothedLongitude,
                    gpsUnfiltered.smoothedLatitude,
                    gpsUnfiltered.smoothedLongitude);
        }
        this.lastGps = gpsUnfiltered;
        double deltaDistance = this.distance - this.activeDriveInfo.distanceMeters;
        // The snapshot is refreshed once distance has grown more than 20 since the last snapshot,
        // or while it has no location yet: with 100 stored, 115 does not refresh and 121 does.
        if (deltaDistance > 20.0 || this.activeDriveInfo.currentLocation == null) {
            updateActiveDriveInfo();
        }
    }

    /**
     * Returns the most up-to-date {@link com.gallevo.sdk.ActiveDriveInfo} about
     * the current trip.
     */
    public final ActiveDriveInfo updateActiveDriveInfo() {
        ActiveDriveInfo activeDriveInfo = new ActiveDriveInfo();
        activeDriveInfo.startTimeMillis = this.trip.timestamp;
        activeDriveInfo.driveId = Long.valueOf(activeDriveInfo.startTimeMillis).toString();
        activeDriveInfo.distanceMeters = this.distance;
        activeDriveInfo.sessionId = TripUtils.normalizeId(this.trip.sessionId);
        activeDriveInfo.trackingId = TripUtils.normalizeId(this.trip.trackingId);
        activeDriveInfo.currentLocation = this.lastGps == null
                ? null
                : new LocationPoint(this.lastGps.smoothedLatitude, this.lastGps.smoothedLongitude);
        //updatedAt will be in epoch milliseconds
        long updatedAt = this.lastGps != null ? this.lastGps.timestamp : 0;
        long currentTime = TimeUtils.getTimestamp();
        //if lastGps is older than 30 seconds, speed is set to -1.0
        long oldGpsThreshold = 30000L;
        // With no fix yet, updatedAt is 0, so deltaT is the whole epoch time and exceeds 30,000
        // ms, making the speed -1 without reading the null lastGps; a fix that is 10,000 ms old
        // reports its estimated speed.
        long deltaT = currentTime - updatedAt;
        activeDriveInfo.currentSpeed = deltaT > oldGpsThreshold ? -1.0 : this.lastGps.estimatedSpeed;
        this.activeDriveInfo = activeDriveInfo;
        return activeDriveInfo;
    }

    private final Context appContext;
    private ActiveDriveInfo activeDriveInfo;
    /**
     * Running distance fed by onGps for snapshots; endTrip computes trip.distance separately from
     * the DataStore.
     */
    public double distance = 0.0;
    public double maxSpeed = -1.0;
    @VisibleForTesting
    public boolean manualStart = false;
    @VisibleForTesting
    public GPS lastGps = null;
    @VisibleForTesting
    public GPS lastValidSpeedGps = null;
}
