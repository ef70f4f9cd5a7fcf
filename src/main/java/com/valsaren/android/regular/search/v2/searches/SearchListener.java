package com.valsaren.android.regular.search.v2.searches;

import java.util.List;

/**
 * Told of a search's progress: a page starting, the items of a page, the whole result after each
 * page, and the end of the results.
 */
public interface SearchListener<T> {

    void onStarted(SearchType searchType, boolean loading);

    void onItemsAdded(SearchType searchType, List<T> items);

    void onCompleted(SearchType searchType, List<T> allItems);

    void onAllItemsLoaded(SearchType searchType, List<T> allItems);
}
