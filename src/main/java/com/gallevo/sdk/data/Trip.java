package com.gallevo.sdk.data;

import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.thrift.ZDRInsurancePeriod;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.thrift.ZDRTripType;

import java.io.Serializable;

/**
 * The record of one trip. Times are epoch milliseconds, driveTime seconds, distances metres and
 * speeds metres per second.
 */
public class Trip implements Serializable {

    /**
     * ENDED once recorded; ANALYZED once its events are found and it is scored.
     */
    public enum State {
        ENDED,
        ANALYZED
    }

    public String trackingId;
    public String sessionId;
    public ZDRInsurancePeriod insurancePeriod;
    public long timestamp;
    public long timestampEnd;
    public int accelerometerFrequency;
    public String buildNumber;
    public String deviceMode;
    public String deviceVersion;
    public String deviceType;
    public double minDriveSpeedMPS;
    public int maxIdleTimeSeconds;
    public ZDRTripType tripTypeV2;
    public String tripEndReason;
    public ZDRTripStartReason tripStartReason;
    public String countryCode;
    public int playServicesVersion;
    public boolean isValid;
    public double driveTime;
    public double distance;
    public double averageSpeed;
    public double maxSpeed;
    /**
     * The first and last fix of the trip; null when it had none.
     */
    public LocationPoint startLocation;
    public LocationPoint endLocation;
    public State state = State.ENDED;
    /**
     * 0 to 100 once analyzed, -1 before.
     */
    public double score = -1.0;
    /**
     * The part of the distance that the PGR calculator counted; -1 when not computed.
     */
    public double pgrDistance = -1.0;
}
