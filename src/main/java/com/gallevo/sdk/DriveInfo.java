package com.gallevo.sdk;

import com.gallevo.sdk.data.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A finished drive. driveId is the start timestamp as a decimal string, so the estimated and the
 * analyzed report of one drive share it.
 */
public class DriveInfo implements Serializable {

    public String driveId;
    public String trackingId;
    public long startTimestamp;
    public long endTimestamp;
    /**
     * Metres, 0 for an invalid drive.
     */
    public double distanceMeters;
    /**
     * Metres per second, -1 when unknown.
     */
    public double averageSpeed;
    public double maxSpeed;
    public LocationPoint startLocation;
    public LocationPoint endLocation;
    public GallevoDriveType driveType;
    /**
     * 0 to 100 for an analyzed drive, -1 before.
     */
    public double score;
    /**
     * The drive's fixes and the events found in it, in order; empty until it is analyzed.
     */
    public List<LocationPoint> waypoints = new ArrayList<LocationPoint>();
    public List<Event> events = new ArrayList<Event>();
}
