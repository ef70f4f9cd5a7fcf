package com.valsaren.android.regular.search.v2.searches.eniro;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.SearchListener;

/**
 * The Eniro search over all its indexes at once: the server answers from the index that fits the
 * query best (companies, people or places), which the results' type tells.
 */
public class EniroHybridSearch extends EniroSearch {

    public EniroHybridSearch(SearchListener<PoiItem> searchListener) {
        super(searchListener);
    }
}
