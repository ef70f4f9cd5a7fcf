package com.valsaren.android.base.hud.contents_v2.elements;

import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.List;

/**
 * POI info content as the HUD opens it for places, searches and results of the Eniro search. It
 * keeps the POI info tag, so the POI info handlers serve it.
 */
public class EniroPoiInfoContent extends PoiInfoContent {

    public EniroPoiInfoContent(List<PoiItem> poiItemList, int currentPoiItemIndex) {
        super(poiItemList, currentPoiItemIndex);
    }
}
