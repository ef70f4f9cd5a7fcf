/*
 * Holds a point of interest, a category id, a title text and a yes text as a content item under a
 * fixed tag; only the point can be replaced after construction.
 */
package com.valsaren.android.base.hud.contents_v2.elements;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.ContentManager;

public class SimpleDialogContent  implements ContentManager.Content {
    public static String TAG = "SimpleDialogContent";

    private PoiItem poiItem;
    private String titleText;
    private String yesText;
    private int categoryId;

    /**
     * The argument order differs from the field order: the category id comes second, before the
     * two texts.
     */
    public SimpleDialogContent(PoiItem poiItem, int categoryId, String titleText, String yesText) {
        this.poiItem = poiItem;
        this.titleText = titleText;
        this.yesText = yesText;
        this.categoryId = categoryId;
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

    public String getTitleText() {
        return titleText;
    }

    public String getYesText() {
        return yesText;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
