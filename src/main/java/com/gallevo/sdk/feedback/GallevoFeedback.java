package com.gallevo.sdk.feedback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.tasks.Engine;

/**
 * This class exposes few methods to accept some feedback from the library consumers.
 */
public final class GallevoFeedback {
    /**
     * Private constructor: the class only offers static methods and is never instantiated.
     */
    private GallevoFeedback() {

    }

    /**
     * Add an event occurrence to the drive. For example inform the library that a hard braking or
     * harsh acceleration has occurred.
     *
     * @param context       an Android Context instance
     * @param trackingId    the tracking id
     * @param timestamp     the time at which the event occurred
     * @param eventType     the {@link GallevoEventType} representing the event
     * @param wasAccurate   whether our algorithm detected this action accurately or not.
     *                      <code>true</code> for accurate, <code>false</code> otherwise.
     */
    public static void addEventOccurrence(@NonNull Context context,
                                          @NonNull String trackingId,
                                          long timestamp,
                                          @NonNull GallevoEventType eventType,
                                          boolean wasAccurate) {
        // Validation runs before the context is dereferenced, so a bad context is handled by
        // Engine rather than by getApplicationContext.
        Engine.validateContext(context);
        // Only the application context reaches Engine, never the Activity or Service context the
        // caller passed.
        Engine.addEventOccurrence(context.getApplicationContext(), trackingId, timestamp, eventType, wasAccurate);
    }

    /**
     * Inform library about the category of a drive specified by the trackingId.
     *
     * @param context       an Android Context instance
     * @param trackingId    the tracking id of which the category is being specified
     * @param category      the specified category
     *
     * @see com.gallevo.sdk.feedback.GallevoFeedback.DriveCategory
     */
    public static void addDriveCategory(@NonNull Context context,
                                        @NonNull String trackingId,
                                        @NonNull DriveCategory category) {
        // Same order as addEventOccurrence: validate first, then pass only the application context
        // on.
        Engine.validateContext(context);
        Engine.addDriveCategory(context.getApplicationContext(), trackingId, category);
    }

    /**
     * The category of the drive. The drive may not necessarily be a car trip.
     */
    public enum DriveCategory {
        /** A car drive. */
        CAR,
        /** A car drive where the user drove the car */
        CAR_DRIVER,
        /** A car drive where the user was a passenger in the car */
        CAR_PASSENGER,
        /** A train trip */
        TRAIN,
        /** A bus trip */
        BUS,
        /** A bicycling trip */
        BICYCLE,
        /** A walking trip */
        FOOT,
        /** A motorcycle trip */
        MOTORCYCLE,
        /** A trip by an unsupported form of public transit, i.e. other than bus or train */
        TRANSIT,
        /** An invalid trip. E.g. false start. */
        INVALID,
        /** A trip that can be of any type of the above categories except a car trip. */
        NOT_CAR,
        /** Unknown or some other form of transport */
        OTHER
    }
}
