package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a report that needs the app at once (an accident) to the app's receiver.
 */
public final class ReceiverDispatcher {

    private ReceiverDispatcher() {
    }

    public static void dispatch(Context context, Intent intent) {
        BroadcastSender.send(context, intent);
    }
}
