/*
 * Runs an address lookup through the SDK's ValsarenControl and feeds each hit into the current
 * SearchData as a PoiItem. performSearch sets the data to LOADING and builds a callback that
 * converts and appends items up to the page size. The finish callback marks the data LOADED_ALL,
 * so searchMore only re-sends onAllItemsLoaded and never asks for a second page. cancelSearch both
 * flags the data and cancels the SDK lookup through the stored callback.
 */
package com.valsaren.android.regular.search.v2.searches.address;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.BaseSearch;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;

import java.util.Collections;
import java.util.List;

import navmiisdk.ValsarenControl;

/**
 * Address lookup through the Valsaren SDK. Results arrive one by one in a callback, and the whole
 * lookup is a single page.
 */
public class AddressSearch extends BaseSearch<PoiItem> {
    /**
     * Holds only the callback of the most recently started lookup, so cancelSearch reaches that
     * one lookup.
     */
    private ValsarenControl.AddressLookupCallback addressLookupCallback;

    public AddressSearch() {
        super();
    }

    public AddressSearch(SearchListener<PoiItem> searchListener) {
        super(searchListener);
    }

    @Override
    protected void performSearch(final SearchData<PoiItem> searchData) {
        // Ignores the call while a lookup is running or after it has finished.
        if (searchData.getLoadingState() != LoadingState.READY) {
            return;
        }
        searchData.setLoadingState(LoadingState.LOADING);

        addressLookupCallback = new ValsarenControl.AddressLookupCallback() {

            private List<PoiItem> results = searchData.getResult();

            @Override
            public void onAddressLookupItemAdded(ValsarenControl.Address na, double v, ValsarenControl.MapCoord mapCoord, ValsarenControl.RecordType recordType) {
                // Each hit gets the generated address string as its name and the admin hierarchy
                // as its displayed address.
                PoiItem p = PoiItemHelper.valueOf(mapCoord, na, recordType);
                p.name = PoiItemHelper.generateAddressString(na);
                p.displayedAddress = na.adminHierarchy;

                // Caps the list at getPageSize(), which is 15; the sixteenth and later hits are
                // dropped without any listener call.
                if (results.size() < searchData.getPageSize()) {
                    results.add(p);

                    notifyItemsAdded(Collections.singletonList(p));
                }
            }

            @Override
            public void onAddressLookupFinished() {
                // Sets LOADED_ALL even when fewer than 15 hits came in, so the lookup is always a
                // single page; completion is reported before all-items-loaded.
                searchData.setLoadingState(LoadingState.LOADED_ALL);

                notifySearchCompleted(results);
                notifyAllItemsLoaded();
            }
        };
        ValsarenSdk.getInstance()
                .getValsarenControl()
                .startAddressLookup(
                        addressLookupCallback,
                        searchData.getSearchParams().getQuery(),
                        searchData.getSearchParams().getLocation()
                );
    }

    @Override
    public void cancelSearch() {
        super.cancelSearch();
        if (addressLookupCallback != null)
            addressLookupCallback.cancelLookup();
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.ADDRESS;
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
