package com.gallevo.sdk.data;

import com.gallevo.sdk.thrift.ZDRInsurancePeriod;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.thrift.ZDRTripType;

/**
 * The record of one trip. Times are epoch milliseconds, driveTime seconds, distance metres and
 * speeds metres per second.
 */
public class Trip {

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
}
