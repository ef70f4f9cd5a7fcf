/*
 * Defines the contract for a search controller that works in two modes. In a common search, each
 * searcher, named by a SearchId, has its own state and results; a specific search is driven by one
 * chosen searcher. Callers set the query and location, start the search and follow its progress
 * through the state getters and the two listener types.
 */
package com.valsaren.android.base.search;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.SearchId;

import java.util.List;

public interface Search {

    // Common cases
    boolean isCommonSearch();

    void setCommonSearchMode();

    // Specific cases
    boolean isSpecificSearchMode();

    SearchId getSpecificSearcherId();

    void setSpecificSearchMode(SearchId searcherId);

    // Query
    @NonNull
    String getQuery();

    void setQuery(@NonNull String query);

    // Location
    @NonNull
    double[] getLocation();

    void setLocation(double latitude, double longitude);

    // Search start
    void startSearch();

    // Search state
    int getSearchCount();

    /**
     * These are the values returned by the overall, per-searcher and specific state getters.
     */
    int SEARCH_STATE_WAS_NO_SEARCH = 0;
    int SEARCH_STATE_SEARCHING = 1;
    int SEARCH_STATE_COMPLETED = 2;

    int getOverallCommonSearchState();

    int getOverallItemCountInCommonSearch();

    int getCommonSearchState(SearchId searcherId);

    List<PoiItem> getCommonSearchResults(SearchId searcherId);


    int getSpecificSearchState();

    List<PoiItem> getSpecificSearchResults();

    // Common search listener
    interface CommonSearchListener {
        void onCommonSearchStateChanged(SearchId changedId);
        void onCommonSearchReset();
    }

    /**
     * Common and specific listeners are registered separately, and each add and remove pair
     * manages one listener type.
     */
    void addCommonSearchListener(CommonSearchListener listener);

    void removeCommonSearchListener(CommonSearchListener listener);
    // Reset common search
    void resetCommonSearch();

    // Specific search listener
    interface SpecificSearchListener {
        void onSpecificSearcherIdChanged();
        void onSpecificSearchStateChanged();
    }

    void addSpecificSearchListener(SpecificSearchListener listener);
    void removeSpecificSearchListener(SpecificSearchListener listener);
}
