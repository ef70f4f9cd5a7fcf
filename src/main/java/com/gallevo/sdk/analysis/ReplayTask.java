/*
 * Runs post-trip analysis for one trip as a Runnable. It replays the trip with speed-limit data,
 * marks the trip ANALYZED, finalizes and saves it, and then broadcasts the result together with
 * the current driver id.
 */
package com.gallevo.sdk.analysis;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.receiver.BroadcastSender;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.storage.SdkComponents;
import com.gallevo.sdk.utilities.TripUtils;

public final class ReplayTask implements Runnable {

    final PostTripAnalyzer analyzer;
    final byte[] bytes;
    final DataStore dataStore;
    final Trip       trip;

    public ReplayTask(PostTripAnalyzer analyzer, byte[] bytes, DataStore dataStore, Trip trip) {
        this.analyzer  = analyzer;
        this.bytes = bytes;
        this.dataStore = dataStore;
        this.trip      = trip;
    }

    @Override
    public final void run() {
        // An empty byte array is treated as no speed-limit data, so nothing is stored before the
        // replay.
        if (bytes.length == 0) {
            analyzer.saveSpeedLimitAndReplay(null, dataStore, trip);
        } else {
            analyzer.saveSpeedLimitAndReplay(bytes, dataStore, trip);
        }
        // The state is set before finalizing and saving, so the stored trip and the broadcast trip
        // both carry ANALYZED.
        trip.state = Trip.State.ANALYZED;

        Context context = analyzer.context;
        TripUtils.finalizeTrip(context, trip, dataStore);
        dataStore.saveTrip(trip);

        String currentDriverId = SdkComponents.getInstance(analyzer.context).getDriverId();
        // Receivers get the analyzed trip under "data" and the driver id under "driver_id".
        Intent intent = new Intent("com.gallevo.sdk.drive_analyzed");
        intent.putExtra("data", trip);
        intent.putExtra("driver_id", currentDriverId);
        BroadcastSender.send(context, intent);
    }
}
