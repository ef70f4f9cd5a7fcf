/*
 * Callbacks through which a search dialog reports its outcome: a chosen entry from a POI list, a
 * bare query, a chosen search section with a map location, or a close request.
 */
package com.valsaren.android.regular.search;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.List;

import navmiisdk.ValsarenControl;

public interface SearchDialogsListener {
    void onItemSelected(@NonNull List<PoiItem> pois, String query, int selectedIndex);

    void onItemSelected(@NonNull String query);

    void onSectionSelectedInCommonSearch(SearchId searchId, ValsarenControl.MapCoord location, boolean highlightArea);

    void onDialogCloseRequested(String query, ValsarenControl.MapCoord location);
}
