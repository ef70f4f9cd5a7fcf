package com.valsaren.android.regular.search.v2.searches.eniro;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;
import com.valsaren.android.regular.search.v2.searches.address.AddressSearch;

/**
 * What the place page shows when Eniro can't be asked (offline, or outside its countries): the
 * engine's own address look-up, on the device.
 */
public class EniroOfflineSearch extends AddressSearch {

    public EniroOfflineSearch(SearchListener<PoiItem> searchListener) {
        super(searchListener);
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.ENIRO_OFFLINE;
    }
}
