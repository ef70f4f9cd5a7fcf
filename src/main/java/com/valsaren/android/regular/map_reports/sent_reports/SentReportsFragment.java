/*
 * Lists one kind of report, chosen by the subclass through getReportType, from the map reports
 * manager of the host activity, which must be a BaseValsarenActivity. showReports rebuilds every
 * row and a new adapter on each call, and shows or hides the send panel when pending reports
 * appear or go away. A send press sends the pending reports and lists them again; picking a row
 * returns its index and kind as the activity result and finishes the activity.
 */
package com.valsaren.android.regular.map_reports.sent_reports;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.common.utils.AddressFormatter;
import com.valsaren.android.base.map_reports.MapReportEventType;
import com.valsaren.android.base.map_reports.MapReportUtils;
import com.valsaren.android.regular.map_reports.sent_reports.views.BaseReportElementContent;
import com.valsaren.android.regular.map_reports.sent_reports.views.ItemElementContent;
import com.valsaren.android.regular.map_reports.sent_reports.views.ItemElementView;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.mapreports.MapReportsManager;
import navmiisdk.mapreports.reports.MapReport;

/**
 * A tab of MapReportsListActivity: the reports of one kind that the user made, in the order made,
 * each marked while it is not sent yet, with a panel that sends the pending ones. A picked report
 * is handed back to the map, which shows it.
 */
public abstract class SentReportsFragment extends Fragment implements MapReportSentListView.MapReportSentListListener {
    private MapReportSentListView listView;
    /**
     * Tracks whether the send panel is shown, so showReports only calls show or hide on a change.
     */
    private boolean updatePanelShown;

    /**
     * MapReportsListActivity.EVENT or MapReportsListActivity.ERROR.
     */
    protected abstract int getReportType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new MapReportSentListView(inflater.getContext());
        listView.setListListener(this);
        // A new list view is taken to start without the panel, so the flag is reset with it.
        updatePanelShown = false;
        RecyclerView recyclerView = listView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        showReports();
        return listView;
    }

    private MapReportsManager getMapReportsManager() {
        // Casts the host activity; any other activity type throws ClassCastException.
        return ((BaseValsarenActivity) getActivity()).getMapReportsManager();
    }

    private MapReport getReport(int id) {
        return getReportType() == MapReportsListActivity.ERROR
                ? getMapReportsManager().getMapError(id) : getMapReportsManager().getMapEvent(id);
    }

    private void showReports() {
        MapReportsManager manager = getMapReportsManager();
        int count = getReportType() == MapReportsListActivity.ERROR ? manager.getMapErrorsCount() : manager.getMapEventsCount();
        List<BaseReportElementContent> rows = new ArrayList<>();
        boolean anyPending = false;
        // Reports are read by index from 0 to count - 1, and the index, as a string, becomes the
        // row's id, which onReportClicked parses back.
        for (int id = 0; id < count; id++) {
            MapReport report = getReport(id);
            MapReportEventType event = MapReportUtils.getEventType(report);
            boolean pending = manager.isPending(report);
            // One pending report is enough to show the panel.
            anyPending |= pending;
            rows.add(new ItemElementContent(getString(event.descriptionId), AddressFormatter.getFullStreetName(report.getAddress()),
                    event.sideIconId, pending, String.valueOf(id)));
        }
        ((RecyclerView) listView.findViewById(R.id.recycler_view)).setAdapter(new ReportsAdapter(rows));

        // For example, a pending report appearing while the panel is hidden shows it once; the
        // reverse hides it; no change calls neither.
        if (anyPending && !updatePanelShown) {
            listView.showUpdatePanel();
        } else if (!anyPending && updatePanelShown) {
            listView.hideUpdatePanel();
        }
        updatePanelShown = anyPending;
    }

    @Override
    public void onUpdateButtonClicked() {
        // The progress mode is set before the send and the default mode restored right after it
        // returns; the list is then rebuilt so sent reports lose their pending mark and the panel
        // can hide.
        listView.setProgressPanelMode();
        getMapReportsManager().sendPendingReports();
        listView.setDefaultPanelMode();
        showReports();
    }

    private void onReportClicked(ItemElementContent report) {
        // The map reads the index and kind from this result to show the report.
        Intent result = new Intent()
                .putExtra(MapReportsListActivity.REPORT_INDEX, Integer.parseInt(report.reportId))
                .putExtra(MapReportsListActivity.REPORT_TYPE, getReportType());
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    private class ReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<BaseReportElementContent> rows;

        ReportsAdapter(List<BaseReportElementContent> rows) {
            this.rows = rows;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // EVENT_ITEM is the only kind of row.
            ItemElementView view = new ItemElementView(parent.getContext());
            // Full width and wrapped height, since the item view is created in code without a
            // parent to give it layout params.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseReportElementContent row = rows.get(position);
            row.bindView((ItemElementView) holder.itemView);
            // The cast holds because every row built in showReports is an ItemElementContent.
            holder.itemView.setOnClickListener(v -> onReportClicked((ItemElementContent) row));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
