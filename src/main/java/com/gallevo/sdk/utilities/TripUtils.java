package com.gallevo.sdk.utilities;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gallevo.sdk.AnalyzedDriveInfo;
import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.GallevoDriveType;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.thrift.ZDRTripEndReason;

import java.util.List;
import java.util.Locale;

public final class TripUtils {

    private TripUtils() {
    }

    /**
     * The network's country, else the locale's, upper case.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getNetworkCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.US);
    }

    /**
     * Metres summed between consecutive smoothed positions stored over the trip's span.
     */
    public static double computeDistance(DataStore db, Trip trip) {
        List<GPS> points = db.getGpsPoints(trip.timestamp, trip.timestampEnd);
        double distance = 0.0;
        for (int i = 1; i < points.size(); i++) {
            GPS from = points.get(i - 1);
            GPS to = points.get(i);
            distance += GeoUtils.distance(from.smoothedLatitude, from.smoothedLongitude,
                    to.smoothedLatitude, to.smoothedLongitude);
        }
        return distance;
    }

    /**
     * Trips keep empty ids; callers are given null for them.
     */
    public static String normalizeId(String id) {
        return TextUtils.isEmpty(id) ? null : id;
    }

    /**
     * Null for an end reason that is none of ZDRTripEndReason's names.
     */
    public static ZDRTripEndReason toEndReason(String reason) {
        for (ZDRTripEndReason endReason : ZDRTripEndReason.values()) {
            if (endReason.name().equals(reason)) {
                return endReason;
            }
        }
        return null;
    }

    /**
     * Scores the analyzed trip: 100, less the share of its drive time that its events took.
     */
    public static void finalizeTrip(Context context, Trip trip, DataStore dataStore) {
        double eventSeconds = 0.0;
        for (Event event : dataStore.getEvents(trip.timestamp, trip.timestampEnd)) {
            eventSeconds += (event.timestampEnd - event.timestamp) / 1000.0;
        }
        trip.score = trip.driveTime > 0 ? Math.max(0.0, 100.0 * (1.0 - eventSeconds / trip.driveTime)) : 100.0;
    }

    /**
     * The app's report of a trip; driveId is the start timestamp as a decimal string.
     */
    public static <T extends DriveInfo> T toDriveInfo(T info, Trip trip) {
        info.driveId = String.valueOf(trip.timestamp);
        info.trackingId = trip.trackingId;
        info.startTimestamp = trip.timestamp;
        info.endTimestamp = trip.timestampEnd;
        info.distanceMeters = trip.distance;
        info.averageSpeed = trip.averageSpeed;
        info.maxSpeed = trip.maxSpeed;
        info.startLocation = trip.startLocation;
        info.endLocation = trip.endLocation;
        info.driveType = trip.isValid ? GallevoDriveType.DRIVE : GallevoDriveType.INVALID;
        info.score = trip.score;
        return info;
    }

    /**
     * The app's report of an analyzed trip, with the fixes and the events stored over its span
     * while the SDK is set up.
     */
    public static AnalyzedDriveInfo toAnalyzedDriveInfo(Context context, Trip trip) {
        AnalyzedDriveInfo info = toDriveInfo(new AnalyzedDriveInfo(), trip);
        Engine engine = Engine.getInstance(context);
        if (engine != null) {
            for (GPS gps : engine.dataStore.getGpsPoints(trip.timestamp, trip.timestampEnd)) {
                info.waypoints.add(new LocationPoint(gps.latitude, gps.longitude));
            }
            info.events.addAll(engine.dataStore.getEvents(trip.timestamp, trip.timestampEnd));
        }
        return info;
    }
}
