/*
 * Left-panel adapter for a POI list taken from a PoiInfoContent; it always moves the map to the
 * point and forwards zoom requests to the OnZoomListener when one is set.
 */
package com.valsaren.android.in_car.hud.poi_info.left_panel;

import android.content.Context;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.elements.PoiInfoContent;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.map.MapHelper;

import java.util.HashSet;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class GlobalPoiInfoLeftAdapter extends PoiInfoLeftAdapter<PoiInfoView> {
    private final boolean mSearchResult;

    /**
     * Passes true for moveToPoint and seeds zoomSet with the content's current item, so the first
     * zoom report already covers it; the content's list must contain that index or get throws.
     */
    public GlobalPoiInfoLeftAdapter(HudData hudData, PoiInfoContent content, ValsarenControl valsarenControl, MapHelper mapHelper, SearchStackManager searchStackManager) {
        super(hudData, content, valsarenControl, mapHelper, true, searchStackManager);
        mSearchResult = content.isSearchResult();
        zoomSet.add(content.getPoiItemList().get(content.getCurrentPoiItemIndex()));
    }

    @NotNull
    @Override
    public PoiInfoView onCreateView(Context context) {
        return new PoiInfoView(context);
    }

    MapHelper.LocationGroup mLocationGroup;

    @Override
    protected void onZoomingToPoiItem(PoiInfoContent content, HashSet<PoiItem> items, int zoomType, boolean includePosition, boolean needZoom, boolean useRecordTypeForZoom, boolean moveToPoint) {
        if (zoomListener != null) {
            zoomListener.onZoomingToPoiItem(content, items, zoomType, includePosition, needZoom, useRecordTypeForZoom, moveToPoint);
        }
    }

    public boolean isSearchResult() {
        return mSearchResult;
    }
}
