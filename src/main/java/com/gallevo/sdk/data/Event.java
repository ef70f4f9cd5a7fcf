package com.gallevo.sdk.data;

/**
 * A driving event (hard brake, speeding...) found by one event detector over a span of time.
 */
public class Event {

    public String eventDetectorId;
    public long timestamp;
    public long timestampEnd;
}
