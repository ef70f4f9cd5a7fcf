/*
 * Keeps the registered receivers per intent action and delivers a sent intent straight to each one
 * whose filter matches, on the calling thread. sendBroadcast copies the action's entries under
 * receiverFilters' lock and calls the receivers only after releasing it, so a receiver that
 * changes the maps does not disturb the delivery in progress.
 */
package com.gallevo.sdk.tasks.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The SDK's own broadcasts: the receivers registered through SafeBroadcastReceiver.register get
 * the intents sent here that match their filters, on the sender's thread.
 */
public final class BroadcastRegistry {

    private static BroadcastRegistry instance;

    /**
     * A receiver and the filter it was registered with.
     */
    static final class ReceiverEntry {
        final IntentFilter filter;
        final SafeBroadcastReceiver receiver;

        ReceiverEntry(IntentFilter filter, SafeBroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    /**
     * Its lock guards both maps.
     */
    final HashMap<SafeBroadcastReceiver, ArrayList<IntentFilter>> receiverFilters =
            new HashMap<SafeBroadcastReceiver, ArrayList<IntentFilter>>();
    /**
     * Keyed by intent action; sendBroadcast reads only this map.
     */
    final HashMap<String, ArrayList<ReceiverEntry>> actionEntries = new HashMap<String, ArrayList<ReceiverEntry>>();
    private final Context context;

    private BroadcastRegistry(Context context) {
        this.context = context;
    }

    public static synchronized BroadcastRegistry getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A call with a different application context makes a new, empty registry, and the old
        // one's entries are dropped.
        if (instance == null || instance.context != applicationContext) {
            instance = new BroadcastRegistry(applicationContext);
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        ArrayList<ReceiverEntry> entries;
        synchronized (receiverFilters) {
            ArrayList<ReceiverEntry> registered = actionEntries.get(intent.getAction());
            // An action with no entries gives an empty list, so no receiver is called.
            entries = registered == null ? new ArrayList<ReceiverEntry>() : new ArrayList<ReceiverEntry>(registered);
        }
        for (ReceiverEntry entry : entries) {
            // match gives a negative value for no match; with resolve false it compares the
            // intent's own type without asking the resolver.
            if (entry.filter.match(context.getContentResolver(), intent, false, "BroadcastRegistry") >= 0) {
                entry.receiver.onReceive(context, intent);
            }
        }
    }
}
