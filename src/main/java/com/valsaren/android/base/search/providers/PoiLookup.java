package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;

import navmiisdk.ValsarenControl;

/**
 * Search provider for places of interest by name, through the SDK's POI look-up around the
 * request's position; results stream in as the look-up finds them.
 */
public class PoiLookup extends SearchProvider {

    /**
     * At most this many places, in any category and at any distance.
     */
    private static final int LIMIT = 50;

    private final ValsarenControl mValsarenControl;

    public PoiLookup(ValsarenControl valsarenControl) {
        mValsarenControl = valsarenControl;
    }

    @Override
    protected void performRequest(@NonNull final SearchRequest request) {
        final ValsarenControl.PoiLookupCallback callback = new ValsarenControl.PoiLookupCallback() {
            private final ArrayList<PoiItem> mResults = new ArrayList<>();

            @Override
            public void onPoiLookupItemAdded(ValsarenControl.PoiItem item) {
                mResults.add(PoiItemHelper.valueOf(item));
                request.onItemAdded(mResults);
            }

            @Override
            public void onPoiLookupFinished() {
                request.onCompleted(mResults);
            }
        };
        request.setCancelListener(callback::cancelLookup);
        mValsarenControl.startPoiLookup(callback, request.getQuery(), new int[0],
                new ValsarenControl.MapCoord(request.getLon(), request.getLat()), 0, LIMIT);
    }
}
