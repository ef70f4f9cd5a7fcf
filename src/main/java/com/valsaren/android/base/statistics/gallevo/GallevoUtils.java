/*
 * Stores the tracker's attributes and the list of drive details as Gson JSON in one private
 * SharedPreferences file. It also builds the tracker's notifications on a single low-importance
 * channel and converts a recorded drive into the profile's TripInfo. Each save writes with apply
 * and each load reads the same key, so a load that follows a save sees the new value.
 * driveInfoToTripInfo converts the drive's waypoints and events once, and the trip it returns
 * reads every other figure from the drive when asked.
 */
package com.valsaren.android.base.statistics.gallevo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.thrift.ZDREventType;
import com.google.gson.Gson;
import com.valsaren.android.R;
import com.valsaren.android.base.statistics.TrackerAttributes;

import java.util.Date;

import mivono.android.navigationsystem.userprofile.TripEvent;
import mivono.android.navigationsystem.userprofile.TripEventArray;
import mivono.android.navigationsystem.userprofile.TripEventStatisticsArray;
import mivono.android.navigationsystem.userprofile.TripEventType;
import mivono.android.navigationsystem.userprofile.TripInfo;
import mivono.android.navigationsystem.userprofile.TripMovementType;
import mivono.android.navigationsystem.userprofile.TripPoint;
import mivono.android.navigationsystem.userprofile.TripPointArray;
import mivono.android.navigationsystem.userprofile.UserProfileManager;
import mivono.android.navigationsystem.userprofile.internal.TripEventArrayImpl;
import mivono.android.navigationsystem.userprofile.internal.TripEventImpl;
import mivono.android.navigationsystem.userprofile.internal.TripEventStatisticsArrayImpl;
import mivono.android.navigationsystem.userprofile.internal.TripPointArrayImpl;
import mivono.android.navigationsystem.userprofile.internal.TripPointImpl;
import navmiisdk.ValsarenControl;

/**
 * Storage of the tracker's configuration and of the drives not yet in a profile, and the
 * tracker's notifications.
 */
public final class GallevoUtils {

    /**
     * Also used as the title of the debug notifications.
     */
    private static final String TAG = "GallevoTracker";
    /**
     * Name of the private preferences file that holds both keys below.
     */
    private static final String PREFERENCES = "gallevo_tracker";
    private static final String KEY_TRACKER_CONFIGURATION = "tracker_configuration";
    private static final String KEY_TRIP_DETAILS = "trip_details";
    private static final String CHANNEL_ID = "gallevo_trips";
    /**
     * A single fixed id, so each debug message replaces the one before instead of piling up.
     */
    private static final int DEBUG_NOTIFICATION_ID = 99;

    /**
     * Gson maps by field name, so renaming a field of TrackerAttributes or TripListDetails leaves
     * that field unread in JSON saved earlier.
     */
    private static final Gson gson = new Gson();

    private GallevoUtils() {
    }

    /**
     * Logs a step of the tracker; debuggable builds also show it as a notification.
     */
    public static void showNotification(Context context, String message) {
        Log.d(TAG, message);
        // The debuggable flag is set for debug builds, so release builds only log the message.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Notification notification = new NotificationCompat.Builder(context, createChannel(context))
                    .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                    .setContentTitle(TAG)
                    .setContentText(message)
                    .build();
            getNotificationManager(context).notify(DEBUG_NOTIFICATION_ID, notification);
        }
    }

    /**
     * The notification shown while a drive is recorded.
     */
    public static Notification createGallevoNotification(Context context, boolean isBackgroundEnabled) {
        // Ongoing, so it cannot be swiped away while the drive is recorded; isBackgroundEnabled
        // picks which of the two texts it shows.
        return new NotificationCompat.Builder(context, createChannel(context))
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(context.getString(R.string.gallevo_notification_title))
                .setContentText(context.getString(isBackgroundEnabled
                        ? R.string.gallevo_notification_text_background
                        : R.string.gallevo_notification_text))
                .setOngoing(true)
                .build();
    }

    public static void saveTrackerConfiguration(Context context, TrackerAttributes attributes) {
        // apply updates the in-memory values at once and writes the file in the background.
        getPreferences(context).edit()
                .putString(KEY_TRACKER_CONFIGURATION, gson.toJson(attributes))
                .apply();
    }

    /**
     * Null when none was saved.
     */
    public static TrackerAttributes loadTrackerConfiguration(Context context) {
        String json = getPreferences(context).getString(KEY_TRACKER_CONFIGURATION, null);
        // Fields missing from the JSON keep their Java defaults, such as 0 for driverStartDate.
        return json == null ? null : gson.fromJson(json, TrackerAttributes.class);
    }

    /**
     * An empty list when none were saved.
     */
    public static TripListDetails loadTripDetails(Context context) {
        String json = getPreferences(context).getString(KEY_TRIP_DETAILS, null);
        // A missing key gives a fresh, empty list rather than null, so callers need no null check.
        return json == null ? new TripListDetails() : gson.fromJson(json, TripListDetails.class);
    }

    public static void saveTripDetails(Context context, TripListDetails tripListDetails) {
        getPreferences(context).edit()
                .putString(KEY_TRIP_DETAILS, gson.toJson(tripListDetails))
                .apply();
    }

    /**
     * The profile's trip for a drive, with the drive's fixes and events (an estimate has none yet).
     * Drives carry no addresses, so those are empty; the score is the analyzed drive's, -1 (still
     * analyzing) for an estimate.
     */
    public static TripInfo driveInfoToTripInfo(final DriveInfo driveInfo, final boolean analyzed, UserProfileManager userProfileManager) {
        // The waypoints and events are converted here, only once; the returned trip serves these
        // same arrays on every call.
        final TripPoint[] points = new TripPoint[driveInfo.waypoints.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = new TripPointImpl(toMapCoord(driveInfo.waypoints.get(i)));
        }
        final TripEvent[] events = new TripEvent[driveInfo.events.size()];
        for (int i = 0; i < events.length; i++) {
            // Only the type of each event is carried over.
            events[i] = new TripEventImpl(toTripEventType(driveInfo.events.get(i).eventType));
        }
        // The same array serves both getEvents and getEventsStatistics, so the statistics are
        // counted from exactly these events.
        final TripEventArray eventArray = new TripEventArrayImpl(events);
        return new TripInfo() {
            @Override
            public String getId() {
                return driveInfo.driveId;
            }

            @Override
            public TripMovementType getMovementType() {
                return TripMovementType.CAR;
            }

            @Override
            public Date getStartDate() {
                // Both timestamps are read as epoch milliseconds, which is what Date expects.
                return new Date(driveInfo.startTimestamp);
            }

            @Override
            public Date getEndDate() {
                return new Date(driveInfo.endTimestamp);
            }

            /**
             * Milliseconds, as the trip screens read it.
             */
            @Override
            public long getDuration() {
                // A drive from 1,000 to 61,000 gives 60,000, which is one minute.
                return driveInfo.endTimestamp - driveInfo.startTimestamp;
            }

            @Override
            public double getDistance() {
                return driveInfo.distanceMeters;
            }

            /**
             * Km/h, as the trip screens read it, from the drive's metres per second.
             */
            @Override
            public double getMaxSpeed() {
                // 1 m/s is 3.6 km/h, so 25 m/s gives 90 km/h.
                return driveInfo.maxSpeed * 3.6;
            }

            /**
             * Km/h, as getMaxSpeed.
             */
            @Override
            public double getAverageSpeed() {
                return driveInfo.averageSpeed * 3.6;
            }

            @Override
            public double getScore() {
                return analyzed ? driveInfo.score : -1;
            }

            @Override
            public ValsarenControl.Address getStartAddress() {
                // A new, empty address on each call.
                return new ValsarenControl.Address();
            }

            @Override
            public ValsarenControl.MapCoord getStartLocation() {
                return toMapCoord(driveInfo.startLocation);
            }

            @Override
            public ValsarenControl.Address getEndAddress() {
                return new ValsarenControl.Address();
            }

            @Override
            public ValsarenControl.MapCoord getEndLocation() {
                return toMapCoord(driveInfo.endLocation);
            }

            @Override
            public TripPointArray getPoints() {
                // Each call makes a new wrapper around the same points.
                return new TripPointArrayImpl(points);
            }

            @Override
            public TripEventArray getEvents() {
                return eventArray;
            }

            @Override
            public TripEventStatisticsArray getEventsStatistics() {
                return new TripEventStatisticsArrayImpl(eventArray);
            }
        };
    }

    /**
     * An unknown position for none.
     */
    private static ValsarenControl.MapCoord toMapCoord(LocationPoint point) {
        // MapCoord takes longitude first: a point at latitude 48.1, longitude 11.6 becomes
        // MapCoord(11.6, 48.1).
        return point == null ? new ValsarenControl.MapCoord() : new ValsarenControl.MapCoord(point.longitude, point.latitude);
    }

    private static TripEventType toTripEventType(ZDREventType eventType) {
        // Accident and NearAccident map to their own types; every other event type is reported as
        // SPEEDING.
        switch (eventType) {
            case Accident:
                return TripEventType.ACCIDENT;
            case NearAccident:
                return TripEventType.NEAR_ACCIDENT;
            default:
                return TripEventType.SPEEDING;
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        // Goes through the application context, so every caller reaches the same file whatever
        // context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String createChannel(Context context) {
        // Channels exist only from Android O; on earlier versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its importance, so calling
            // this before each notification keeps the first setting.
            getNotificationManager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.gallevo_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return CHANNEL_ID;
    }
}
