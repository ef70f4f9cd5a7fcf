package com.gallevo.sdk.storage;

import com.gallevo.sdk.data.DataPoint2;

import java.util.List;

/**
 * The stored points of one type over a span, oldest first.
 */
public class DataSeries<T extends DataPoint2> {

    public final List<T> points;
    /**
     * Null when the span holds none.
     */
    public final T lastDataPoint;

    public DataSeries(DataStore store, Class<T> type, long start, long end) {
        points = store.query(type, start, end, 0, DataStore.SortOrder.ASCENDING);
        lastDataPoint = points.isEmpty() ? null : points.get(points.size() - 1);
    }
}
