/*
 * Common base for search modes that delegate to a SearchProvider. It keeps the latest result list
 * and a searching flag, both set from outside through setResults and setSearching. It creates its
 * provider lazily through the subclass's onCreateSearchProvider on the first startSearch.
 * stopSearch cancels only the provider's current request, and does nothing until a provider
 * exists.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.in_car.search.all_in_search.AllSearchAdapter;
import com.valsaren.android.in_car.search.all_in_search.AllSearchElementViewType;
import com.valsaren.android.in_car.search.common.SearchPagedGridAdapter;
import com.valsaren.android.in_car.search.common.models.SearchHelper;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

public abstract class BaseSearchHolder implements SearchHolder {
    /**
     * Changed only through setSearching; startSearch and stopSearch leave it as it is.
     */
    private boolean isSearching = false;

    /**
     * Null until setResults or getResults runs; the getters below treat null as "no results".
     */
    private List<PoiItem> mResults;

    /**
     * Subclasses assign it inside onCreateSearchProvider as well as returning it.
     */
    protected SearchProvider mSearchProvider = null;

    @Override
    public int getResultCount() {
        return getResults().size();
    }

    @Override
    public final List<PoiItem> getResults() {
        if (mResults == null) {
            // Created lazily so the returned list is never null. Anything a caller adds to it
            // changes the stored results.
            mResults = new ArrayList<>();
        }
        return mResults;
    }

    @Override
    public PoiItem getItem(int position) {
        if (mResults == null) {
            return null;
        }
        // A position outside the list throws IndexOutOfBoundsException, unlike the null case
        // above.
        return mResults.get(position);
    }

    @Override
    public int getPosition(PoiItem item) {
        if (mResults == null) {
            // With no list this answers 0. With a list, an item that is not in it gives -1 from
            // indexOf.
            return 0;
        }
        return mResults.indexOf(item);
    }

    @Override
    public final boolean isSearching() {
        return isSearching;
    }

    @Override
    public final void setSearching(boolean searching) {
        isSearching = searching;
    }

    @Override
    public final void setResults(List<PoiItem> resultItems) {
        // Keeps the caller's list itself, so later changes to that list show through getResults.
        // Passing null makes getResults create a fresh empty list.
        mResults = resultItems;
    }

    @Override
    public void startSearch(String query, double latitude, double longitude, SearchProvider.SearchCallback callback) {
        // The provider is built once; every later search reuses it.
        if (mSearchProvider == null) mSearchProvider = onCreateSearchProvider();

        mSearchProvider.startSearch(query, latitude, longitude, callback);
    }

    @Override
    public void stopSearch() {
        // No provider means no search was ever started, so there is nothing to cancel.
        if (mSearchProvider == null) return;

        mSearchProvider.cancelCurrentRequest();
    }


    @NonNull
    public abstract SearchProvider onCreateSearchProvider();

    @Override
    public SearchPagedGridAdapter createAdapter(ValsarenControl.MapCoord southWestPoint, ValsarenControl.MapCoord northEastPoint, AllSearchElementViewType[] objectTypes, SearchHelper searchHelper) {
        // Each provider-backed mode gets the same AllSearchAdapter over the given map bounds and
        // object types.
        return new AllSearchAdapter(southWestPoint, northEastPoint, objectTypes, searchHelper);
    }

}
