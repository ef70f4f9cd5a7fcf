package com.valsaren.android.in_car.search.trip_advisor;

import android.content.Context;

/**
 * The rows of a TripAdvisor search: its categories and its results.
 */
public enum TripAdvisorSearchElementViewType {
    CATEGORY,
    ITEM;

    public int toInt() {
        return ordinal();
    }

    public TripAdvisorBaseView createView(Context context) {
        return new TripAdvisorBaseView(context);
    }
}
