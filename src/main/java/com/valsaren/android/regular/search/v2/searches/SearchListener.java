package com.valsaren.android.regular.search.v2.searches;

import java.util.List;

/**
 * Hears a search's progress: started (a new search or its next page), the items of each page,
 * completion with all items so far, and that no more pages follow.
 */
public interface SearchListener<T> {

    void onStarted(SearchType searchType, boolean isNewSearch);

    void onCompleted(SearchType searchType, List<T> allItems);

    void onItemsAdded(SearchType searchType, List<T> items);

    void onAllItemsLoaded(SearchType searchType, List<T> allItems);
}
