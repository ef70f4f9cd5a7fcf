/*
 * Maps a search's controller state and result count onto one of five UI states, and tells a
 * listener when that mapped value changes. The factory picks a subclass that reads either the
 * common-search figures or the specific-search figures. Each subclass registers itself as a search
 * listener in onCreateView, which its constructor calls, and unregisters in onDestroyView. Every
 * search callback recomputes the state through updateUiSearchState. The base constructor computes
 * the initial state before registration, and it does so without notifying the listener.
 */
package com.valsaren.android.regular.search;

import android.support.annotation.NonNull;

import com.valsaren.android.base.search.Search;

public abstract class UiSearchState {
    /**
     * These five values are the only results calculateUiSearchState can return.
     */
    public final static int WAS_NO_SEARCH = 0;
    public final static int SEARCH_IN_PROGRESS_NO_ITEMS = 1;
    public final static int SEARCH_IN_PROGRESS_HAVE_ITEMS = 2;
    public final static int ITEMS_FOUND = 3;
    public final static int NO_ITEMS_FOUND = 4;

    protected final Search mSearch;
    private final UiSearchStateListener mListener;
    /**
     * Holds the last computed state. After construction, only updateUiSearchState changes it.
     */
    private int mUiSearchState;

    public interface UiSearchStateListener {
        void onUiSearchStateChanged(int newUiSearchState);
    }

    /**
     * When isSpecific is true, the state follows the single specific search; otherwise it follows
     * the overall common-search figures.
     */
    @NonNull public static UiSearchState createSearchState(Search search, UiSearchStateListener listener, boolean isSpecific) {
        return isSpecific ? new SpecificUiSearchState(listener, search) : new CommonUiSearchState(listener, search);
    }

    protected UiSearchState(Search search, UiSearchStateListener listener) {
        mSearch = search;
        mListener = listener;
        // This calls the subclass getters while the subclass constructor has not yet run its body.
        // The initial value is stored silently, so the listener first hears of a state only when
        // it changes.
        mUiSearchState = calculateUiSearchState(getControllerState(), getControllerItemCount());
    }

    public final int getUiSearchState() {
        return mUiSearchState;
    }

    /**
     * The listener fires only when the recomputed value differs, so repeated callbacks with
     * unchanged figures are silent. A null listener still lets the stored state update.
     */
    protected void updateUiSearchState() {
        int newUiSearchState = calculateUiSearchState(getControllerState(), getControllerItemCount());
        if (mUiSearchState != newUiSearchState) {
            mUiSearchState = newUiSearchState;
            if (mListener != null) {
                mListener.onUiSearchStateChanged(mUiSearchState);
            }
        }
    }

    // Controller states: 0 - no search, 1 - search in progress, 2 - search ended
    private static int calculateUiSearchState(int controllerState, int itemCount) {
        // Example: controller state 1 with 3 items gives SEARCH_IN_PROGRESS_HAVE_ITEMS, and state
        // 2 with 0 items gives NO_ITEMS_FOUND. Any unlisted controller state falls back to
        // WAS_NO_SEARCH, ignoring the count.
        int newUiSearchState;
        switch (controllerState) {
            case 0:
                newUiSearchState = WAS_NO_SEARCH;
                break;

            case 1:
                newUiSearchState = itemCount == 0 ? SEARCH_IN_PROGRESS_NO_ITEMS : SEARCH_IN_PROGRESS_HAVE_ITEMS;
                break;

            case 2:
                newUiSearchState = itemCount == 0 ? NO_ITEMS_FOUND : ITEMS_FOUND;
                break;

            default:
                newUiSearchState = WAS_NO_SEARCH;
                break;
        }
        return newUiSearchState;
    }

    protected abstract int getControllerState();
    protected abstract int getControllerItemCount();

    public abstract void onCreateView();
    public abstract void onDestroyView();

    public static class CommonUiSearchState extends UiSearchState implements Search.CommonSearchListener {
        public CommonUiSearchState(UiSearchStateListener listener, Search search) {
            super(search, listener);
            // Registration happens at construction, so the object starts receiving search
            // callbacks immediately. The base constructor has already computed the state, so this
            // update normally finds no change.
            onCreateView();
        }

        @Override
        public void onCreateView() {
            updateUiSearchState();
            if (mSearch != null) {
                mSearch.addCommonSearchListener(this);
            }
        }

        @Override
        public void onDestroyView() {
            // Refreshes the state one last time before unregistering. After this call, search
            // changes no longer reach the state.
            updateUiSearchState();
            if (mSearch != null) {
                mSearch.removeCommonSearchListener(this);
            }
        }

        @Override
        protected int getControllerState() {
            return mSearch.getOverallCommonSearchState();
        }

        @Override
        protected int getControllerItemCount() {
            return mSearch.getOverallItemCountInCommonSearch();
        }

        @Override
        public void onCommonSearchStateChanged(SearchId searchId) {
            updateUiSearchState();
        }

        @Override
        public void onCommonSearchReset() {
            updateUiSearchState();
        }
    }

    public static class SpecificUiSearchState extends UiSearchState implements Search.SpecificSearchListener {
        public SpecificUiSearchState(UiSearchStateListener listener, Search search) {
            super(search, listener);
            onCreateView();
        }

        @Override
        public void onCreateView() {
            updateUiSearchState();
            if (mSearch != null) {
                mSearch.addSpecificSearchListener(this);
            }
        }

        @Override
        public void onDestroyView() {
            updateUiSearchState();
            if (mSearch != null) {
                mSearch.removeSpecificSearchListener(this);
            }
        }

        @Override
        protected int getControllerState() {
            // A null search reads as controller state 0, which maps to WAS_NO_SEARCH.
            return mSearch == null ? 0 : mSearch.getSpecificSearchState();
        }

        @Override
        protected int getControllerItemCount() {
            // A null search or a null result list counts as zero items.
            return mSearch == null || mSearch.getSpecificSearchResults() == null ? 0 : mSearch.getSpecificSearchResults().size();
        }

        @Override
        public void onSpecificSearchStateChanged() {
            updateUiSearchState();
        }

        @Override
        public void onSpecificSearcherIdChanged() {
            updateUiSearchState();
        }
    }
}
