package com.valsaren.android.base.usage.presenter;

import com.valsaren.android.base.usage.view.RegressionChartView;

/**
 * Samples the CPU usage while the chart is resumed and shows the readings in the bound chart.
 */
public interface ChartPresenter {
    void onResume();

    void onPause();

    /**
     * The chart to show the readings in; null while it has no view.
     */
    void bindView(RegressionChartView regressionChartView);
}
