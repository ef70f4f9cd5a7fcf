package com.valsaren.android.regular.search.v2.searches;

import android.support.annotation.Nullable;

import com.valsaren.android.regular.search.v2.SearchParams;

import java.util.List;

/**
 * One search that loads its results page by page.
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
