package com.valsaren.android.regular.map_reports.sent_reports;

/**
 * The tab of the map errors the user sent, in MapReportsListActivity.
 */
public class SentMapErrorsFragment extends SentReportsFragment {

    public static SentMapErrorsFragment newInstance() {
        return new SentMapErrorsFragment();
    }

    @Override
    protected int getReportType() {
        return MapReportsListActivity.ERROR;
    }
}
