package com.gallevo.sdk.data;

/**
 * The event detectors the SDK runs, as its configuration gives them: a JSON array of objects
 * with "detectorName", "eventType" (a ZDREventType name) and "prod".
 */
public final class EventSettings {

    /**
     * The configuration shipped with the SDK: speeding found from the trip's own speeds.
     */
    static final String DEFAULT_DETECTORS =
            "[{\"detectorName\": \"sdk_speeding_v1\", \"eventType\": \"OverSpeeding\", \"prod\": true}]";

    public final String detectors;

    public EventSettings(String detectors) {
        this.detectors = detectors;
    }
}
