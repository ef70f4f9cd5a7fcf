/*
 * Converts a search backend's response into a list of PoiItem values.
 */
package com.valsaren.android.base.search;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.ArrayList;

public interface SearchResponse {
    @NonNull
    ArrayList<PoiItem> toPoiItems();
}
