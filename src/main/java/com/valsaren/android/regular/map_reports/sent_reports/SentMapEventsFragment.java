package com.valsaren.android.regular.map_reports.sent_reports;

import android.app.Fragment;

/**
 * The tab of the map events the user sent, in MapReportsListActivity.
 */
public class SentMapEventsFragment extends Fragment {

    public static SentMapEventsFragment newInstance() {
        return new SentMapEventsFragment();
    }
}
