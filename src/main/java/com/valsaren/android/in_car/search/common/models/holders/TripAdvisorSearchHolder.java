/*
 * Configures the TripAdvisor search mode. It types results as SearchType.TRIPADVISOR, marks every
 * row with the small TripAdvisor icon, and keeps its TripAdvisorSearch provider in
 * mSearchProvider. setTripAdvisorType chooses the provider's category, and TripAdvisorTypes maps
 * each category to the lowercase key returned by getString. Unlike the other holders shown, it
 * reports that an empty query is allowed.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.support.annotation.Nullable;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.base.search.providers.TripAdvisorSearch;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchType;

import org.jetbrains.annotations.NotNull;

public class TripAdvisorSearchHolder extends BaseSearchHolder {

    @Override
    public SearchResultDesigner getDesigner() {
        return new SearchResultDesigner() {
            @Override
            public int getIcon(PoiItem poiItem) {
                return R.drawable.trip_advisor_small_icon;
            }
        };
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.TRIPADVISOR;
    }

    @NotNull
    @Override
    public SearchProvider onCreateSearchProvider() {
        // Each call builds a new provider for RESTAURANTS, stores it in mSearchProvider and
        // returns that same instance.
        mSearchProvider = new TripAdvisorSearch(TripAdvisorTypes.RESTAURANTS);
        return mSearchProvider;
    }


    /**
     * If no provider exists yet, this creates one with the given type. Otherwise it casts the
     * current provider to TripAdvisorSearch and switches its type in place, so mSearchProvider
     * must hold a TripAdvisorSearch.
     */
    public void setTripAdvisorType(TripAdvisorTypes type) {
        if (mSearchProvider == null)
            mSearchProvider = new TripAdvisorSearch(type);
        else
            ((TripAdvisorSearch)mSearchProvider).setTripAdvisorType(type);
    }

    @Nullable
    @Override
    public Integer getHintStringRes() {
        return R.string.Search_Common_TripAdvisor;
    }

    @Override
    public Integer getPlaceholderStringRes() {
        return R.string.Search_Common_TripAdvisor;
    }

    @Override
    public Integer getGreetingStringRes() {
        return R.string.Search_Common_TripAdvisor;
    }

    @Override
    public int getDefaultSearchIcon() {
        return R.drawable.trip_advisor_icon;
    }

    @Override
    public int getPlaceholderIcon() {
        return R.drawable.trip_advisor_icon;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.trip_advisor_small_icon;
    }

    @Override
    public int getSearchName() {
        return R.string.Search_Common_TripAdvisor;
    }

    @Override
    public boolean supportEmptySearch() {
        return true;
    }

    public enum TripAdvisorTypes {
        HOTELS,
        RESTAURANTS,
        THINGS_TO_DO;

        /**
         * THINGS_TO_DO maps to "attractions" rather than to its own name. The default branch is
         * unreachable with the three constants, but without it the method would not compile for
         * lack of a return.
         */
        public String getString() {
            switch (this) {
                case HOTELS:
                    return "hotels";
                case RESTAURANTS:
                    return "restaurants";
                case THINGS_TO_DO:
                    return "attractions";
                default:
                    return "";
            }
        }
    }
}
