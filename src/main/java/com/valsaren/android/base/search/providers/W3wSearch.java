package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;

/**
 * Search provider for what3words addresses. Not searching yet: it comes with the search issue;
 * until then each request completes with no results.
 */
public class W3wSearch extends SearchProvider {

    @Override
    protected void performRequest(@NonNull SearchRequest request) {
        request.onCompleted(new ArrayList<PoiItem>());
    }
}
