package com.valsaren.android.regular.search.v2.searches.eniro;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;

/**
 * The Eniro search limited to its people index, page by page.
 */
public class PeopleEniroSearch extends EniroSearch {

    public PeopleEniroSearch(SearchListener<PoiItem> searchListener) {
        super(searchListener);
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.ENIRO_PEOPLE;
    }
}
