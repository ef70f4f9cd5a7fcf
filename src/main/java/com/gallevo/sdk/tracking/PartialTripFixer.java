package com.gallevo.sdk.tracking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.storage.SdkComponents;
import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.tripstart.StartParams;
import com.gallevo.sdk.tripstart.TripStartSource;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Partial trip fixer. Finds the latest partial trip and restarts it if it is recent.
 */
public final class PartialTripFixer {
    @NonNull final Context context;
    @NonNull final DataStore store;
    @NonNull final SdkComponents settings;
    @NonNull final ScheduledExecutorService scheduler;
    final long timeoutMillis;

    /**
     * Get any partial trip that is in the DB.
     *
     * @param store DB to get partial trip from.
     * @param ts timestamp to define max range of where to find the partial trip.
     * @return {@link PartialTrip} is one is found, otherwise null object.
     */
    public static PartialTrip findLastPartialTrip(DataStore store, long ts) {

        // Finds the newest partial trip stamped strictly before ts: range [0, ts - 1], descending
        // order, at most 1 result.
        List<PartialTrip> partialTrips=
                store.query(PartialTrip.class, 0,
                        ts - 1,
                        1,
                        DataStore.SortOrder.DESCENDING);
        final PartialTrip trip = partialTrips.isEmpty() ? null : partialTrips.get(0);
        if (trip == null)
            return null;

        // The trip counts as recent only if getEntries finds nothing from its timestamp up to now.
        // One entry is enough to ignore it.
        boolean isRecent = store.getEntries(trip.timestamp,
                TimeUtils.getTimestamp(), 1).isEmpty();

        if (!isRecent) {
            Logger2.log("PartialTripFixer", "getLastValidPartialTrip",
                    "Partial trips are old. Ignoring them");
            return null;
        }

        return trip;
    }

    PartialTripFixer(Context context,
                     @NonNull DataStore store,
                     @NonNull SdkComponents settings,
                     @NonNull ScheduledExecutorService scheduler,
                     long timeoutMillis) {
        this.context = context.getApplicationContext();
        this.store = store;
        this.settings = settings;
        this.scheduler = scheduler;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * True if the partial trip timestamp in 'recent' enough.
     *
     * Note: You probably want to use {@link PartialTripFixer#findLastPartialTrip(DataStore, long)}
     * to get the partial trip in the first place.
     *
     * @param trip PartialTrip object to check.
     * @return true, if trip timestamp is in recent, otherwise false.
     */
    public static boolean isPartialTripRecent(PartialTrip trip) {
        final long millisPerSecond = 1000;

        final long secondsPerMinute = 60;
        final long minutesPerHour = 60;
        final long hoursPerAllowedTransit = 1;

        // 1 hour plus 30 minutes: 1.5 hours.
        final long allowedTransitMillis = millisPerSecond
                * secondsPerMinute
                * minutesPerHour
                * hoursPerAllowedTransit
                + 30 * millisPerSecond * secondsPerMinute;
        final long timeSpan = TimeUtils.getTimestamp() - trip.timestamp;
        // The limit is inclusive. A trip timestamp later than now gives a negative span and counts
        // as recent.
        return timeSpan <= allowedTransitMillis;
    }

    /**
     * Select a GPS to start the trip at.
     * @param gpsList List of GPS objects to query.
     * @param backled Should backwards from end.
     * @return GPS object to use, or null if none fit the criteria.
     */
    @VisibleForTesting
    static GPS selectGps(
            List<GPS> gpsList,
            boolean backled) {
        GPS selectedGps = null;
        // Going backwards takes the last GPS in the list whatever its speed. An empty list gives
        // null.
        if (backled) {
            // backwards from end
            selectedGps = gpsList.isEmpty() ? null : gpsList.get(gpsList.size()-1);
        } else {
            // The loop does not stop at a match, so the last GPS with speed in
            // [2.2351999282836914, 100] wins. If none qualifies, the result is null.
            for (int i = 0; i < gpsList.size(); i++) {
                GPS gps = gpsList.get(i);
                if (!(gps.estimatedSpeed > 100) && gps.estimatedSpeed >= 2.2351999282836914) {
                    selectedGps = gps;
                }
            }
        }

        return selectedGps;
    }

    /**
     * Starts the last recent partial trip, if one is found and no trip is active.
     *
     * @param context Android context
     */
    public static void fixPartialTripOnStart(Context context) {
        final Engine receiver = Engine.getInstance(context);
        if (receiver == null) { return; }

        // if we have an active trip don't do anything.
        if (receiver.activeTrip != null) return;

        final PartialTrip partialTrip = PartialTripFixer.findLastPartialTrip(
                receiver.dataStore, TimeUtils.getTimestamp());
        if (partialTrip == null) {
            // With no recent partial trip, the in-progress flag is cleared so no trip stays marked
            // as running.
            receiver.settings.setTripInProgress(false);
        } else {
            Logger2.log("PartialTripFixer", "handlePartialTripOnProcessStart",
                    "Partial trip found on external api or baseSetUp receiver call");
            // Both branches restart with the stored start reason. Only the first startTrip
            // argument differs between auto-started and other trips.
            if (partialTrip.isAutoStart()) {
                StartParams startParams = new StartParams(partialTrip.tripStartReason);
                receiver.startTrip(4,
                        TripStartSource.PARTIAL_TRIP, null, startParams);
            } else {
                StartParams startParams = new StartParams(partialTrip.tripStartReason);
                receiver.startTrip(2,
                        TripStartSource.PARTIAL_TRIP, null, startParams);
            }
        }
    }
}
