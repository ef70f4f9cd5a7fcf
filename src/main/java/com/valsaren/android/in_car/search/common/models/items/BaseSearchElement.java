/*
 * Holds the shared state of a row in the all-in-one search list: an int title, the SearchType the
 * row came from, and its AllSearchElementViewType. Filling an AllSearchView is left to each
 * subclass's bindView.
 */
package com.valsaren.android.in_car.search.common.models.items;

import android.support.annotation.Nullable;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.in_car.search.all_in_search.AllSearchElementViewType;
import com.valsaren.android.in_car.search.all_in_search.AllSearchView;
import com.valsaren.android.in_car.search.common.models.SearchType;

public abstract class BaseSearchElement {

    protected int mTitle;
    protected SearchType mType;
    protected AllSearchElementViewType mViewType;

    public int getTitle() {
        return mTitle;
    }

    public void setTitle(int title) {
        mTitle = title;
    }

    public AllSearchElementViewType getViewType() {
        return mViewType;
    }

    public void setViewType(AllSearchElementViewType type) {
        mViewType = type;
    }

    public SearchType getType() {
        return mType;
    }

    public void setType(SearchType type) {
        mType = type;
    }

    public abstract void bindView(AllSearchView view);

    /**
     * Returns null by default for elements that carry no point of interest; SearchItem overrides
     * it.
     */
    @Nullable
    public PoiItem getPoiItem() {
        return null;
    }
}
