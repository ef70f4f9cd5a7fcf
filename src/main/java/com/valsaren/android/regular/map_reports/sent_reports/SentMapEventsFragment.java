package com.valsaren.android.regular.map_reports.sent_reports;

/**
 * The tab of the map events the user sent, in MapReportsListActivity.
 */
public class SentMapEventsFragment extends SentReportsFragment {

    public static SentMapEventsFragment newInstance() {
        return new SentMapEventsFragment();
    }

    @Override
    protected int getReportType() {
        return MapReportsListActivity.EVENT;
    }
}
