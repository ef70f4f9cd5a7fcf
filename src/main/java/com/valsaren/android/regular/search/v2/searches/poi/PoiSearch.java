/*
 * Searches points of interest through the SDK's POI lookup and then fills each item's address by a
 * reverse lookup. Items reach listeners one by one, as each address lookup ends. The whole result
 * is reported only once the POI lookup and every pending reverse lookup have finished. Cancelling
 * the search cancels the POI lookup and, through it, the pending reverse lookups.
 */
package com.valsaren.android.regular.search.v2.searches.poi;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.categories.PoiCategoryId;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.BaseSearch;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import navmiisdk.ValsarenControl;

/**
 * Searches results from poi lookup request.
 */

public class PoiSearch extends BaseSearch<PoiItem> {

    /**
     * Kept so cancelSearch can cancel the lookup; each performSearch replaces it with a new one.
     */
    private ValsarenControl.PoiLookupCallback poiLookupCallback;

    public PoiSearch() {
    }

    public PoiSearch(SearchListener<PoiItem> searchListener) {
        super(searchListener);
    }

    @Override
    protected void performSearch(final SearchData<PoiItem> searchData) {
        // Only READY may start a lookup; LOADING makes repeated calls return here until completion
        // sets LOADED_ALL.
        if (searchData.getLoadingState() != LoadingState.READY) return;

        searchData.setLoadingState(LoadingState.LOADING);
        poiLookupCallback = new ValsarenControl.PoiLookupCallback() {

            // Items in arrival order, capped at the page size, handed to notifySearchCompleted at
            // the end.
            private List<PoiItem> results = new ArrayList<>();
            // Reverse lookups still running; the search is complete only when this set is empty.
            private Set<ValsarenControl.ReverseLookupCallback> reverseLookupCallbacks = new HashSet<>();
            boolean poiLookupFinished;

            @Override
            public void cancelLookup() {
                super.cancelLookup();
                for (ValsarenControl.ReverseLookupCallback callback : reverseLookupCallbacks) {
                    callback.cancelLookup();
                }
            }

            @Override
            public void onPoiLookupItemAdded(ValsarenControl.PoiItem item) {
                // Items past the page size are dropped. If searchData.getPageSize() is 15, the
                // sixteenth callback returns here and starts no reverse lookup.
                if (results.size() >= searchData.getPageSize()) return;

                // The item joins results right away, before its address is known; the reverse
                // lookup then sets the address on this same object.
                final PoiItem poiItem = PoiItemHelper.valueOf(item);
                results.add(poiItem);

                final ValsarenControl.ReverseLookupCallback reverseLookupCallback = new ValsarenControl.ReverseLookupCallback() {
                    // Keeps onFinished from running twice when the finished callback follows a
                    // found address.
                    private boolean addressFound;

                    @Override
                    public void onReverseLookupItemAdded(ValsarenControl.Address address) {
                        addressFound = true;
                        // Only the first address is used; cancelling stops any further ones.
                        this.cancelLookup();
                        poiItem.address = address;
                        onFinished();
                    }

                    @Override
                    public void onReverseLookupFinished() {
                        if (!addressFound) onFinished();
                    }

                    // Removes this lookup from the pending set, reports the single item with or
                    // without an address, then re-checks overall completion.
                    private void onFinished() {
                        ValsarenControl.ReverseLookupCallback callback = this;
                        reverseLookupCallbacks.remove(callback);
                        notifyItemsAdded(Collections.singletonList(poiItem));
                        checkIfCompletelyFinished();
                    }
                };
                // Added before the lookup starts, so onFinished can remove it even if a callback
                // comes at once.
                reverseLookupCallbacks.add(reverseLookupCallback);
                ValsarenControl valsarenControl = ValsarenSdk.getInstance().getValsarenControl();
                valsarenControl.startReverseLookup(reverseLookupCallback, poiItem.location);
            }

            @Override
            public void onPoiLookupFinished() {
                // Completion may still wait on pending reverse lookups; whichever finishes last,
                // the POI lookup or the final address lookup, triggers the final notification.
                poiLookupFinished = true;
                checkIfCompletelyFinished();
            }

            private void checkIfCompletelyFinished() {
                if (poiLookupFinished && reverseLookupCallbacks.isEmpty()) {
                    searchData.setLoadingState(LoadingState.LOADED_ALL);
                    notifySearchCompleted(results);
                    notifyAllItemsLoaded();
                }
            }
        };
        // Queries every category from PoiCategoryId near the search location, limited to the page
        // size.
        ValsarenSdk.getInstance().getValsarenControl().startPoiLookup(poiLookupCallback,
                searchData.getSearchParams().getQuery(),
                PoiCategoryId.toIntArray(),
                searchData.getSearchParams().getLocation(),
                -1,
                searchData.getPageSize());
    }

    @Override
    public void cancelSearch() {
        // Besides the base cancellation, stops the POI lookup and, through its cancelLookup, the
        // pending reverse lookups.
        super.cancelSearch();
        if (poiLookupCallback != null) {
            poiLookupCallback.cancelLookup();
        }
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.POI_LOOKUP;
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
