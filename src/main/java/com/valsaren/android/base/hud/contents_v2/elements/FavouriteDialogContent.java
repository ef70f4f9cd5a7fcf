/*
 * Wraps one point of interest as a content item under a fixed tag; the point can be replaced after
 * construction.
 */
package com.valsaren.android.base.hud.contents_v2.elements;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.ContentManager;

public class FavouriteDialogContent implements ContentManager.Content {
    /**
     * Shared by every instance, so it names the kind of content, not one item.
     */
    public static String TAG = "FavouriteDialogContent";

    private PoiItem poiItem;

    public FavouriteDialogContent(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }
}
