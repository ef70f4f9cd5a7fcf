package com.gallevo.sdk.storage;

import com.gallevo.sdk.data.DataPoint2;

/**
 * The stored points of one type from start to end.
 */
public class TimeRangeSeries<T extends DataPoint2> extends DataSeries<T> {

    public TimeRangeSeries(DataStore store, long start, long end, Class<T> type) {
        super(store, type, start, end);
    }
}
