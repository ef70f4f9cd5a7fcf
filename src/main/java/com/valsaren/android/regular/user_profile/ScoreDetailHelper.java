/*
 * Rebuilds the score detail list on each fill. fillScoreDetails empties the layout, adds one
 * TextView for each statistics entry with its formatted text, and hides the layout when there are
 * no entries.
 */
package com.valsaren.android.regular.user_profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.R;

import mivono.android.navigationsystem.userprofile.TripEventStatisticsArray;
import mivono.android.navigationsystem.userprofile.TripEventType;

/**
 * The score details under a score ring: a line for each type of event the trip had, with its
 * count; shown only when the trip has event statistics.
 */
public class ScoreDetailHelper {

    /**
     * Found once in the constructor. If root has no view with id score_details, a later call
     * throws NullPointerException; if that view is not a LinearLayout, the constructor's cast
     * throws.
     */
    private final LinearLayout detailsView;

    public ScoreDetailHelper(@NonNull View root) {
        detailsView = (LinearLayout) root.findViewById(R.id.score_details);
    }

    public void fillScoreDetails(@Nullable TripEventStatisticsArray statistics) {
        // Clearing first stops repeated fills from stacking the old lines under the new ones.
        detailsView.removeAllViews();
        // Null statistics counts as zero entries, so the loop is skipped and the layout is set to
        // GONE.
        int size = statistics == null ? 0 : statistics.size();
        for (int i = 0; i < size; i++) {
            TextView line = new TextView(detailsView.getContext());
            // The entry's count is passed as the format argument of the string chosen for its
            // event type.
            line.setText(detailsView.getContext().getString(getEventsTextRes(statistics.getType(i)), statistics.getCount(i)));
            detailsView.addView(line);
        }
        detailsView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    @StringRes
    private static int getEventsTextRes(TripEventType type) {
        // Only ACCIDENT and NEAR_ACCIDENT have their own strings; every other type gets the
        // speeding string. A null type throws NullPointerException.
        switch (type) {
            case ACCIDENT:
                return R.string.TripOverview_Events_Accident;
            case NEAR_ACCIDENT:
                return R.string.TripOverview_Events_NearAccident;
            default:
                return R.string.TripOverview_Events_Speeding;
        }
    }
}
