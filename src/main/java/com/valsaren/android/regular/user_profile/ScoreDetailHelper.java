package com.valsaren.android.regular.user_profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

import mivono.android.navigationsystem.userprofile.TripEventStatisticsArray;

/**
 * The score details under a score ring: shown only when the trip has event statistics.
 */
public class ScoreDetailHelper {

    private final View detailsView;

    public ScoreDetailHelper(@NonNull View root) {
        detailsView = root.findViewById(R.id.score_details);
    }

    public void fillScoreDetails(@Nullable TripEventStatisticsArray statistics) {
        detailsView.setVisibility(statistics != null && statistics.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
