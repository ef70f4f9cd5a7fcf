package com.valsaren.android.regular.map_reports.sent_reports;

import android.app.Fragment;

/**
 * The tab of the map errors the user sent, in MapReportsListActivity.
 */
public class SentMapErrorsFragment extends Fragment {

    public static SentMapErrorsFragment newInstance() {
        return new SentMapErrorsFragment();
    }
}
