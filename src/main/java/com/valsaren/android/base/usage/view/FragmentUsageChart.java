/*
 * Shows the values from ChartPresenterImpl as a red bar chart with its labels and grid hidden, as
 * the view side of the presenter. The presenter is created once in onCreate and the fragment is
 * retained, so the presenter and its model survive configuration changes while the view is
 * rebuilt. onCreateView sets up the new graph and binds the view, and onDestroyView unbinds it and
 * detaches the series. onResume and onPause start and stop sampling.
 */
package com.valsaren.android.base.usage.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.usage.presenter.ChartPresenter;
import com.valsaren.android.base.usage.presenter.ChartPresenterImpl;

import java.util.List;

public class FragmentUsageChart extends ValsarenFragment implements RegressionChartView {
    public static final  String TAG        = "FragmentUsageChart";
    /**
     * Row count handed to the presenter's model; the viewport's max X of 10 matches it.
     */
    public static final  int    CPU_COLUMN = 10;
    private              ChartPresenter chartPresenter;
    private GraphView        graphView;
    private BarGraphSeries<DataPoint> series = new BarGraphSeries<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the presenter and the series, across activity
        // recreation.
        setRetainInstance(true);
        chartPresenter = new ChartPresenterImpl(getRowCount());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regression, container, false);
        graphView = (GraphView) view.findViewById(R.id.graph);
        instantiateGraph();
        chartPresenter.bindView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        chartPresenter.bindView(null);
        // The series field outlives the view, so it is detached from the old graph here and added
        // to the new one by instantiateGraph.
        graphView.removeAllSeries();
    }

    private void instantiateGraph() {
        GridLabelRenderer renderer = graphView.getGridLabelRenderer();
        renderer.setHorizontalLabelsVisible(false);
        renderer.setVerticalLabelsVisible(false);
        renderer.setGridStyle(GridLabelRenderer.GridStyle.NONE);
        graphView.getViewport().setMaxX(10);
        graphView.getViewport().setMaxY(100);
        // Manual bounds keep both axes at the set maxima instead of rescaling them to the data.
        graphView.getViewport().setXAxisBoundsManual(true);
        graphView.getViewport().setYAxisBoundsManual(true);

        graphView.addSeries(series);
        series.setColor(Color.RED);
        series.setDrawValuesOnTop(true);
        series.setValuesOnTopColor(Color.RED);
        series.setValuesOnTopSize(getResources().getDimensionPixelSize(R.dimen.font_large));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView has bound this view, so the first result has a view to refresh.
        chartPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        chartPresenter.onPause();
    }

    @Override
    public int getRowCount() {
        return CPU_COLUMN;
    }


    @Override
    public void refreshCpuChart(List<Integer> values) {
        series.resetData(toDataPoints(values));
    }

    public DataPoint[] toDataPoints(List<Integer> values) {
        // Each list index becomes the x value: [5, 20, 7] gives points (0,5), (1,20) and (2,7). An
        // empty list gives an empty array, which leaves the series with no bars.
        DataPoint[] dataPoints = new DataPoint[values.size()];
        for (int i = 0; i < values.size(); i++) {
            dataPoints[i] = new DataPoint(i, values.get(i));
        }
        return dataPoints;
    }
}
