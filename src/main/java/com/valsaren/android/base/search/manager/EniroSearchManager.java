/*
 * Implements SearchManager over two fragments: a v2 SearchController, kept under the tag
 * "BaseSearchControllerFragment", for the main search and its query, and a
 * SearchControllerFragment used only to show favourites. The constructor reuses each fragment the
 * FragmentManager already holds or adds a new one. Recents and startSearch do nothing, and a back
 * press is offered to the favourites fragment before the v2 controller.
 */
package com.valsaren.android.base.search.manager;

import android.app.FragmentManager;
import android.text.TextUtils;

import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.search.utils.SearchKind;
import com.valsaren.android.base.search.utils.SearchState;
import com.valsaren.android.base.search.utils.SearchUtils;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.fragments.SearchControllerFragment;
import com.valsaren.android.regular.search.v2.SearchController;
import com.valsaren.android.regular.search.v2.eniro.EniroSearchControllerFragment;

import navmiisdk.ValsarenControl;

public class EniroSearchManager implements SearchManager {

    private SearchController searchController;
    private SearchControllerFragment searchControllerFragment;
    private HudFragment hudFragment;

    public EniroSearchManager(FragmentManager fragmentManager, HudFragment fragment) {
        // Whatever fragment sits under this tag must implement SearchController or the cast
        // throws; when none is found, an EniroSearchControllerFragment is created and added.
        this.searchController = (SearchController) fragmentManager.findFragmentByTag("BaseSearchControllerFragment");
        if (this.searchController == null) {
            EniroSearchControllerFragment controllerFragment = new EniroSearchControllerFragment();
            this.searchController = controllerFragment;
            fragmentManager.beginTransaction().add(controllerFragment, "BaseSearchControllerFragment").commit();
        }
        this.searchControllerFragment = (SearchControllerFragment) fragmentManager
                .findFragmentByTag(SearchControllerFragment.TAG);
        if (this.searchControllerFragment == null) {
            this.searchControllerFragment = new SearchControllerFragment();
            // Applied only to a newly created fragment; one found by tag keeps whatever setting it
            // already had.
            searchControllerFragment.setRefreshSearchDialogEnabled(false);
            fragmentManager.beginTransaction().add(this.searchControllerFragment, SearchControllerFragment.TAG).commit();
        }
        this.hudFragment = fragment;
    }

    @Override
    public void resetSearch() {
        searchController.clearAll();
    }

    @Override
    public void openSearch(ValsarenControl.MapCoord coord) {
        // The coordinate is not passed on; the v2 controller opens without any location.
        searchController.openSearch();
    }

    @Override
    public void setSearchBarText() {
        if (hudFragment != null && hudFragment.isAdded()) {
            SearchState currentState = SearchUtils.getInstance().getCurrentSearchState();
            String query = searchController.getSearchQuery();
            if (!TextUtils.isEmpty(query)) {
                hudFragment.setSearchQuery(query);
                SearchState searchState = new SearchState(SearchKind.Common, query);
                SearchUtils.getInstance().setCurrentSearchState(searchState);
            } else if (currentState != null && currentState.getSearchKind() == SearchKind.Common) {
                hudFragment.deleteSearchResults();
            }
        }
    }

    @Override
    public void openFavorite(ValsarenControl.MapCoord coord) {
        // Resetting first clears any earlier search, then favourites open with a fixed (0, 0)
        // coordinate whatever coord was given.
        searchControllerFragment.resetSearch();
        searchControllerFragment
                .openSearch(new ValsarenControl.MapCoord(0, 0), SearchId.FAVOURITES);
    }

    @Override
    public void openRecents(ValsarenControl.MapCoord coord) {
        // do nothing
    }

    @Override
    public boolean onBackPressed() {
        // The || short-circuits, so the v2 controller sees the back press only when the favourites
        // fragment did not consume it.
        return searchControllerFragment.onBackPressed() || searchController.onBackPressed();
    }

    @Override
    public void setHudFragment(HudFragment hudFragment) {
        // Only the field changes; neither fragment gets a header click listener here.
        this.hudFragment = hudFragment;
    }

    @Override
    public void startSearch(String query) {
        // do nothing
    }
}
