/*
 * Coordinates a fixed set of search providers keyed by SearchId in two modes. Common mode runs the
 * query on every provider at once and keeps results and a state for each provider. Specific mode
 * runs the query on one provider and keeps a separate result list. Each provider has a single
 * request slot in mRequests that both modes share. Starting a specific search therefore cancels
 * that provider's common request and stashes a fresh copy, which setCommonSearchMode restarts.
 * Provider callbacks carry a flag that routes them back into the common or specific handlers, and
 * those handlers update state and notify listeners.
 */
package com.valsaren.android.base.search;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.SearchId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class SearchImpl implements Search {
    /**
     * A query whose trimmed text starts with this prefix is sent only to the W3W provider; see
     * startSearch.
     */
    private static final String W3W_SEARCH_PREFIX = "///";
    private final HashMap<SearchId, SearchProvider> mSearchers;
    private String mQuery = "";
    private double mLat = -10;
    private double mLon = -10;
    private boolean mIsSpecificSearchMode = false;
    /**
     * Common-mode query, saved when specific mode is entered and put back into mQuery when it is
     * left.
     */
    private String mSavedCommonSearchQuery = "";

    // Search states: 0 - idle, 1 - in progress, 2 - finished
    private final HashMap<SearchId, List<PoiItem>> mCommonSearchResults;
    private final HashMap<SearchId, Integer> mCommonSearchStates;
    /**
     * Callbacks are created once per provider. The common set passes true and the specific set
     * passes false, so the shared handlers can tell which mode a result belongs to.
     */
    private final HashMap<SearchId, SearchProvider.SearchCallback> mCommonSearchCallbacks;
    private final HashMap<SearchId, SearchProvider.SearchCallback> mSpecificSearchCallbacks;

    /**
     * One request slot per provider, used by either mode; null when nothing is running for that
     * provider.
     */
    private final HashMap<SearchId, SearchProvider.SearchRequest> mRequests;
    /**
     * Unstarted copies of common requests that a specific search cancelled. They are kept until
     * setCommonSearchMode restarts them, or a new common search or a reset clears them.
     */
    private final HashMap<SearchId, SearchProvider.SearchRequest> mInterruptedCommonSearchRequests;

    private SearchId mSpecificSearcherId;
    private List<PoiItem> mSpecificResults = null;
    private int mSpecificSearchState = 0;

    /**
     * Linked sets ignore duplicate listeners and notify in the order the listeners were added.
     */
    private final LinkedHashSet<CommonSearchListener> mCommonSearchListeners = new LinkedHashSet<>();
    private final LinkedHashSet<SpecificSearchListener> mSpecificSearchListeners = new LinkedHashSet<>();

    public SearchImpl(@NonNull final HashMap<SearchId, SearchProvider> searchers) {
        mSearchers = searchers;
        mCommonSearchResults = new HashMap<>(mSearchers.size());
        mCommonSearchStates = new HashMap<>(mSearchers.size());
        mCommonSearchCallbacks = new HashMap<>(mSearchers.size());
        mSpecificSearchCallbacks = new HashMap<>(mSearchers.size());
        mRequests = new HashMap<>(mSearchers.size());
        mInterruptedCommonSearchRequests = new HashMap<>(mSearchers.size());

        // Every map gets an entry for each provider here and no keys are added later, so later
        // lookups by a known id always find an entry. Results start as empty lists and states
        // start at 0.
        for (final SearchId searcherId : mSearchers.keySet()) {
            mRequests.put(searcherId, null);
            mInterruptedCommonSearchRequests.put(searcherId, null);
            mCommonSearchResults.put(searcherId, new ArrayList<PoiItem>());
            mCommonSearchStates.put(searcherId, 0);
            mCommonSearchCallbacks.put(searcherId, new SearchProvider.SearchCallback() {
                @Override
                public void onCompleted(@NonNull final List<PoiItem> result) {
                    onSearchCompleted(result, searcherId, true);
                }

                @Override
                public void onItemAdded(@NonNull final List<PoiItem> result) {
                    onSearchItemAdded(result, searcherId, true);
                }
            });
            mSpecificSearchCallbacks.put(searcherId, new SearchProvider.SearchCallback() {
                @Override
                public void onCompleted(@NonNull final List<PoiItem> result) {
                    onSearchCompleted(result, searcherId, false);
                }

                @Override
                public void onItemAdded(@NonNull final List<PoiItem> result) {
                    onSearchItemAdded(result, searcherId, false);
                }
            });
        }
    }

    @Override
    public void setQuery(@NonNull final String query) {
        mQuery = query;
    }

    @NonNull
    @Override
    public String getQuery() {
        return mQuery;
    }

    @Override
    public void setLocation(final double lat, final double lon) {
        mLat = lat;
        mLon = lon;
    }

    @NonNull
    @Override
    public double[] getLocation() {
        return new double[]{ mLat, mLon };
    }

    @Override
    public void startSearch() {
        if (isCommonSearch()) {
            // A fresh common search drops any stashed requests, so a request for an older query is
            // not restarted later.
            clearInterruptedRequests();
            // Example: "  ///abc" trims to "///abc", so only W3W searches. Every other provider is
            // cancelled and marked finished with an empty list, which lets the overall state
            // settle.
            final boolean w3wSearchQuery = isW3wSearchQuery(mQuery);
            for (final SearchId id : mSearchers.keySet()) {
                // These three providers never take part in a common search, and their states are
                // left as they were.
                if (id != SearchId.TRIPADVISOR_HOTELS && id != SearchId.TRIPADVISOR_RESTAURANTS && id != SearchId.TRIPADVISOR_TODO) {
                    if (w3wSearchQuery && id != SearchId.W3W) {
                        cancelRequest(id, mRequests);
                        onCommonSearchCompleted(Collections.<PoiItem>emptyList(), id);
                    } else {
                        startCommonSearchForSearcher(id, mQuery, mLat, mLon);
                    }
                }
            }
        } else {
            // Relies on mSpecificSearcherId, so setSpecificSearchMode must have been called first.
            startSpecificSearchForSearcher(mSpecificSearcherId, mQuery, mLat, mLon);
        }
    }

    private boolean isW3wSearchQuery(final String query) {
        return query.trim().startsWith(W3W_SEARCH_PREFIX);
    }

    @Override
    public void setCommonSearchMode() {
        // Already in common mode, so there is nothing to cancel or restore.
        if (!mIsSpecificSearchMode) return;

        // The specific request sits in the provider's shared slot. Cancelling it silences its
        // callbacks, and a running state is marked finished so listeners are not left waiting.
        cancelRequest(mSpecificSearcherId, mRequests);
        if (mSpecificSearchState == 1) {
            mSpecificSearchState = 2;
        }

        mIsSpecificSearchMode = false;

        mQuery = mSavedCommonSearchQuery;
        notifySpecificSearcherIdChanged();
        notifySpecificSearchStateChanged();
        // Runs after the mode flag is cleared, so results from the restarted requests are handled
        // only as common results.
        restartInterruptedRequests();
    }

    @Override
    public void setSpecificSearchMode(final SearchId searcherId) {
        // Re-entering specific mode for the same provider keeps the current query and results.
        if (mIsSpecificSearchMode && mSpecificSearcherId == searcherId) return;

        mSavedCommonSearchQuery = mQuery;

        mIsSpecificSearchMode = true;

        mSpecificSearcherId = searcherId;
        // Seeds the specific view from what the common search already holds for this provider. The
        // list is copied, so later changes on either side do not touch the other.
        mSpecificSearchState = mCommonSearchStates.get(mSpecificSearcherId);
        mSpecificResults = new ArrayList<>(mCommonSearchResults.get(mSpecificSearcherId));

        notifySpecificSearcherIdChanged();
        notifySpecificSearchStateChanged();
    }

    @Override
    public boolean isCommonSearch() {
        return !mIsSpecificSearchMode;
    }

    @Override
    public boolean isSpecificSearchMode() {
        return mIsSpecificSearchMode;
    }

    /**
     * Cancels the request and clears the slot. Returns the cancelled request, or null if none was
     * running, so the caller can copy it.
     */
    private static SearchProvider.SearchRequest cancelRequest(final SearchId searcherId,
                                                              final HashMap<SearchId, SearchProvider.SearchRequest> requests) {
        final SearchProvider.SearchRequest request = requests.get(searcherId);
        if (request != null) {
            request.cancel();
            requests.put(searcherId, null);
        }
        return request;
    }

    private void onSearchCompleted(@NonNull final List<PoiItem> result,
                                   final SearchId searcherId,
                                   final boolean isCommonSearch) {
        // A common result also feeds the specific view when its provider is the one in specific
        // mode, for example a common request still running when specific mode was entered. A copy
        // is passed so the two views hold separate lists.
        if (isCommonSearch) {
            onCommonSearchCompleted(result, searcherId);
        }
        if (isSpecificSearchMode() && searcherId == mSpecificSearcherId) {
            onSpecificSearchCompleted(isCommonSearch ? new ArrayList<>(result) : result, searcherId);
        }
    }

    private void onSearchItemAdded(@NonNull final List<PoiItem> result,
                                   final SearchId searcherId,
                                   final boolean isCommonSearch) {
        if (isCommonSearch) {
            onCommonSearchItemAdded(result, searcherId);
        }
        if (isSpecificSearchMode() && searcherId == mSpecificSearcherId) {
            onSpecificSearchItemAdded(isCommonSearch ? new ArrayList<>(result) : result, searcherId);
        }
    }

    @Override
    public void resetCommonSearch() {
        // This also cancels a running specific request, because it shares the slot, but leaves the
        // specific state unchanged.
        clearInterruptedRequests();
        for (final SearchId searcherId : mSearchers.keySet()) {
            final SearchProvider.SearchRequest request = mRequests.get(searcherId);
            if (request != null) {
                request.cancel();
                mRequests.put(searcherId, null);
            }
            mCommonSearchResults.put(searcherId, new ArrayList<>());
            mCommonSearchStates.put(searcherId, 0);
        }
        notifyCommonSearchReset();
    }

    @Override
    public List<PoiItem> getCommonSearchResults(final SearchId searcherId) {
        return mCommonSearchResults.get(searcherId);
    }

    @Override
    public int getCommonSearchState(final SearchId searcherId) {
        return mCommonSearchStates.get(searcherId);
    }

    @Override
    public int getOverallCommonSearchState() {
        // Returns 1 if any provider is in progress, otherwise 2 if any has finished, otherwise 0.
        // Example: states {0,2,0} give 2, {2,1} give 1 and {0,0} give 0.
        boolean allFinished = true;
        for (final int searcherState : mCommonSearchStates.values()) {
            switch (searcherState) {
                case 1:
                    return 1;
                case 2:
                    allFinished = false;
                    break;
                default:
                    break;
            }
        }
        return allFinished ? 0 : 2;
    }

    @Override
    public int getOverallItemCountInCommonSearch() {
        int count = 0;
        for (final List<PoiItem> searcherResults : mCommonSearchResults.values()) {
            count += searcherResults.size();
        }
        return count;
    }

    private void startCommonSearchForSearcher(final SearchId searcherId, final String query, final double lat, final double lon) {
        // Cancelling first marks the old request cancelled, so SearchRequest ignores its late
        // callbacks.
        cancelRequest(searcherId, mRequests);
        mCommonSearchResults.put(searcherId, new ArrayList<>());
        mCommonSearchStates.put(searcherId, 1);
        final SearchProvider.SearchRequest request = mSearchers.get(searcherId).createRequest
                (query, lat, lon, mCommonSearchCallbacks.get(searcherId));
        // The request is stored before start so that a provider completing synchronously, which
        // sets the slot back to null, does not have its null overwritten by a finished request.
        mRequests.put(searcherId, request);
        request.start();
        notifyCommonSearchStateChanged(searcherId);
    }

    private void onCommonSearchCompleted(@NonNull final List<PoiItem> result, final SearchId searcherId) {
        // The request has finished, so its slot is freed; the result list is stored as given.
        mRequests.put(searcherId, null);
        mCommonSearchResults.put(searcherId, result);
        mCommonSearchStates.put(searcherId, 2);

        notifyCommonSearchStateChanged(searcherId);
    }

    private void onCommonSearchItemAdded(@NonNull final List<PoiItem> result, final SearchId searcherId) {
        // Partial results replace the previous list, and the state stays 1.
        mCommonSearchResults.put(searcherId, result);
        notifyCommonSearchStateChanged(searcherId);
    }

    private void restartInterruptedRequests() {
        for (final SearchId searcherId : mSearchers.keySet()) {
            final SearchProvider.SearchRequest request = mInterruptedCommonSearchRequests.get(searcherId);
            if (request != null) {
                restartInterruptedRequest(request, searcherId);
            }
        }
    }

    private void restartInterruptedRequest(final SearchProvider.SearchRequest request, final SearchId searcherId) {
        // A cancelled request cannot run again because its cancel flag stays set, so the stored
        // copy is started instead. Results and state are reset as for a new common search.
        cancelRequest(searcherId, mRequests);
        mCommonSearchResults.put(searcherId, new ArrayList<>());
        mCommonSearchStates.put(searcherId, 1);
        mRequests.put(searcherId, request);
        mInterruptedCommonSearchRequests.put(searcherId, null);
        request.start();
        notifyCommonSearchStateChanged(searcherId);
    }

    private void clearInterruptedRequests() {
        for (final SearchId searcherId : mInterruptedCommonSearchRequests.keySet()) {
            mInterruptedCommonSearchRequests.put(searcherId, null);
        }
    }

    @Override
    public int getSearchCount() {
        if (mSearchers != null)
            return mSearchers.size();

        return 0;
    }

    @Override
    public List<PoiItem> getSpecificSearchResults() {
        return mSpecificResults;
    }

    @Override
    public int getSpecificSearchState() {
        return mSpecificSearchState;
    }

    @Override
    public SearchId getSpecificSearcherId() {
        return mSpecificSearcherId;
    }

    private void startSpecificSearchForSearcher(final SearchId searcherId, final String query, final double lat, final double lon) {
        final SearchProvider searcher = mSearchers.get(searcherId);
        // Read before cancelling. The common state is left at 1 while the copy waits, so the
        // overall common state keeps reporting in progress.
        final boolean interruptingCommonSearch = mCommonSearchStates.get(searcherId) == 1;
        final SearchProvider.SearchRequest interruptedRequest = cancelRequest(searcherId, mRequests);
        if (interruptingCommonSearch && interruptedRequest != null) {
            // Only a request that was actually running is stashed, as an unstarted copy with the
            // same query, location and common callback.
            mInterruptedCommonSearchRequests.put(searcherId, searcher.createRequest(interruptedRequest));
        }

        // Earlier specific results are discarded, and partial and final results arrive through the
        // specific callback.
        mSpecificResults = new ArrayList<>();
        mSpecificSearchState = 1;
        final SearchProvider.SearchRequest request = searcher.createRequest(query, lat, lon, mSpecificSearchCallbacks.get(searcherId));
        mRequests.put(searcherId, request);
        request.start();
        notifySpecificSearchStateChanged();
    }

    private void onSpecificSearchCompleted(@NonNull final List<PoiItem> result, final SearchId searcherId) {
        // Frees the slot this provider shares with common mode.
        mRequests.put(searcherId, null);
        mSpecificResults = result;
        mSpecificSearchState = 2;
        notifySpecificSearchStateChanged();
    }

    private void onSpecificSearchItemAdded(@NonNull final List<PoiItem> result, final SearchId searcherId) {
        mSpecificResults = result;
        notifySpecificSearchStateChanged();
    }

    @Override
    public void addCommonSearchListener(final CommonSearchListener listener) {
        mCommonSearchListeners.add(listener);
    }

    @Override
    public void removeCommonSearchListener(final CommonSearchListener listener) {
        mCommonSearchListeners.remove(listener);
    }

    @Override
    public void addSpecificSearchListener(final SpecificSearchListener listener) {
        mSpecificSearchListeners.add(listener);
    }

    @Override
    public void removeSpecificSearchListener(final SpecificSearchListener listener) {
        mSpecificSearchListeners.remove(listener);
    }

    private void notifyCommonSearchStateChanged(final SearchId searcherId) {
        for (final CommonSearchListener listener : mCommonSearchListeners) {
            listener.onCommonSearchStateChanged(searcherId);
        }
    }

    private void notifyCommonSearchReset() {
        for (final CommonSearchListener listener : mCommonSearchListeners) {
            listener.onCommonSearchReset();
        }
    }

    private void notifySpecificSearchStateChanged() {
        for (final SpecificSearchListener listener : mSpecificSearchListeners) {
            listener.onSpecificSearchStateChanged();
        }
    }

    private void notifySpecificSearcherIdChanged() {
        for (final SpecificSearchListener listener : mSpecificSearchListeners) {
            listener.onSpecificSearchStateChanged();
        }
    }

    public String getmSavedCommonSearchQuery() {
        return mSavedCommonSearchQuery;
    }

    public void setmSavedCommonSearchQuery( String mSavedCommonSearchQuery ) {
        this.mSavedCommonSearchQuery = mSavedCommonSearchQuery;
    }
}
