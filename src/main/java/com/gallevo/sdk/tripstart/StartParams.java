package com.gallevo.sdk.tripstart;

import com.gallevo.sdk.thrift.ZDRTripStartReason;

/**
 * How a trip started from outside the detection states is to start.
 */
public final class StartParams {

    public final ZDRTripStartReason tripStartReason;

    public StartParams(ZDRTripStartReason tripStartReason) {
        this.tripStartReason = tripStartReason;
    }
}
