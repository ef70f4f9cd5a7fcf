/*
 * Defines the contract that each in-car search mode implements: its search type and result
 * designer, the stored results and their positions, starting and stopping a query, and the string
 * and icon resources shown for the mode. It also covers adapter creation. DEFAULT_ADAPTER_CREATOR
 * is a ready AdapterCreator that builds an AllSearchAdapter from the two bounding map corners, the
 * element view types and a SearchHelper.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.support.annotation.Nullable;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.in_car.search.all_in_search.AllSearchAdapter;
import com.valsaren.android.in_car.search.all_in_search.AllSearchElementViewType;
import com.valsaren.android.in_car.search.common.SearchPagedGridAdapter;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchHelper;
import com.valsaren.android.in_car.search.common.models.SearchType;

import java.util.List;

import navmiisdk.ValsarenControl;

public interface SearchHolder {

    int MINIMUM_RESULT_COUNT = 13;

    SearchResultDesigner getDesigner();

    SearchType getSearchType();

    int getResultCount();

    List<PoiItem> getResults();

    PoiItem getItem(int position);

    int getPosition(PoiItem item);

    void setResults(List<PoiItem> results);

    @Deprecated
    void setSearching(boolean isSearching);

    boolean isSearching();

    /**
     * Longitude comes before latitude in this signature. The method returns nothing, so results
     * reach the caller only through the given callback.
     */
    void startSearch(String query, double longitude, double latitude, SearchProvider.SearchCallback callback);

    void stopSearch();

    @Nullable
    Integer getHintStringRes();

    Integer getPlaceholderStringRes();

    Integer getGreetingStringRes();

    int getDefaultSearchIcon();

    int getPlaceholderIcon();

    int getSearchIcon();

    int getSearchName();

    /**
     * Tells whether a query may start with empty text. Among the holders shown, TripAdvisor
     * returns true and the others return false.
     */
    boolean supportEmptySearch();

    AdapterCreator DEFAULT_ADAPTER_CREATOR = new AdapterCreator() {
        @Override
        public SearchPagedGridAdapter createAdapter(ValsarenControl.MapCoord leftBounding,
                                                    ValsarenControl.MapCoord rightBounding,
                                                    AllSearchElementViewType[] elements,
                                                    SearchHelper searchHelper) {
            return new AllSearchAdapter(leftBounding, rightBounding, elements, searchHelper);
        }
    };

    /**
     * Has the same signature as AdapterCreator.createAdapter, so an implementation can simply
     * delegate to DEFAULT_ADAPTER_CREATOR or to another creator.
     */
    SearchPagedGridAdapter createAdapter(ValsarenControl.MapCoord leftBounding,
                                         ValsarenControl.MapCoord rightBounding,
                                         AllSearchElementViewType[] elements,
                                         SearchHelper searchHelper);

    interface AdapterCreator {
        SearchPagedGridAdapter createAdapter(ValsarenControl.MapCoord leftBounding,
                                             ValsarenControl.MapCoord rightBounding,
                                             AllSearchElementViewType[] elements,
                                             SearchHelper searchHelper);
    }
}
