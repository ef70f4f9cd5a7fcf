/*
 * Generic wrapper for a detail reply carrying a single Gson-deserialized feature; toPoiItem
 * delegates to that feature and returns null when it is absent.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.details;

import android.support.annotation.Nullable;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.eniro.models.EniroFeature;

@SuppressWarnings("unused")
public class DetailResponse<Feature extends EniroFeature> {

    public Feature feature;

    @Nullable
    public PoiItem toPoiItem() {
        if (feature != null) {
            return feature.toPoiItem();
        }

        return null;
    }
}
