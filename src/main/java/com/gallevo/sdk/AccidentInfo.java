package com.gallevo.sdk;

import java.io.Serializable;

public class AccidentInfo implements Serializable {

    public String driveId;
    public long timestamp;
    public LocationPoint location;
}
