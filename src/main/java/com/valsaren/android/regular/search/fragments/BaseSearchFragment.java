/*
 * Abstract base for search dialog fragments. initializeSearchFragment stores the search
 * controller, map position, GPS position and keyboard flag, and builds the UiSearchState that
 * reports state changes back to this fragment. Lifecycle callbacks do nothing while the activity
 * is restarting. After the view is created, the fragment either starts an empty-query specific
 * search or requests focus for the common dialog. Item selections, section choices and close
 * requests go to a weakly held SearchDialogsListener. When the UI state becomes 3, POI results are
 * tracked after a two-second delay, and any other state cancels that tracking and resets the
 * tracker.
 */
package com.valsaren.android.regular.search.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.base.search.SearchImpl;
import com.valsaren.android.base.statistics.PoiItemTracker;
import com.valsaren.android.regular.search.SearchDialogsListener;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.UiSearchState;
import com.valsaren.android.regular.search.adapters.SearchAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import navmiisdk.ValsarenControl;

public abstract class BaseSearchFragment extends Fragment implements UiSearchState.UiSearchStateListener, SearchAdapter.SearchHeaderClickListener {

    /**
     * This caps how many POI items from the common search section are tracked.
     */
    protected static final int MAX_SEARCH_RESULTS_IN_SECTION = 10;

    private static final long SEARCH_RESULTS_TRACKING_DELAY_MILLIS = 2000L;
    /**
     * The weak reference keeps this fragment from holding the listener alive. getListener drops
     * the reference once the listener has been collected.
     */
    private WeakReference<SearchDialogsListener> mWeakListener = null;
    private Search mSearchController = null;
    /**
     * These stay 0 until initializeSearchFragment sets them. They are sent to the listener as a
     * MapCoord in longitude, latitude order.
     */
    private double positionLat = 0;
    private double positionLon = 0;
    private boolean mIsClosing = false;
    protected boolean showKeyboard;
    private UiSearchState mUiSearchState;

    private final PoiItemTracker poiItemTracker = new PoiItemTracker();

    private SearchAdapter.SearchHeaderClickListener mSearchHeaderClickListener;
    private ValsarenControl.MapCoord gpsPosition;


    protected abstract boolean isCommonSearchDialog();

    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel exactly the run that
     * postDelayed queued.
     */
    protected final Handler handler = new Handler();
    protected final Runnable trackPoiSearchResultsRunnable = this::trackPoiSearchResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields set by initializeSearchFragment when the
        // activity is recreated.
        setRetainInstance(true);
        if (LifecycleUtils.isRestarting(getActivity())) return;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // While the activity is restarting, no view is created and UiSearchState is not notified.
        if (LifecycleUtils.isRestarting(getActivity())) return null;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mUiSearchState is null until initializeSearchFragment has run, hence the check.
        if (mUiSearchState != null) mUiSearchState.onCreateView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (LifecycleUtils.isRestarting(getActivity())) return;
        // The two conditions exclude each other, because one requires a specific dialog and the
        // other a common one. At most one of these steps runs.
        if (shouldStartSearch()) mSearchController.startSearch();
        if (shouldRequestFocus()) requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (LifecycleUtils.isRestarting(getActivity())) return;
        if (mUiSearchState != null) mUiSearchState.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LifecycleUtils.isRestarting(getActivity())) return;
        // The destroyed fragment is handed to the application's ref watcher so that it is watched
        // after destruction.
        ValsarenApplication.getRefWatcher(getActivity()).watch(this);
    }

    protected void initToolbar(final Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button acts as a close request.
                onCloseDialogRequested();
            }
        });

        StatusBarUtils.addStatusBarPadding(toolbar);
    }

    public final void initializeSearchFragment(@NonNull Search searcher, double positionLat, double positionLon, ValsarenControl.MapCoord gpsPosition, boolean showKeyboard) {
        mSearchController = searcher;
        this.positionLat = positionLat;
        this.positionLon = positionLon;
        this.gpsPosition = gpsPosition;
        this.showKeyboard = showKeyboard;
        // The last argument is true for specific dialogs and false for the common one.
        mUiSearchState = UiSearchState.createSearchState(mSearchController, this, !isCommonSearchDialog());
    }

    public final void setIsClosing(boolean isClosing) {
        mIsClosing = isClosing;
    }

    public final boolean getIsClosing() {
        return mIsClosing;
    }

    public final void setSearchDialogsListener(@Nullable WeakReference<SearchDialogsListener> listener) {
        mWeakListener = listener;
    }

    @Nullable
    protected final Search getSearchController() {
        // The fallback builds an empty SearchImpl at position 0,0 with no GPS and with the
        // keyboard shown. It also replaces mUiSearchState, so this method never returns null after
        // this line.
        if (mSearchController == null) initializeSearchFragment(new SearchImpl(new HashMap<>()), 0, 0, null, true);
        return mSearchController;
    }

    protected final double getPositionLat() {
        return positionLat;
    }

    protected final double getPositionLon() {
        return positionLon;
    }

    protected abstract void onClearFocus();

    protected final void onItemSelected(@NonNull List<PoiItem> items, int selectedPosition) {
        SearchDialogsListener listener = getListener();
        // The fragment tag tells the listener which dialog made the selection.
        if (listener != null) listener.onItemSelected(items, getTag(), selectedPosition);
    }

    protected final void onItemSelected(String category) {
        SearchDialogsListener listener = getListener();
        if (listener != null) listener.onItemSelected(category);
    }

    protected final void onSectionSelected(SearchId searchID) {
        // Section selection resets by default.
        onSectionSelected(searchID, true);
    }

    protected final void onSectionSelected(SearchId searchID, boolean reset) {
        SearchDialogsListener listener = getListener();
        if (listener != null) listener.onSectionSelectedInCommonSearch(searchID, new ValsarenControl.MapCoord(positionLon, positionLat), reset);
    }

    public final void onCloseDialogRequested() {
        SearchDialogsListener listener = getListener();
        if (listener != null)
            listener.onDialogCloseRequested(getTag(), new ValsarenControl.MapCoord(positionLon, positionLat));
    }

    @Nullable
    private SearchDialogsListener getListener() {
        // drop the reference once the listener has been collected
        if (mWeakListener == null)
            return null;
        SearchDialogsListener listener = mWeakListener.get();
        if (listener == null)
            mWeakListener = null;
        return listener;
    }

    protected abstract void onRequestFocus();

    private boolean shouldRequestFocus() {
        // Focus is requested only for a common dialog whose controller is also in common mode and
        // whose query is empty.
        return mSearchController != null
                && isCommonSearchDialog() && (isCommonSearchDialog() == mSearchController.isCommonSearch())
                && mSearchController.getQuery().isEmpty();
    }

    private boolean shouldStartSearch() {
        // A search starts automatically only for a specific dialog whose controller is in specific
        // mode and has no query. The specific state must still be 0, and the searcher must accept
        // an empty query.
        return mSearchController != null
                && !isCommonSearchDialog() && (isCommonSearchDialog() == mSearchController.isCommonSearch())
                && mSearchController.getQuery().isEmpty()
                && mSearchController.getSpecificSearchState() == 0
                && SearchId.supportsEmptyQuery(mSearchController.getSpecificSearcherId());
    }

    private void trackPoiSearchResults() {
        Search searchController = getSearchController();
        if (searchController == null) {
            return;
        }
        // If the controller is in neither branch's mode, poiItems stays null and nothing is
        // tracked.
        List<PoiItem> poiItems = null;

        if (searchController.isCommonSearch()) {
            poiItems = searchController.getCommonSearchResults(SearchId.POI);
            // For example, 25 common POI results are cut to the first 10. subList returns a view
            // of the first items.
            if (poiItems != null && poiItems.size() > MAX_SEARCH_RESULTS_IN_SECTION) {
                poiItems = poiItems.subList(0, MAX_SEARCH_RESULTS_IN_SECTION);
            }
        } else if (searchController.isSpecificSearchMode()
                && searchController.getSpecificSearcherId() == SearchId.POI) {
            // Specific POI searches track every result, with no section cap.
            poiItems = searchController.getSpecificSearchResults();
        }

        if (poiItems != null) {
            for (PoiItem t: poiItems) {
                poiItemTracker.track(t, PoiItemTracker.TrackingType.SEARCH);
            }
        }
    }

    public void requestFocus() {
        onRequestFocus();
    }

    public void clearFocus() {
        onClearFocus();
    }

    public final int getUiSearchState() {
        // Before initialization there is no state object, so the default is reported.
        return mUiSearchState != null ? mUiSearchState.getUiSearchState() : UiSearchState.WAS_NO_SEARCH;
    }

    public void setSearchHeaderClickListener(SearchAdapter.SearchHeaderClickListener searchHeaderClickListener) {
        this.mSearchHeaderClickListener = searchHeaderClickListener;
    }

    @Override
    @CallSuper
    public void onUiSearchStateChanged(int newState) {
        if (newState == 3) {
            // track the shown POI results after a delay
            handler.postDelayed(trackPoiSearchResultsRunnable, SEARCH_RESULTS_TRACKING_DELAY_MILLIS);
        } else {
            // Leaving that state cancels any pending delayed run and clears the search tracking.
            // The same results are then tracked again the next time the state becomes 3.
            handler.removeCallbacks(trackPoiSearchResultsRunnable);
            poiItemTracker.reset(PoiItemTracker.TrackingType.SEARCH);
        }
    }

    @Override
    public boolean onHeaderClickItem(SearchAdapter.whatButton button, ValsarenControl.MapCoord location) {
        // The dialog closes only if an outer listener is set and reports that it handled the
        // click. Otherwise false lets the caller handle it.
        if (mSearchHeaderClickListener != null && mSearchHeaderClickListener.onHeaderClickItem(button, location)) {
            onCloseDialogRequested();
            return true;
        }
        return false;
    }

    /**
     * This returns the value passed to initializeSearchFragment. It is null before that call or
     * when the fallback controller was created.
     */
    public ValsarenControl.MapCoord getGpsPosition() {
        return gpsPosition;
    }
}
