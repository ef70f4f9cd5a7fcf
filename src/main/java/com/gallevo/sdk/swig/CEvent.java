package com.gallevo.sdk.swig;

/**
 * An event as a native detector reports it: its type value, span (epoch milliseconds), where it
 * began and ended, its severity value and the detector's data.
 */
public class CEvent {

    public final String detectorId;
    public final int eventType;
    public final long timestamp;
    public final long timestampEnd;
    public final double latitudeStart;
    public final double longitudeStart;
    public final double latitudeEnd;
    public final double longitudeEnd;
    public final int severity;
    public final String data;

    public CEvent(String detectorId, int eventType, long timestamp, long timestampEnd, double latitudeStart,
                  double longitudeStart, double latitudeEnd, double longitudeEnd, int severity, String data) {
        this.detectorId = detectorId;
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.timestampEnd = timestampEnd;
        this.latitudeStart = latitudeStart;
        this.longitudeStart = longitudeStart;
        this.latitudeEnd = latitudeEnd;
        this.longitudeEnd = longitudeEnd;
        this.severity = severity;
        this.data = data;
    }
}
