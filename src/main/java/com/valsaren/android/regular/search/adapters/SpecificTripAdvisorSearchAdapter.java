/*
 * Adapter that shows the results of one specific search as TripAdvisor-style rows in a
 * RecyclerView. It keeps its own list of results and sorts that list in place. While the list is
 * empty, counts and lookups fall back to the searcher's live results. When the searcher reports a
 * state change, the list is filled if it is empty, sorted by the chosen sorting way, and the view
 * is refreshed. A click turns a row position into a processed list plus an index, and both go to
 * the item listener.
 */
package com.valsaren.android.regular.search.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.BaseClickableViewHolder;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.in_car.search.common.models.DistanceFromLocationComparator;
import com.valsaren.android.in_car.search.common.models.ResultHelper;
import com.valsaren.android.in_car.search.common.models.SortByRanking;
import com.valsaren.android.in_car.search.common.models.SortByRating;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.SearchItemViewHolder;
import com.valsaren.android.regular.search.SearchTripAdvisorItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import navmiisdk.ValsarenControl;

public class SpecificTripAdvisorSearchAdapter extends RecyclerView.Adapter<BaseClickableViewHolder>
        implements Search.SpecificSearchListener, BaseClickableViewHolder.ClickListener, SearchItemViewHolder.SearchInfoProvider {
    private final Search mSearch;
    private final Context mContext;
    private final SearchAdapter.SearchItemListener mSearchItemListener;
    /**
     * These default to 0 until setCurrentPosition is called. sortByDistance uses them as the
     * origin only when no GPS position has been set.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;
    @Nullable
    private ValsarenControl.MapCoord gpsPosition;

    public SpecificTripAdvisorSearchAdapter(
            @NonNull Context context,
            @NonNull Search searcher,
            @Nullable SearchAdapter.SearchItemListener searchItemListener) {
        mContext = context;
        mSearch = searcher;
        mSearchItemListener = searchItemListener;
        // This copies the searcher's current results, so later sorts reorder the copy. Field
        // initializers run before the constructor body, so this assignment replaces the empty list
        // that the field declaration creates.
        results = new ArrayList<>(searcher.getSpecificSearchResults());
    }

    public void setCurrentPosition(double latitude, double longitude) {
        mCurrentLat = latitude;
        mCurrentLon = longitude;
    }

    public void setGpsPosition(ValsarenControl.MapCoord gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    @Override
    public BaseClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_regular_tripadvisor_item, parent, false);
        // The adapter is passed twice, once as the click listener and once as the info provider,
        // so the holder calls back into onClick and getPoiItem.
        return new SearchTripAdvisorItemViewHolder(view, this, this, getContext());
    }

    @Override
    public void onBindViewHolder(BaseClickableViewHolder holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public int getItemCount() {
        // An empty local list means no snapshot has been taken yet, so the count comes from the
        // searcher's live results.
        return results.size() == 0 ? mSearch.getSpecificSearchResults().size() : results.size();
    }

    @Override
    public void onSpecificSearchStateChanged() {
        // The list is filled only when it is empty. Once it holds items, later state changes keep
        // the existing list and only re-sort it.
        if (results.size() == 0) {
            results = new ArrayList<>(mSearch.getSpecificSearchResults());
        }
        if (!results.isEmpty()) {
            // If sortingWay matches none of the three ids, the current order is kept. Each sort
            // method also calls notifyDataSetChanged, so the view can be notified twice.
            if (sortingWay == SearchId.TripAdvisorSorting.ByDistance.getId())
                sortByDistance();
            else if (sortingWay == SearchId.TripAdvisorSorting.ByBestNearby.getId())
                sortByRating();
            else if (sortingWay == SearchId.TripAdvisorSorting.ByRanking.getId())
                sortByRanking();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(int position) {
        if (mSearchItemListener != null) {
            // Java evaluates arguments left to right, so getPoiItems updates currentIndex before
            // the second argument reads it.
            mSearchItemListener.onItemSelected(getPoiItems(position), currentIndex);
        }
    }

    @NonNull
    @Override
    public PoiItem getPoiItem(int position) {
        // This uses the same fallback as getItemCount, so positions stay consistent with the
        // reported count.
        return results.size() == 0 ? mSearch.getSpecificSearchResults().get(position) : results.get(position);
    }

    @Override
    public SearchId getItemType(int position) {
        // Every row reports the searcher's id, whatever the position.
        return mSearch.getSpecificSearcherId();
    }

    @Override
    public long getRecentDate(int position) {
        // These rows carry no recent date, so this always returns 0.
        return 0;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public double getCurrentLatitude() {
        return mCurrentLat;
    }

    @Override
    public double getCurrentLongitude() {
        return mCurrentLon;
    }

    @NonNull
    @Override
    public List<PoiItem> getPoiItems(int position) {
        List<PoiItem> rawResult = results.size() == 0 ? mSearch.getSpecificSearchResults() : results;
        PoiItem clickedItem = rawResult.get(position);
        // The clicked item is taken from the unprocessed list first, so it can be found again
        // after processResult reorders or trims the list.
        List<PoiItem> selectedResult = ResultHelper.processResult(rawResult, position);
        // indexOf returns -1 if the clicked item is not in the processed list. For example, if the
        // item at position 5 ends up first, currentIndex becomes 0.
        this.currentIndex = selectedResult.indexOf(clickedItem);
        return selectedResult;
    }


    @Nullable
    @Override
    public ValsarenControl.MapCoord getGpsPosition() {
        return gpsPosition;
    }

    private List<PoiItem> results = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * The default 0 applies until setSortingWay is called. It takes effect only on the next
     * onSpecificSearchStateChanged.
     */
    private int sortingWay = 0;

    public List<PoiItem> getResults() {
        return this.results;
    }

    public void sortByRating() {
        Collections.sort(results, new SortByRating());
        notifyDataSetChanged();
    }

    public void sortByRanking() {
        Collections.sort(results, new SortByRanking());
        notifyDataSetChanged();
    }

    public void sortByDistance() {
        ValsarenControl.MapCoord gpsPos = this.getGpsPosition();
        // With no GPS fix, the origin is built from the current position. The constructor takes
        // longitude before latitude.
        if (gpsPos == null) {
            gpsPos = new ValsarenControl.MapCoord(this.getCurrentLongitude(), this.getCurrentLatitude());
        }
        Collections.sort(results, new DistanceFromLocationComparator(gpsPos));
        notifyDataSetChanged();
    }

    public void setSortingWay(int sortingWay) {
        this.sortingWay = sortingWay;
    }

    public void setResults(){
        // The searcher's list is stored without copying, unlike in the constructor, so later sorts
        // work directly on whatever list the searcher returned.
        results = mSearch.getSpecificSearchResults();
    }

    @Override
    public void onSpecificSearcherIdChanged() {
    }
}
