package com.gallevo.sdk.thrift;

/**
 * One event detector of the SDK's configuration: its name, the events it finds and whether they
 * count for the driver (prod).
 */
public class EventDetectorConfig {

    public final String detectorName;
    public final ZDREventType eventType;
    public final boolean prod;

    public EventDetectorConfig(String detectorName, ZDREventType eventType, boolean prod) {
        this.detectorName = detectorName;
        this.eventType = eventType;
        this.prod = prod;
    }
}
