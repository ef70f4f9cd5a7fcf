package com.valsaren.android.base.share_my_ride;

/**
 * What a shared ride follows: only an arrival time, or the route's end locations as well.
 */
public enum TrackingMode {
    EndTime, EndLocations
}
