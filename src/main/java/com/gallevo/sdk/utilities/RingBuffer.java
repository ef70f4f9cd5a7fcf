package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.DataPoint2;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds at most capacity data points of a type.
 */
public final class RingBuffer<T extends DataPoint2> {

    private final T[] items;

    @SuppressWarnings("unchecked")
    public RingBuffer(int capacity, Class<T> type) {
        items = (T[]) Array.newInstance(type, capacity);
    }

    /**
     * The points held with from <= timestamp <= to.
     */
    public synchronized Collection<T> getRange(long from, long to) {
        ArrayList<T> result = new ArrayList<T>();
        for (T item : items) {
            if (item != null && item.timestamp >= from && item.timestamp <= to) {
                result.add(item);
            }
        }
        return result;
    }
}
