package com.valsaren.android.regular.search.v2.searches.eniro.models;

import com.valsaren.android.base.common.poi.models.PoiItem;

/**
 * One hit of the Eniro search (a company, a person or a place), as the POI it shows as.
 */
public interface EniroFeature {
    PoiItem toPoiItem();
}
