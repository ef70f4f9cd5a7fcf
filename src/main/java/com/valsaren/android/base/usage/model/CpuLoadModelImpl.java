/*
 * Keeps a sliding window of CPU usage readings: addValue appends and trims from the front, and
 * getValues hands out a snapshot. Both methods lock the instance, so a copy never sees the list
 * between an add and its trim.
 */
package com.valsaren.android.base.usage.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the last rowCount readings: a new one pushes the oldest out.
 */
public class CpuLoadModelImpl implements CpuLoadModel {

    private final int mRowCount;
    private final LinkedList<Integer> mValues = new LinkedList<>();

    public CpuLoadModelImpl(int rowCount) {
        mRowCount = rowCount;
    }

    @Override
    public synchronized void addValue(int cpuUsage) {
        mValues.addLast(cpuUsage);
        // Example: with rowCount 3, values [10, 20, 30] plus 40 become [20, 30, 40]. With rowCount
        // 0, each value is removed as soon as it is added.
        while (mValues.size() > mRowCount) {
            mValues.removeFirst();
        }
    }

    @Override
    public synchronized List<Integer> getValues() {
        // Returns a copy, so callers can iterate it outside the lock while new readings arrive.
        return new ArrayList<>(mValues);
    }
}
