package com.valsaren.android.in_car.map_reports.list;

import android.content.Context;

import com.valsaren.android.base.map_reports.MapReportType;
import com.valsaren.android.regular.map_reports.list.MapReportListAdapter;

import java.util.List;

/**
 * The report type grid of the in-car report list: the same cells as the phone's.
 */
public class InCarMapReportListAdapter extends MapReportListAdapter {

    public InCarMapReportListAdapter(Context context, List<MapReportType> elements) {
        super(context, elements);
    }
}
