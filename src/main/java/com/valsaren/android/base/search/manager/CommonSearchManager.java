/*
 * Bridges SearchManager calls to a single SearchControllerFragment and keeps the HUD search bar in
 * step with it. The constructor reuses a controller already registered under its tag or adds a new
 * one, and makes the HUD fragment its header click listener. setSearchBarText reads the
 * controller's current Search and records what it shows in the shared SearchState held by
 * SearchUtils. startSearch sets the query, starts the search, then calls setSearchBarText, so the
 * bar and stored state already reflect the new query when the dialog is shown.
 */
package com.valsaren.android.base.search.manager;

import android.app.FragmentManager;
import android.text.TextUtils;

import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.base.search.SearchImpl;
import com.valsaren.android.base.search.utils.SearchKind;
import com.valsaren.android.base.search.utils.SearchState;
import com.valsaren.android.base.search.utils.SearchUtils;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.fragments.SearchControllerFragment;

import navmiisdk.ValsarenControl;

public class CommonSearchManager implements SearchManager {

    private SearchControllerFragment searchController;
    private HudFragment hudFragment;

    public CommonSearchManager(FragmentManager fragmentManager, HudFragment fragment) {
        // Looking the fragment up first lets a controller the FragmentManager already holds be
        // reused instead of a second one being added under the same tag.
        this.searchController = (SearchControllerFragment) fragmentManager.findFragmentByTag(SearchControllerFragment.TAG);
        if (this.searchController == null) {
            this.searchController = new SearchControllerFragment();
            // commit() only schedules the add, but the field already holds the instance, so later
            // calls use it without waiting for the transaction.
            fragmentManager.beginTransaction().add(this.searchController, SearchControllerFragment.TAG).commit();
        }
        this.searchController.setSearchHeaderClickListener(fragment);
        hudFragment = fragment;
    }

    @Override
    public void resetSearch() {
        searchController.resetSearch();
        searchController.resetTripAdvisor();
    }

    @Override
    public void openSearch(ValsarenControl.MapCoord coord) {
        searchController.openSearch(coord);
    }

    @Override
    public void setSearchBarText() {
        // getString and the HUD updates need an attached fragment, so the whole method does
        // nothing while the HUD is absent or detached.
        if (hudFragment != null && hudFragment.isAdded()) {
            // Read before any branch stores a new state, so the last branch sees the kind left by
            // the previous call.
            SearchState currentState = SearchUtils.getInstance().getCurrentSearchState();
            Search search = searchController.getSearch();
            String query = search.getQuery();
            if (!TextUtils.isEmpty(query)) {
                hudFragment.setSearchQuery(query);
                SearchState searchState = new SearchState(SearchKind.Common, query);
                SearchUtils.getInstance().setCurrentSearchState(searchState);
            } else if (search.isSpecificSearchMode()) {
                String searcherName = hudFragment.getString(SearchId.getSearcherNameRes(search.getSpecificSearcherId()));
                hudFragment.setSearchQuery(searcherName);
                SearchState searchState = new SearchState(SearchKind.Specific, query);
                SearchUtils.getInstance().setCurrentSearchState(searchState);
            } else if (currentState != null && currentState.getSearchKind() == SearchKind.Common) {
                hudFragment.deleteSearchResults();
            }
        }
    }

    @Override
    public void openFavorite(ValsarenControl.MapCoord coord) {
        searchController.openSearch(coord, SearchId.FAVOURITES);
    }

    @Override
    public void openRecents(ValsarenControl.MapCoord coord) {
        searchController.openSearch(coord, SearchId.RECENTS);
    }

    @Override
    public boolean onBackPressed() {
        return searchController.onBackPressed();
    }

    @Override
    public void setHudFragment(HudFragment hudFragment) {
        this.hudFragment = hudFragment;
        // Re-registering sends header clicks to the new fragment rather than the one given to the
        // constructor.
        searchController.setSearchHeaderClickListener(hudFragment);
    }

    @Override
    public void startSearch(String query) {
        if (!TextUtils.isEmpty(query)) {
            // The cast requires the controller's Search to be a SearchImpl; any other type throws
            // ClassCastException here.
            SearchImpl search = (SearchImpl) searchController.getSearch();
            search.setQuery(query);
            search.setmSavedCommonSearchQuery(query);
            search.startSearch();
            // Runs after startSearch, so it sees the non-empty query and stores a Common state for
            // it.
            setSearchBarText();
            if (hudFragment != null && hudFragment.isAdded()) {
                hudFragment.showSearchDialog();
            }
        }
    }
}
