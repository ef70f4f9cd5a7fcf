/*
 * Sends an intent as an explicit broadcast to the receiver class stored at setup, in the app's own
 * package, and drops it with a warning when no name is stored.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.storage.SdkComponents;
import com.gallevo.sdk.utilities.Logger2;

/**
 * Sends an SDK report to the app's receiver, the GallevoBroadcastReceiver named at setup.
 */
public final class BroadcastSender {

    private BroadcastSender() {
    }

    public static void send(Context context, Intent intent) {
        String receiver = SdkComponents.getInstance(context).getReceiverClassName();
        // No name is stored before setup or after the settings are cleared.
        if (receiver == null) {
            Logger2.warning("BroadcastSender", "send", "no receiver for " + intent.getAction());
            return;
        }
        context.sendBroadcast(intent.setClassName(context, receiver));
    }
}
