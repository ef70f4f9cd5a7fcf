/*
 * Adapts one searcher's results to a RecyclerView with sticky headers, reading every row by
 * position straight from the Search's specific result list, so that list's size is the item count.
 * The adapter is also the click listener, long-click listener and info provider of each row holder
 * it creates. Search callbacks either re-sort favourites by distance or refresh the whole list.
 * Row deletes and restores are reported to the view first, then to ChangeDataListener, and then
 * the headers are invalidated.
 */
package com.valsaren.android.regular.search.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.RecentPoiItem;
import com.valsaren.android.base.search.BaseClickableViewHolder;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.in_car.search.common.models.DistanceFromLocationComparator;
import com.valsaren.android.in_car.search.common.models.ResultHelper;
import com.valsaren.android.regular.search.HeaderSearchItemViewHolder;
import com.valsaren.android.regular.search.HeaderSearchRecentItemViewHolder;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.SearchItemViewHolder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;

/**
 * The results of one searcher (specific search mode), read from the searcher's own list, which the
 * sorting reorders in place. Recents are grouped under the day they were last used, other results
 * under their country. A long press on a favourite renames it; deleting and restoring rows is told
 * to the ChangeDataListener, which stores it.
 */
public class SpecificSearchAdapter extends RecyclerView.Adapter<BaseClickableViewHolder>
        implements Search.SpecificSearchListener, StickyRecyclerHeadersAdapter<BaseClickableViewHolder>,
        BaseClickableViewHolder.ClickListener, SearchItemViewHolder.LongClickListener,
        SearchItemViewHolder.SearchInfoProvider {

    /**
     * What the screen stores and asks when rows change.
     */
    public interface ChangeDataListener {
        void onClickRenameDialog(PoiItem poiItem, String prevName, int pos);

        void onInvalidateHeaders();

        void onDeleteData(PoiItem poiItem);

        void onAddData(PoiItem poiItem, int pos);
    }

    private final Context mContext;
    private final Search mSearch;
    private final SearchAdapter.SearchItemListener mSearchItemListener;
    private final ChangeDataListener mChangeDataListener;
    /**
     * Search position, used as the distance origin when gpsPosition is null; 0, 0 until
     * setCurrentPosition is called.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;
    /**
     * The preferred distance origin; when it is null, the search position is used instead.
     */
    @Nullable
    private ValsarenControl.MapCoord gpsPosition;
    /**
     * Starts as update-date order, so favourites are not sorted locally until ByDistance is
     * chosen.
     */
    private int sortingWay = SearchId.FavouritesSorting.ByUpdateDate.getId();
    private Localizer localizer;

    public SpecificSearchAdapter(@NonNull Context context, @NonNull Search search,
                                 @Nullable SearchAdapter.SearchItemListener searchItemListener,
                                 @NonNull ChangeDataListener changeDataListener) {
        mContext = context;
        mSearch = search;
        mSearchItemListener = searchItemListener;
        mChangeDataListener = changeDataListener;
    }

    /**
     * Only stores the position; the current order is not re-sorted until sortByDistance runs
     * again.
     */
    public void setCurrentPosition(double latitude, double longitude) {
        mCurrentLat = latitude;
        mCurrentLon = longitude;
    }

    public void setGpsPosition(@Nullable ValsarenControl.MapCoord gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    /**
     * Favourites are shown in this order (an id of SearchId.FavouritesSorting) when they come.
     */
    public void setSortingWay(int sortingWay) {
        // Nothing is sorted here. In onSpecificSearchStateChanged, only the ByDistance id causes
        // local sorting; any other id just refreshes the list.
        this.sortingWay = sortingWay;
    }

    public void setLocalizer(Localizer localizer) {
        this.localizer = localizer;
    }

    /**
     * Nearest to the GPS position first, or to the search position without one; results that come
     * later keep this order.
     */
    public void sortByDistance() {
        sortingWay = SearchId.FavouritesSorting.ByDistance.getId();
        // Longitude is passed first, then latitude.
        ValsarenControl.MapCoord from = gpsPosition != null ? gpsPosition
                : new ValsarenControl.MapCoord(mCurrentLon, mCurrentLat);
        // Sorts the Search's own list in place, so every later position lookup follows the new
        // order.
        Collections.sort(mSearch.getSpecificSearchResults(), new DistanceFromLocationComparator(from));
        notifyDataSetChanged();
    }

    /**
     * The order the search gives favourites in: the latest stored first.
     */
    public void sortByDateUpdate(Localizer localizer) {
        this.localizer = localizer;
        sortingWay = SearchId.FavouritesSorting.ByUpdateDate.getId();
        // Nothing is sorted here. The search reloads its results, and onSpecificSearchStateChanged
        // then only refreshes the list because sortingWay is no longer ByDistance.
        mSearch.startSearch();
    }

    /**
     * The row leaves the list, and the listener removes it from the store.
     */
    public void deleteViewHolder(int position) {
        // The item is removed from the list before notifying, so getItemCount already shows the
        // removal when the RecyclerView asks.
        PoiItem item = mSearch.getSpecificSearchResults().remove(position);
        notifyItemRemoved(position);
        mChangeDataListener.onDeleteData(item);
        // Rows after the removed one shift up by one, so the cached sticky headers are out of
        // date.
        mChangeDataListener.onInvalidateHeaders();
    }

    /**
     * The row put back into the searcher's list at the position comes back, and the listener
     * stores it again.
     */
    public void addViewHolder(int position) {
        // Precondition: the item is already back in the Search's list at this position. The list
        // is not changed here, and notifying without it would make the count and the view
        // disagree.
        notifyItemInserted(position);
        mChangeDataListener.onAddData(mSearch.getSpecificSearchResults().get(position), position);
        mChangeDataListener.onInvalidateHeaders();
    }

    @Override
    public BaseClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new SearchItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false),
                this, this, this, true);
    }

    @Override
    public void onBindViewHolder(BaseClickableViewHolder holder, int position) {
        // Only the position is passed; the holder was given this adapter as its SearchInfoProvider
        // when it was created.
        holder.onBindView(position);
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so any change to the Search's list must be followed by a
        // notify call.
        return mSearch.getSpecificSearchResults().size();
    }

    @Override
    public long getHeaderId(int position) {
        PoiItem item = getPoiItem(position);
        if (item instanceof RecentPoiItem) {
            // Days since the epoch in UTC, so items used on the same day share a header; for
            // example, 90000000 ms and 100000000 ms both give day 1.
            return TimeUnit.MILLISECONDS.toDays(((RecentPoiItem) item).dateUpdate);
        }
        // An item without a location gets NO_ID. Otherwise the country's ISO3 hash is masked with
        // 0xffffffffL to a value from 0 to 2^32−1, which can never equal NO_ID (−1).
        return item.location == null ? RecyclerView.NO_ID
                : ValsarenSdk.getInstance().getValsarenControl().getCountryInfo(item.location).iso3Code.hashCode() & 0xffffffffL;
    }

    @Override
    public BaseClickableViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The header layout follows the current searcher, not the row: recents get the recent
        // header, every other searcher gets the country header.
        if (mSearch.getSpecificSearcherId() == SearchId.RECENTS) {
            return new HeaderSearchRecentItemViewHolder(inflater.inflate(R.layout.search_recent_header, parent, false), null, this);
        }
        return new HeaderSearchItemViewHolder(inflater.inflate(R.layout.search_country_header, parent, false), null, this);
    }

    @Override
    public void onBindHeaderViewHolder(BaseClickableViewHolder holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onSpecificSearcherIdChanged() {
        // A different searcher brings a different list, so the whole data set is reported as
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public void onSpecificSearchStateChanged() {
        // The search fills the list in its own order, so distance order has to be applied again
        // each time results change; sortByDistance also notifies the view.
        if (mSearch.getSpecificSearcherId() == SearchId.FAVOURITES
                && sortingWay == SearchId.FavouritesSorting.ByDistance.getId()) {
            sortByDistance();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(int position) {
        // Clicks on a holder with no adapter position are dropped, and so are all clicks when
        // there is no item listener.
        if (mSearchItemListener != null && position != RecyclerView.NO_POSITION) {
            List<PoiItem> items = getPoiItems(position);
            // The index is looked up instead of assumed, so it stays correct whatever order
            // processResult returns.
            mSearchItemListener.onItemSelected(items, items.indexOf(getPoiItem(position)));
        }
    }

    @Override
    public boolean onLongClick(int position, String name) {
        // Returning false leaves the long press unhandled.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // Hands the item, its shown name and its position to the rename dialog, then reports the
        // press as handled.
        mChangeDataListener.onClickRenameDialog(getPoiItem(position), name, position);
        return true;
    }

    /**
     * The clicked result first, with the results around it.
     */
    @NonNull
    @Override
    public List<PoiItem> getPoiItems(int position) {
        return ResultHelper.processResult(mSearch.getSpecificSearchResults(), position);
    }

    @NonNull
    @Override
    public PoiItem getPoiItem(int position) {
        // Indexes the live list directly; onClick and onLongClick reject NO_POSITION before
        // calling this.
        return mSearch.getSpecificSearchResults().get(position);
    }

    @Override
    public SearchId getItemType(int position) {
        // Every row has the same type, the current searcher.
        return mSearch.getSpecificSearcherId();
    }

    @Override
    public long getRecentDate(int position) {
        PoiItem item = getPoiItem(position);
        // Items that are not recents report 0 as their date.
        return item instanceof RecentPoiItem ? ((RecentPoiItem) item).dateUpdate : 0;
    }

    @Nullable
    @Override
    public ValsarenControl.MapCoord getGpsPosition() {
        return gpsPosition;
    }

    @Override
    public double getCurrentLatitude() {
        return mCurrentLat;
    }

    @Override
    public double getCurrentLongitude() {
        return mCurrentLon;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
