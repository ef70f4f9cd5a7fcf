/*
 * Abstract in-car menu list fragment backed by a SearchPagedGridAdapter, whose subclasses must
 * report a chosen search POI together with its search type.
 */
package com.valsaren.android.in_car.search.common;

import com.rentanex.android.navmiiviews.fragments.in_car.InCarMenuListFragment;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.in_car.search.common.models.SearchType;

/**
 *
 * Base Search fragment.
 *
 */
public abstract class BaseSearchFragment extends InCarMenuListFragment<SearchPagedGridAdapter, Object> {

    protected abstract void notifyOnSearchPoiItemSelected(PoiItem poiItem, SearchType searchType);
}
