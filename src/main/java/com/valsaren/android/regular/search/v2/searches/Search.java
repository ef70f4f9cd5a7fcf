package com.valsaren.android.regular.search.v2.searches;

import android.support.annotation.Nullable;

import com.valsaren.android.regular.search.v2.SearchParams;

import java.util.List;

/**
 * A search that loads its results page by page and tells its listener as it goes.
 */
public interface Search<T> {

    void startSearch(SearchParams params);

    boolean canSearch();

    boolean canSearchMore();

    void searchMore();

    void cancelSearch();

    @Nullable
    List<T> getResults();

    boolean isInProgress();

    void clear();
}
