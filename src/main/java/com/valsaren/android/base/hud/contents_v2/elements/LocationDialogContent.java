/*
 * Holds one point of interest as a content item under a fixed tag; the setter lets the same
 * instance be reused for another point.
 */
package com.valsaren.android.base.hud.contents_v2.elements;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.ContentManager;

public class LocationDialogContent implements ContentManager.Content {
    public static String TAG = "LocationDialogContent";
    /**
     * Not checked for null at construction or in the setter.
     */
    private PoiItem poiItem;

    public LocationDialogContent(PoiItem poiItem) {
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
