/*
 * Shows the results of a single search holder as a flat RecyclerView list, one row per result, and
 * forwards clicks on non-category rows to a registered listener. generateAndAddItems replaces the
 * contents: it empties the list with a removal notice, builds a SearchItem for each result with
 * its distance from the current position, then reports one inserted range. View types travel as
 * int codes: getItemViewType returns an element's code and onCreateViewHolder maps it back through
 * the table built in the constructor. For clicks, binding tags each view with its element and
 * onClick reads that tag back. The category, clear-list and refresh hooks of the base class do
 * nothing here.
 */
package com.valsaren.android.in_car.search.specific;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.in_car.search.all_in_search.AllSearchElementViewType;
import com.valsaren.android.in_car.search.all_in_search.AllSearchView;
import com.valsaren.android.in_car.search.common.SearchPagedGridAdapter;
import com.valsaren.android.in_car.search.common.models.SearchHelper;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;
import com.valsaren.android.in_car.search.common.models.items.BaseSearchElement;
import com.valsaren.android.in_car.search.common.models.items.SearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import navmiisdk.ValsarenControl;

public class SpecificSearchAdapter extends SearchPagedGridAdapter<SpecificSearchAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Maps each view type's int code to the type itself, so the int RecyclerView hands to
     * onCreateViewHolder can be turned back into the type that builds the view; if two types share
     * a code, the later one in the array wins.
     */
    private HashMap<Integer, AllSearchElementViewType> mViewTypes = new HashMap<>();
    /**
     * Rows in display order; a RecyclerView position is an index into this list.
     */
    private ArrayList<BaseSearchElement> mItems = new ArrayList<>();
    private SearchHelper mSearchHelper;

    /**
     * Stays null until setOnItemClickListener is called; clicks are dropped while it is null.
     */
    private OnItemClickListener mListener;

    public SpecificSearchAdapter(ValsarenControl.MapCoord searchPosition, ValsarenControl.MapCoord currentPosition,
                                 AllSearchElementViewType[] viewTypes, SearchHelper searchHelper) {
        super();
        setSearchPosition(searchPosition);
        setCurrentPosition(currentPosition);
        mSearchHelper = searchHelper;
        for (AllSearchElementViewType viewType : viewTypes) {
            mViewTypes.put(viewType.toInt(), viewType);
        }
    }

    /**
     * Reports the removed range from position 0, so with 5 items RecyclerView is told that
     * positions 0 to 4 are gone; an empty list sends no notice at all.
     */
    public void clear() {
        int size = mItems.size();
        if (size > 0) {
            mItems.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public void clearList() {
        // nothing to do here
    }

    @Override
    public void generateAndAddCategories(List<SearchHolder> searchHolders) {
        // nothing to do here
    }

    /**
     * With 2 old rows and a holder of 3 results, RecyclerView first gets a removal of positions 0
     * to 1, then one insertion of positions 0 to 2; results are added in holder order.
     */
    public void generateAndAddItems(SearchHolder holder) {
        if (mItems.size() > 0) {
            clear();
        }
        for (int i = 0; i < holder.getResultCount(); i++) {
            addSearchItem(holder, i);
        }
        notifyItemRangeInserted(0, mItems.size());
    }

    private void addSearchItem(SearchHolder holder, int i) {
        mItems.add(getSearchItemByIndex(holder, i));
    }

    private SearchItem getSearchItemByIndex(SearchHolder holder, int i) {
        // -1 stays as the distance when the POI has no location, so an unknown distance is never
        // shown as 0. Otherwise the distance is measured from the current position, not the search
        // position. The index i is stored in the item so it keeps its place in the holder's
        // results.
        float distance = -1;
        PoiItem poiItem = holder.getResults().get(i);
        if (poiItem.location != null) {
            distance = HudDataConverter.distanceBetween(holder.getResults().get(i).location, getCurrentPosition());
        }
        return new SearchItem(holder.getResults().get(i),
                holder.getSearchName(), distance, holder.getDesigner().getIcon(holder.getResults().get(i)),
                holder.getSearchType(), i);
    }

    @Override
    public void onSpecificSearchFinished(SearchHolder holder) {
        // nothing to decide here.
    }

    @Override
    public SpecificSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AllSearchElementViewType elementViewType =
                mViewTypes.get(viewType);

        // A code missing from the table given to the constructor fails at once, with the code in
        // the message.
        if (elementViewType == null) {
            throw new RuntimeException(String.format("SearchType with number %s NOT FOUND", viewType));
        }
        return new SpecificSearchAdapter.ViewHolder(elementViewType.createView(parent.getContext()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        AllSearchView view;

        public ViewHolder(AllSearchView view) {
            super(view);
            this.view = view;
        }

        public void setSearch(BaseSearchElement item) {
            // onClick reads this tag back to find the clicked element.
            view.setTag(item);
            item.bindView(view);
        }
    }

    @Override
    public void onBindViewHolder(SpecificSearchAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseSearchElement baseElement = mItems.get(position);
        holder.setSearch(baseElement);
        // Only non-category rows get this adapter as their click listener.
        if (baseElement.getViewType().toInt() != AllSearchElementViewType.CATEGORY.toInt()) { // category
            ((View) holder.view).setOnClickListener(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This code is the key onCreateViewHolder looks up in mViewTypes.
        return mItems.get(position).getViewType().toInt();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Interface definition for a callback to be invoked when a view is clicked.
     */
    public interface OnItemClickListener {
        /**
         * Called when the view is clicked.
         *
         * @param element The element which has been clicked.
         */
        void onItemClick(BaseSearchElement element);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A null tag, or a tag of any other type, is ignored.
        if (tag instanceof BaseSearchElement) {
            notifyOnItemClickListener((BaseSearchElement) tag);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    private void notifyOnItemClickListener(BaseSearchElement element) {
        if (mListener != null) {
            mListener.onItemClick(element);
        }
    }

    @Override
    public void refreshItems() {
        // nothing to do here
    }
}
