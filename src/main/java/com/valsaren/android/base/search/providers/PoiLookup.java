package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;

import navmiisdk.ValsarenControl;

/**
 * Search provider for places, through the SDK's POI look-up. Not searching yet: it comes with the
 * search issue; until then each request completes with no results.
 */
public class PoiLookup extends SearchProvider {

    private final ValsarenControl mValsarenControl;

    public PoiLookup(ValsarenControl valsarenControl) {
        mValsarenControl = valsarenControl;
    }

    @Override
    protected void performRequest(@NonNull SearchRequest request) {
        request.onCompleted(new ArrayList<PoiItem>());
    }
}
