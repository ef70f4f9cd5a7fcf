package com.valsaren.android.base.usage.model;

import java.util.List;

/**
 * The last CPU usage readings.
 */
public interface CpuLoadModel {
    void addValue(int cpuUsage);

    /**
     * A copy of the readings kept, oldest first.
     */
    List<Integer> getValues();
}
