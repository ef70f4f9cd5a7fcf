package com.valsaren.android.base.search.manager;

import com.valsaren.android.base.hud.HudFragment;

import navmiisdk.ValsarenControl;

/**
 * Opens and resets the search screens of the phone UI for the HUD, and keeps the HUD's search bar
 * in step with them.
 */
public interface SearchManager {

    void resetSearch();

    void openSearch(ValsarenControl.MapCoord coord);

    void setSearchBarText();

    void openFavorite(ValsarenControl.MapCoord coord);

    void openRecents(ValsarenControl.MapCoord coord);

    boolean onBackPressed();

    void setHudFragment(HudFragment hudFragment);

    void startSearch(String query);
}
