package com.gallevo.sdk.analysis;

import android.content.Intent;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.tasks.receivers.BroadcastRegistry;

/**
 * Finds one kind of driving event in a trip's data, from startTimestamp on. Each event found is
 * stored and announced to the SDK's receivers.
 */
public abstract class EventDetector {

    protected final DataStore dataStore;
    protected final BroadcastRegistry broadcastRegistry;
    protected final long startTimestamp;
    /**
     * Whether the events found count for the driver.
     */
    protected final boolean prod;

    protected EventDetector(DataStore dataStore, BroadcastRegistry broadcastRegistry, long startTimestamp,
                            boolean prod) {
        this.dataStore = dataStore;
        this.broadcastRegistry = broadcastRegistry;
        this.startTimestamp = startTimestamp;
        this.prod = prod;
    }

    public abstract void onGps(GPS gps);

    public abstract void onMotion(Motion motion);

    /**
     * Looks for speeding in the data stored up to the timestamp; detectors of other events find
     * none.
     */
    public void detectSpeeding(long timestamp) {
    }

    protected void reportEvent(Event event) {
        dataStore.saveEvent(event);
        broadcastRegistry.sendBroadcast(new Intent(EventActions.getAction(event.eventType))
                .putExtra("DATA_POINT_EXTRA_KEY", event));
    }
}
