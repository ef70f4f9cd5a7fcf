/*
 * Passes each intent unchanged to the support library's LocalBroadcastManager for the context,
 * which delivers it only to receivers registered with that manager.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Broadcasts within the app's process only.
 */
public final class LocalBroadcaster {

    private LocalBroadcaster() {
    }

    public static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
