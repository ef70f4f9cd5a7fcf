package com.gallevo.sdk;

/**
 * A snapshot of the drive in progress.
 */
public class ActiveDriveInfo {

    public String driveId;
    public String sessionId;
    public String trackingId;
    public long startTimeMillis;
    public double distanceMeters;
    /**
     * Metres per second, -1 when the last position is older than 30 s.
     */
    public double currentSpeed;
    public LocationPoint currentLocation;
}
