package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.in_car.search.common.models.holders.TripAdvisorSearchHolder;

import java.util.ArrayList;

/**
 * Search provider for TripAdvisor places of one category. Not searching yet: the web service and
 * its replacement come with the search issue; until then each request completes with no results.
 */
public class TripAdvisorSearch extends SearchProvider {

    private TripAdvisorSearchHolder.TripAdvisorTypes mType;

    public TripAdvisorSearch(TripAdvisorSearchHolder.TripAdvisorTypes type) {
        mType = type;
    }

    public void setTripAdvisorType(TripAdvisorSearchHolder.TripAdvisorTypes type) {
        mType = type;
    }

    @Override
    protected void performRequest(@NonNull SearchRequest request) {
        request.onCompleted(new ArrayList<PoiItem>());
    }
}
