/*
 * Runs single TripAdvisor category searches around a stored GPS position through one long-lived
 * TripAdvisorSearchHolder, reporting to one listener. The query text is always empty; the chosen
 * category set on the holder drives the search. Whether a search is running is read straight from
 * the holder's own searching flag, with no counter. gps must be set before a search starts.
 */
package com.valsaren.android.in_car.search.common.models;

import android.support.annotation.NonNull;

import com.rentanex.android.navmiiviews.fragments.in_car.BaseSearchHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.TripAdvisorSearchHolder;

import java.util.List;

import navmiisdk.ValsarenControl;

public class TripAdvisorSearchHelper implements BaseSearchHelper {
    public interface OnSearchFinishedListener {
        void onPrepareSearchToStart();
        void onSearchStarted();
        void onSearchResultsCleared();
        void onSpecificSearchFinished(SearchHolder type, boolean state);
        void onAllSearchFinished();
    }
    private ValsarenControl.MapCoord gps;
    private TripAdvisorSearchHolder holder = new TripAdvisorSearchHolder();
    private OnSearchFinishedListener mListener;

    public TripAdvisorSearchHelper() {
    }

    public TripAdvisorSearchHolder getHolder() {
        return holder;
    }

    public boolean isSearching() {
        return  holder.isSearching();
    }


    /**
     * Clearing reports through onSpecificSearchFinished with false rather than through
     * onSearchResultsCleared, so a listener sees a finish callback before every new search.
     */
    public void clearSearchResults() {
        holder.getResults().clear();
        notifyOnSearchFinishedListener(holder);
    }



    /**
     * The category is stored on the holder before clearing and starting, so the search runs with
     * the new category.
     */
    public void startSpecificSearch(TripAdvisorSearchHolder.TripAdvisorTypes type) {
        holder.setTripAdvisorType(type);
        clearSearchResults();

        holder.setSearching(true);

        notifyOnSearchPrepareToStartedListener();
        notifyOnSearchStartedListener();

        holder.startSearch("", gps.lat, gps.lon, new SearchProvider.SearchCallback() {
            @Override
            public void onCompleted(@NonNull List<PoiItem> items) {
                holder.setResults(items);
                holder.setSearching(false);
                notifyOnSearchFinishedListener(holder);
            }

            @Override
            public void onItemAdded(@NonNull List<PoiItem> items) {
                // Partial results replace the holder's list without a listener callback; the
                // listener hears only on completion.
                holder.setResults(items);
            }
        });
    }

    /**
     * Stops the holder even when no search is running, unlike cancelSearches in SearchHelper.
     */
    public void cancelSearch() {
        holder.stopSearch();
    }


    public void setOnSearchFinishedListener (OnSearchFinishedListener l) {
        mListener = l;
    }

    public void notifyOnSearchFinishedListener (SearchHolder type) {
        if (mListener == null) {
            return;
        }

        // The boolean argument is always false here.
        mListener.onSpecificSearchFinished(type, false);
    }
    public void notifyOnSearchPrepareToStartedListener() {
        if (mListener == null) {
            return;
        }

        mListener.onPrepareSearchToStart();
    }

    public void notifyOnSearchStartedListener() {
        if (mListener == null) {
            return;
        }

        mListener.onSearchStarted();
    }

    public void notifyOnSearchResultClearedListener() {
        if (mListener == null) {
            return;
        }

        mListener.onSearchResultsCleared();
    }

    public ValsarenControl.MapCoord getGps() {
        return gps;
    }

    public void setGps(ValsarenControl.MapCoord gps) {
        this.gps = gps;
    }

    @Override
    public String getSearchQuery() {
        // Always empty, since searches here are driven by category and not by typed text.
        return "";
    }
}
