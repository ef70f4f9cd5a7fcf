/*
 * Row model for the first-screen list: for TYPE_SEARCH_QUERY, query holds the typed text, and for
 * the favourite and recent types, poiItem holds the place. Wherever items are built, the other
 * field is null.
 */
package com.valsaren.android.regular.search.v2.eniro.first_screen;

import android.support.annotation.Nullable;

import com.valsaren.android.base.common.poi.models.PoiItem;

public class FirstScreenItem {

    public static final int TYPE_SEARCH_QUERY = 0;
    public static final int TYPE_RECENT = 1;
    public static final int TYPE_FAVOURITE = 2;

    public final int type;
    public final PoiItem poiItem;
    public final String query;

    public FirstScreenItem(int type, @Nullable PoiItem poiItem, @Nullable String query) {
        this.type = type;
        this.poiItem = poiItem;
        this.query = query;
    }
}
