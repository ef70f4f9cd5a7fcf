package com.gallevo.sdk.data;

import com.gallevo.sdk.thrift.ZDRTripStartReason;

/**
 * The mark of a trip in progress, stored at its start (timestamp) so that a trip cut off by a
 * process stop can be taken up again.
 */
public class PartialTrip extends DataPoint2 {

    public ZDRTripStartReason tripStartReason;

    public PartialTrip(long timestamp, ZDRTripStartReason tripStartReason) {
        this.timestamp = timestamp;
        this.tripStartReason = tripStartReason;
    }

    public boolean isAutoStart() {
        return tripStartReason != ZDRTripStartReason.Manual;
    }

    @Override
    public int uploadSizeBytes() {
        return 12;
    }
}
