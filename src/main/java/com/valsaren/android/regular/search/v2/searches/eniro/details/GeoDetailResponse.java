/*
 * Detail reply for geocoding, whose features arrive nested under geocodeResult rather than in the
 * inherited feature field. toPoiItem converts only the first feature and returns null when the
 * result or its feature list is missing or empty.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.details;

import android.support.annotation.Nullable;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.eniro.models.GeoFeature;

import java.util.List;

@SuppressWarnings("unused")
public class GeoDetailResponse extends DetailResponse<GeoFeature> {
    private static class GeocodeResult {
        private String querySearch;
        private List<GeoFeature> features;
        private int toList;
        private int pageSize;
    }

    private GeocodeResult geocodeResult;

    @Override
    @Nullable
    public PoiItem toPoiItem() {
        if ((geocodeResult != null) && (geocodeResult.features != null) && (geocodeResult.features.size() > 0)) {
            return geocodeResult.features.get(0).toPoiItem();
        }

        return null;
    }
}
