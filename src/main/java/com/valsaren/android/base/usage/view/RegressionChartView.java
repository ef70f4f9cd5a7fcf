package com.valsaren.android.base.usage.view;

import java.util.List;

/**
 * A chart of the last CPU usage readings, as the presenter drives it.
 */
public interface RegressionChartView {
    /**
     * How many readings the chart shows.
     */
    int getRowCount();

    /**
     * The readings in percent, oldest first.
     */
    void refreshCpuChart(List<Integer> values);
}
