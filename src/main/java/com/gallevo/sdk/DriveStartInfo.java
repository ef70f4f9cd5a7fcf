/*
 * Report of a starting drive, sent as the data of the drive-start broadcast.
 */
package com.gallevo.sdk;

import java.io.Serializable;

public class DriveStartInfo implements Serializable {

    public String driveId;
    public String trackingId;
    public long startTimestamp;
    public LocationPoint startLocation;
}
