package com.gallevo.sdk.analysis;

import com.gallevo.sdk.thrift.ZDREventType;

/**
 * The actions that found events are announced under, within the SDK.
 */
public final class EventActions {

    private EventActions() {
    }

    public static String getAction(ZDREventType eventType) {
        return "com.gallevo.sdk.event." + eventType.name();
    }
}
