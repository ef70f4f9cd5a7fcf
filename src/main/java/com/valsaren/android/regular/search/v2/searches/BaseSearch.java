/*
 * Base for paged searches. startSearch creates a fresh SearchData that holds the query, page size,
 * result list and loading state, notifies the listener and hands the data to the subclass's
 * performSearch. Subclasses move the state from READY to LOADING, then back to READY when another
 * page may exist or to LOADED_ALL when done, and append to the shared result list. searchMore,
 * canSearchMore and isInProgress read only that state, so a subclass that never updates it stalls
 * paging. The listener is optional, and every notify helper does nothing without one.
 */
package com.valsaren.android.regular.search.v2.searches;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsaren.android.regular.search.v2.SearchParams;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearch<T> implements Search<T> {
    private SearchListener<T> searchListener;
    protected SearchData<T> currentSearchData;

    public enum LoadingState {
        NONE,
        LOADING,
        READY,
        LOADED_ALL,
    }

    /**
     * Per-query state that each startSearch replaces; callbacks that captured an older instance
     * keep writing to that one, not to the new one.
     */
    public static class SearchData<T> {
        private final SearchParams searchParams;
        private int pageSize;
        /**
         * Volatile so a cancel made on one thread is seen by a result callback on another; nothing
         * in this class clears it.
         */
        private volatile boolean isCancelled;
        private final List<T> result = new ArrayList<>();
        /**
         * Starts at READY so the first performSearch passes the subclass guards, which only
         * proceed from READY.
         */
        private volatile LoadingState loadingState = LoadingState.READY;

        SearchData(@NonNull SearchParams searchParams, int pageSize) {
            this.searchParams = searchParams;
            this.pageSize = pageSize;
        }

        public SearchParams getSearchParams() {
            return searchParams;
        }

        public int getPageSize() {
            return pageSize;
        }

        public boolean isCancelled() {
            return isCancelled;
        }

        public void cancel() {
            this.isCancelled = true;
        }

        public LoadingState getLoadingState() {
            return loadingState;
        }

        public void setLoadingState(LoadingState loadingState) {
            this.loadingState = loadingState;
        }

        @NonNull
        public List<T> getResult() {
            return result;
        }

        public int getLoadedCount() {
            return result.size();
        }
    }

    public BaseSearch() {
    }

    public BaseSearch(SearchListener<T> searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void startSearch(SearchParams params) {
        // A new SearchData starts with an empty list, so subclasses that page by its loaded count
        // start again from offset zero.
        currentSearchData = new SearchData<>(params, getPageSize());
        notifySearchStarted(true);
        performSearch(currentSearchData);
    }

    @Override
    public boolean canSearch() {
        // True before any search has run or after clear; otherwise true only while the current
        // query is READY for another page.
        return currentSearchData == null || canSearchMore();
    }

    @Override
    public boolean canSearchMore() {
        return currentSearchData != null && currentSearchData.getLoadingState() == LoadingState.READY;
    }

    @Override
    public void searchMore() {
        // A finished query re-sends onAllItemsLoaded with the full list instead of fetching, and a
        // LOADING query is ignored, so this call never starts a second request while one is in
        // flight.
        if (currentSearchData != null && currentSearchData.getLoadingState() == LoadingState.LOADED_ALL) {
            notifyAllItemsLoaded();
        } else {
            if (canSearchMore()) {
                notifySearchStarted(false);
                performSearch(currentSearchData);
            }
        }
    }

    @Override
    @CallSuper
    public void cancelSearch() {
        // Only flags the data; overrides stop the actual work and, because of @CallSuper, must
        // call through to this method.
        if (currentSearchData != null) {
            currentSearchData.cancel();
        }
    }

    public void setSearchListener(SearchListener<T> searchListener) {
        this.searchListener = searchListener;
    }

    @Nullable
    @Override
    public List<T> getResults() {
        if (currentSearchData != null) {
            // The live list that subclasses append to, so later pages show up in it; null until a
            // search starts or after clear.
            return currentSearchData.result;
        }
        return null;
    }

    @Override
    public boolean isInProgress() {
        return currentSearchData != null && currentSearchData.getLoadingState() == LoadingState.LOADING;
    }

    protected abstract void performSearch(SearchData<T> searchData);

    protected abstract SearchType getSearchType();

    public SearchData<T> getCurrentSearchData() {
        return currentSearchData;
    }

    public void setCurrentSearchData(final SearchData<T> currentSearchData) {
        this.currentSearchData = currentSearchData;
    }

    @Override
    public void clear() {
        // Does not cancel anything: callbacks that hold the old SearchData still run and notify
        // the listener.
        this.currentSearchData = null;
    }

    protected void notifySearchStarted(boolean isFirstPage) {
        if (searchListener != null) {
            searchListener.onStarted(getSearchType(), isFirstPage);
        }
    }

    protected void notifyItemsAdded(List<T> newItems) {
        if (searchListener != null) {
            searchListener.onItemsAdded(getSearchType(), newItems);
        }
    }

    protected void notifySearchCompleted(List<T> allItems) {
        if (searchListener != null) {
            searchListener.onCompleted(getSearchType(), allItems);
        }
    }

    protected void notifyAllItemsLoaded() {
        // Skipped when no search is current, for example after clear.
        if (searchListener != null && getCurrentSearchData() != null) {
            searchListener.onAllItemsLoaded(getSearchType(), getCurrentSearchData().getResult());
        }
    }

    protected int getPageSize() {
        // Effectively no page limit; AddressSearch and EniroSearch override it with 15 and 20.
        return Integer.MAX_VALUE;
    }
}
