package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;

import com.rentanex.android.navmiiviews.controllers.w3w.W3wPosition;
import com.rentanex.android.navmiiviews.controllers.w3w.W3wSearchHelper;
import com.rentanex.android.navmiiviews.controllers.w3w.W3wSearchHelperProvider;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.what3words.javawrapper.Coordinates;
import com.what3words.javawrapper.Optional;
import com.what3words.javawrapper.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Search provider for what3words addresses ("///" before them is left out): the square the three
 * words name, then the addresses the what3words engine suggests near the request's position. With
 * the engine not set up, nothing is found.
 */
public class W3wSearch extends SearchProvider {

    @Override
    protected void performRequest(@NonNull SearchRequest request) {
        List<PoiItem> items = new ArrayList<>();
        String words = request.getQuery().trim().replaceFirst("^/+", "");
        if (W3wSearchHelperProvider.isInitialized() && !words.isEmpty()) {
            W3wSearchHelper helper = W3wSearchHelperProvider.getInstance();
            W3wPosition exact = helper.findBy3WordsInSdk(words);
            if (exact != null) {
                items.add(PoiItemHelper.valueOf(exact));
            }
            for (Suggestion suggestion : helper.getSuggestions(words,
                    Optional.of(new Coordinates(request.getLat(), request.getLon())))) {
                if (exact == null || !suggestion.words.equals(exact.threeWordAddr())) {
                    items.add(PoiItemHelper.valueOf(W3wPosition.create(suggestion.words, suggestion.coordinates), suggestion));
                }
            }
        }
        request.onCompleted(items, false);
    }
}
