package com.valsaren.android.regular.search.v2;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.eniro.suggestion.SuggestionSearchResponse;

import java.util.List;

/**
 * Shows the search screens over the map and hands what the user picks in them to the activity.
 */
public interface SearchController {

    void open(BaseSearchFragment fragmentToOpen);

    void openSearch();

    void closeSearch();

    void clearAll();

    String getSearchQuery();

    boolean onBackPressed();

    void onPoiItemsSelected(List<PoiItem> items, int position);

    void onSuggestionSelected(SuggestionSearchResponse.Suggestion suggestion);

    void onNavigateClicked(PoiItem item);
}
