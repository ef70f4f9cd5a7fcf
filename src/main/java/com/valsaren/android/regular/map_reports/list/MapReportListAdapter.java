package com.valsaren.android.regular.map_reports.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaren.android.base.map_reports.MapReportType;

import java.util.List;

/**
 * The cells of the report type grid: each type's name under the "on" icon of its first event (map
 * errors have no icon).
 */
public class MapReportListAdapter extends BaseAdapter {
    private final Context context;
    private final List<MapReportType> elements;

    public MapReportListAdapter(Context context, List<MapReportType> elements) {
        this.context = context;
        this.elements = elements;
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public MapReportType getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell each time: a type without an icon would keep a reused cell's icon.
        MapReportListElementView view = new MapReportListElementView(context);
        MapReportType type = getItem(position);
        view.setIcon(type.getAvailableEvents().get(0).secondaryIconId);
        view.setDescription(type.getDescriptionId());
        return view;
    }
}
