package com.gallevo.sdk.metrics.events;

import android.content.Context;

import com.gallevo.sdk.utilities.Logger2;

/**
 * Logs how many events were stored over a span around a trip.
 */
public final class EventCountLogger {

    public enum Period {
        inTrip,
        afterTripEnd
    }

    private EventCountLogger() {
    }

    public static void log(Context context, Period period, long durationMillis, String label, int eventCount) {
        Logger2.log("EventCountLogger", "log", "%s (%s): %d events in %d ms",
                period.name(), label, eventCount, durationMillis);
    }
}
