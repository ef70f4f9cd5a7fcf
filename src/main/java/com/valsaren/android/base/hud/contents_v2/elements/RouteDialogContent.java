/*
 * Holds one point of interest as a content item under a fixed tag; the point can be replaced
 * through the setter after construction.
 */
package com.valsaren.android.base.hud.contents_v2.elements;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.ContentManager;

public class RouteDialogContent implements ContentManager.Content {
    public static String TAG = "RouteDialogContent";
    /**
     * Null is accepted both here and in the setter.
     */
    private PoiItem poiItem;

    public RouteDialogContent(PoiItem poiItem) {
        this.poiItem =poiItem;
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
