package com.gallevo.sdk.data;

/**
 * Builds data points of one type, field by field.
 */
public abstract class DataPointBuilder {

    public abstract DataPoint2 buildDataPoint();
}
