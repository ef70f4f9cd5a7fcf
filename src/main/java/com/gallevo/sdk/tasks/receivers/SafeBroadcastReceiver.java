package com.gallevo.sdk.tasks.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Wrapper around {@link BroadcastReceiver} that does registration, and allows the broadcast
 * listening to be turned on and off.
 */
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Checked in onReceive. It is cleared only after all entries have been removed.
     */
    private boolean registered;

    /**
     * Register the receiver with the registry and start listening for the given actions.
     *
     * @param registry BroadcastRegistry to register with.
     * @param intentFilter Intent actions to listen for.
     */
    public final void register(BroadcastRegistry registry, IntentFilter intentFilter) {
        // Set before the entries are added.
        registered = true;

        // The lock on receiverFilters guards both maps in the registry.
        synchronized (registry.receiverFilters) {
            BroadcastRegistry.ReceiverEntry entry =
                    new BroadcastRegistry.ReceiverEntry(intentFilter, this);
            ArrayList<IntentFilter> filters = registry.receiverFilters.get(this);
            if (filters == null) {
                filters = new ArrayList<IntentFilter>(1);
                registry.receiverFilters.put(this, filters);
            }
            // Registering the same filter again adds a second set of entries. unregister removes
            // them all.
            filters.add(intentFilter);
            for (int i=0; i<intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList<BroadcastRegistry.ReceiverEntry> entries = registry.actionEntries.get(action);
                if (entries == null) {
                    entries = new ArrayList<BroadcastRegistry.ReceiverEntry>(1);
                    registry.actionEntries.put(action, entries);
                }
                entries.add(entry);
            }
        }
    }

    /**
     * Unregister a receiver from all filters and stop listening for broadcasts.
     *
     * @param registry Who the receiver is registered for.
     */
    public final void unregister(BroadcastRegistry registry) {
        synchronized (registry.receiverFilters) {
            ArrayList<IntentFilter> filters = registry.receiverFilters.remove(this);
            if (filters != null) {
                for (int i = 0; i < filters.size(); i++) {
                    IntentFilter filter = filters.get(i);
                    for (int j = 0; j < filter.countActions(); j++) {
                        String action = filter.getAction(j);
                        ArrayList<BroadcastRegistry.ReceiverEntry> entries = registry.actionEntries.get(action);
                        if (entries != null) {
                            // Remove all entries possessing our receiver, and not just the one
                            // belonging to the filter as we do not keep track of to which
                            // filter the receiver belongs.
                            for (int k = 0; k < entries.size(); k++) {
                                if (entries.get(k).receiver == this) {
                                    // Steps back so that the element shifted into slot k is
                                    // checked too.
                                    entries.remove(k);
                                    k--;
                                }
                            }
                            // Empty action lists are removed, so actionEntries holds only actions
                            // that still have receivers.
                            if(entries.size() <= 0) {
                                registry.actionEntries.remove(action);
                            }
                        }
                    }
                }
            }
        }
        registered = false;
    }

    // Intents delivered after unregistering are ignored.
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Also drops intents that arrive before the first register call.
        if(registered) {
            handleIntent(context, intent);
        }
    }

    /**
     * Method called when an intent is received.
     *
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     * @see BroadcastReceiver#onReceive(Context, Intent)
     */
    public abstract void handleIntent(Context context, Intent intent);
}
