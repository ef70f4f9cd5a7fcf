package com.gallevo.sdk;

import java.io.Serializable;

/**
 * An accident found during a drive.
 */
public class AccidentInfo implements Serializable {

    public String accidentId;
    public String driveId;
    public String sessionId;
    public String trackingId;
    public long timestampMillis;
    public LocationPoint location;
    /**
     * How sure the detector is, 0 to 100.
     */
    public int confidence;
}
