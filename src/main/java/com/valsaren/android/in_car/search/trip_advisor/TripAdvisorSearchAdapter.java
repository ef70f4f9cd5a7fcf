/*
 * Adapter for a paged grid that holds either the three fixed category tiles or one row per result
 * of a search holder, in a single item list that is rebuilt whole each time. Each item's view-type
 * code selects, through the map built from the array passed in, the type that creates the row
 * view; binding tags the row with its item so a click can hand that item to the
 * OnItemClickListener. Result rows carry their distance from the current position. A rebuild
 * notifies removal of any old rows before the new range is inserted and notified.
 */
package com.valsaren.android.in_car.search.trip_advisor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.in_car.search.common.models.TripAdvisorSearchHelper;
import com.valsaren.android.in_car.search.common.models.holders.TripAdvisorSearchHolder;
import com.valsaren.android.in_car.search.common.models.items.TripAdvisorBaseItem;
import com.valsaren.android.in_car.search.common.models.items.TripAdvisorCategoryItem;
import com.valsaren.android.in_car.search.common.models.items.TripAdvisorItem;
import com.valsaren.components.helpers.PagedGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import navmiisdk.ValsarenControl.MapCoord;

public class TripAdvisorSearchAdapter extends PagedGridAdapter<TripAdvisorSearchAdapter.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener mListener;
    /**
     * Maps each toInt() code to its view type; a later array entry with the same code replaces an
     * earlier one.
     */
    private HashMap<Integer, TripAdvisorSearchElementViewType> mViewTypes;
    private ArrayList<TripAdvisorBaseItem> mItems;
    private MapCoord searchPosition;
    private MapCoord currentPosition;
    private TripAdvisorSearchHelper mSearchHelper;

    public TripAdvisorSearchAdapter(MapCoord positionForSearch, MapCoord currentPosition, TripAdvisorSearchElementViewType[] viewTypes, TripAdvisorSearchHelper searchHelper) {
        mViewTypes = new HashMap<>();
        mItems = new ArrayList<>();
        searchPosition = positionForSearch;
        this.currentPosition = currentPosition;
        mSearchHelper = searchHelper;
        for (TripAdvisorSearchElementViewType viewType : viewTypes) {
            mViewTypes.put(viewType.toInt(), viewType);
        }
    }

    /**
     * Notifies removal of positions 0 to count-1, so an empty list sends no notification.
     */
    public void clear() {
        int count = mItems.size();
        if (count > 0) {
            mItems.clear();
            notifyItemRangeRemoved(0, count);
        }
    }


    /**
     * Replaces the current contents with hotels, restaurants and things to do at positions 0, 1
     * and 2, then notifies those three as inserted.
     */
    public void generateAndAddCategories() {
        if (mItems.size() > 0) {
            int count = mItems.size();
            mItems.clear();
            notifyItemRangeRemoved(0, count);
        }
        mItems.add(getCategory(TripAdvisorSearchHolder.TripAdvisorTypes.HOTELS, R.drawable.in_car_search_sort_hotels, R.string.Search_TripAdvisor_Hotels));
        mItems.add(getCategory(TripAdvisorSearchHolder.TripAdvisorTypes.RESTAURANTS, R.drawable.in_car_search_sort_restaurants, R.string.Search_TripAdvisor_Restaurants));
        mItems.add(getCategory(TripAdvisorSearchHolder.TripAdvisorTypes.THINGS_TO_DO, R.drawable.in_car_search_sort_things_to_do, R.string.Search_TripAdvisor_ThingsToDo));
        notifyItemRangeInserted(0, mItems.size());
    }

    public TripAdvisorCategoryItem getCategory(TripAdvisorSearchHolder.TripAdvisorTypes type, int icon, int searchName) {
        // The item constructor takes the name before the icon, the reverse of this method's
        // parameter order.
        return new TripAdvisorCategoryItem(type, searchName, icon);
    }

    /**
     * Item i wraps result i of the holder, so rows follow the holder's current order;
     * getResultCount() must not exceed the size of getResults() or get(position) throws.
     */
    public void generateAndAddItems(TripAdvisorSearchHolder holder) {
        if (mItems.size() > 0) {
            clear();
        }
        for (int i = 0; i < holder.getResultCount(); i++) {
            addSearchItem(holder, i);
        }
        notifyItemRangeInserted(0, mItems.size());
    }

    private void addSearchItem(TripAdvisorSearchHolder holder, int position) {
        mItems.add(getSearchItemByIndex(holder, position));
    }

    private TripAdvisorItem getSearchItemByIndex(TripAdvisorSearchHolder holder, int position) {
        PoiItem poi = holder.getResults().get(position);
        // -1 marks a poi without a location; otherwise the float distance is truncated toward zero
        // by the int cast, so 1234.7 becomes 1234.
        float distance = -1;
        if (poi.location != null) {
            // Measured from the current position, not from the search position.
            distance = HudDataConverter.distanceBetween(poi.location, currentPosition);
        }
        return new TripAdvisorItem(position, poi, (int) distance);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TripAdvisorSearchElementViewType searchElementViewType = mViewTypes.get(viewType);
        // A view-type code with no registered entry ends in a RuntimeException naming that code.
        if (searchElementViewType == null)
            throw new RuntimeException(String.format("SearchType with number %s NOT FOUND", viewType));

        TripAdvisorBaseView tripAdvisorBaseView = searchElementViewType.createView(parent.getContext());
        return new ViewHolder(tripAdvisorBaseView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setSearch(mItems.get(position));
        // Clicks are handled by this adapter, which reads the item back from the tag set in
        // setSearch.
        holder.view.setOnClickListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        // The code must be one registered in mViewTypes, or onCreateViewHolder throws.
        return mItems.get(position).getViewType().toInt();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views whose tag is not an item, including a null tag, are ignored.
        if (tag instanceof TripAdvisorBaseItem) {
            TripAdvisorBaseItem item = (TripAdvisorBaseItem) tag;
            notifyOnItemClickListener(item);
        }
    }

    public void refreshSortedItems(TripAdvisorSearchHolder holder) {
        // The caller sorts the holder's results first; a full rebuild is how the new order reaches
        // the rows.
        generateAndAddItems(holder);
    }

    public MapCoord getSearchPosition() {
        return searchPosition;
    }

    public void setSearchPosition(MapCoord searchPosition) {
        this.searchPosition = searchPosition;
    }

    public MapCoord getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(MapCoord currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private void notifyOnItemClickListener(TripAdvisorBaseItem item) {
        if (mListener != null) {
            mListener.onItemClick(item);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TripAdvisorBaseView view;

        public ViewHolder(TripAdvisorBaseView item) {
            super(item);
            this.view = item;
        }

        public void setSearch(TripAdvisorBaseItem search) {
            // The tag is replaced before binding, so a recycled row always reports the item it
            // shows now.
            view.setTag(search);
            search.bindView(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TripAdvisorBaseItem item);
    }

}
