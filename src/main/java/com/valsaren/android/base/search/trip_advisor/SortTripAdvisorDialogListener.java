package com.valsaren.android.base.search.trip_advisor;

/**
 * The order chosen for TripAdvisor results.
 */
public interface SortTripAdvisorDialogListener {

    void onSortByDistance();

    void onSortByRating();

    void onSortByRanking();
}
