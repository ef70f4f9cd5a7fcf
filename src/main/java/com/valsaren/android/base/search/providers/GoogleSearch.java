package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;

/**
 * Search provider for Google places, made with the SDK's Google API key. Not searching yet: the
 * web service and its replacement come with the search issue; until then each request completes
 * with no results.
 */
public class GoogleSearch extends SearchProvider {

    private final String mApiKey;

    public GoogleSearch(String apiKey) {
        mApiKey = apiKey;
    }

    @Override
    protected void performRequest(@NonNull SearchRequest request) {
        request.onCompleted(new ArrayList<PoiItem>());
    }
}
