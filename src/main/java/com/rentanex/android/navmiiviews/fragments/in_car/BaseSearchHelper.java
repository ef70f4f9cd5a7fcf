package com.rentanex.android.navmiiviews.fragments.in_car;

/**
 * The search state that an in-car menu keeps while it is closed, so that the search can be
 * reopened with its query.
 */
public interface BaseSearchHelper {

    String getSearchQuery();
}
