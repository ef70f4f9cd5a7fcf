package com.gallevo.sdk.data;

import com.gallevo.sdk.thrift.ZDREventType;

import java.io.Serializable;

/**
 * A driving event (speeding, accident...) found by one event detector over a span of time.
 * Production events (prod) count for the driver; the others are tried out.
 */
public class Event implements Serializable {

    public ZDREventType eventType;
    public String eventDetectorId;
    public long timestamp;
    public long timestampEnd;
    public boolean prod;
    public double latitudeStart;
    public double longitudeStart;
    public double latitudeEnd;
    public double longitudeEnd;
    /**
     * The native severity value.
     */
    public int severity;
    /**
     * The detector's figures, as JSON.
     */
    public String data;

    public static class Builder {
        private final Event event = new Event();
        public long timestampEnd;
        public String data;

        public Builder(ZDREventType eventType, String eventDetectorId, long timestamp, boolean prod) {
            event.eventType = eventType;
            event.eventDetectorId = eventDetectorId;
            event.timestamp = timestamp;
            event.prod = prod;
            timestampEnd = timestamp;
        }

        public Builder startLocation(double latitude, double longitude) {
            event.latitudeStart = latitude;
            event.longitudeStart = longitude;
            return this;
        }

        public Builder endLocation(double latitude, double longitude) {
            event.latitudeEnd = latitude;
            event.longitudeEnd = longitude;
            return this;
        }

        public Event build() {
            event.timestampEnd = timestampEnd;
            event.data = data;
            return event;
        }
    }
}
