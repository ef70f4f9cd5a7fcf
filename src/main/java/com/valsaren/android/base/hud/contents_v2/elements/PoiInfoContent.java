package com.valsaren.android.base.hud.contents_v2.elements;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.components.slideup.Anchor;

import java.util.List;

/**
 * Content of the POI info panel: the POIs it pages through, the one shown, and the panel's anchor
 * in each orientation so that a rotation can restore it.
 */
public class PoiInfoContent implements ContentManager.Content {

    public static final String TAG = "PoiInfoContent";

    private final List<PoiItem> poiItemList;
    private int currentPoiItemIndex;
    private boolean searchResult;
    private boolean fromAnotherApp;
    private int currentOrientation;
    private int lastOrientation;
    private int portraitAnchor = Anchor.TYPE_INVALID;
    private int landscapeAnchor = Anchor.TYPE_INVALID;

    public PoiInfoContent(List<PoiItem> poiItemList, int currentPoiItemIndex) {
        this.poiItemList = poiItemList;
        this.currentPoiItemIndex = currentPoiItemIndex;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public List<PoiItem> getPoiItemList() {
        return poiItemList;
    }

    public int getCurrentPoiItemIndex() {
        return currentPoiItemIndex;
    }

    public void setCurrentPoiItemIndex(int currentPoiItemIndex) {
        this.currentPoiItemIndex = currentPoiItemIndex;
    }

    public boolean isSearchResult() {
        return searchResult;
    }

    public void setSearchResult(boolean searchResult) {
        this.searchResult = searchResult;
    }

    public boolean isFromAnotherApp() {
        return fromAnotherApp;
    }

    public void setFromAnotherApp(boolean fromAnotherApp) {
        this.fromAnotherApp = fromAnotherApp;
    }

    /**
     * The orientation set before this one becomes the last orientation.
     */
    public void setCurrentOrientation(int orientation) {
        lastOrientation = currentOrientation;
        currentOrientation = orientation;
    }

    public int getLastOrientation() {
        return lastOrientation;
    }

    public int getPortraitAnchor() {
        return portraitAnchor;
    }

    public void setPortraitAnchor(int portraitAnchor) {
        this.portraitAnchor = portraitAnchor;
    }

    public int getLandscapeAnchor() {
        return landscapeAnchor;
    }

    public void setLandscapeAnchor(int landscapeAnchor) {
        this.landscapeAnchor = landscapeAnchor;
    }
}
