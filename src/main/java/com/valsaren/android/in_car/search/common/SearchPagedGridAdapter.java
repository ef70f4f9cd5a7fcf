/*
 * Base for search grid adapters built on PagedGridAdapter. It holds the search and current map
 * positions that subclasses read when drawing results, and it routes item, category and show-more
 * clicks to one optional listener. Subclasses call the protected notify methods from their own
 * click handling and implement the refresh, category and clearing hooks.
 */
package com.valsaren.android.in_car.search.common;

import android.support.v7.widget.RecyclerView;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.in_car.search.common.models.SearchType;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;
import com.valsaren.components.helpers.PagedGridAdapter;

import java.util.List;

import navmiisdk.ValsarenControl;

public abstract class SearchPagedGridAdapter<VH extends RecyclerView.ViewHolder> extends PagedGridAdapter<VH> {
    private ValsarenControl.MapCoord searchPosition;
    private ValsarenControl.MapCoord currentPosition;

    /**
     * Only one listener is kept; setting a new one replaces the old one, and setting null turns
     * click reporting off.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClicked(PoiItem poiItem, SearchType searchType);

        void onCategoryClicked(SearchType searchType);

        void onShowMoreClicked(SearchType searchType);
    }

    public ValsarenControl.MapCoord getSearchPosition() {
        return searchPosition;
    }

    public void setSearchPosition(ValsarenControl.MapCoord searchPosition) {
        this.searchPosition = searchPosition;
    }

    public ValsarenControl.MapCoord getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(ValsarenControl.MapCoord currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Each notify method does nothing while no listener is set, so clicks that happen before
     * setOnItemClickListener is called are dropped.
     */
    protected void notifyOnItemClicked(PoiItem poiItem, SearchType searchType) {
        if (mListener != null) {
            mListener.onItemClicked(poiItem, searchType);
        }

    }

    protected void notifyOnShowMoreClicked(SearchType searchType) {
        if (mListener != null) {
            mListener.onShowMoreClicked(searchType);
        }
    }

    protected void notifyOnCategoryClicked(SearchType searchType) {
        if (mListener != null) {
            mListener.onCategoryClicked(searchType);
        }
    }

    public abstract void onSpecificSearchFinished(SearchHolder searchHolder);

    public abstract void refreshItems();

    public abstract void generateAndAddCategories(List<SearchHolder> searchHolders);

    public abstract void clearList();
}
