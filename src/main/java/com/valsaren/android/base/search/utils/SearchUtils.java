/*
 * Holds the current search state for the whole process through one lazily created instance; a null
 * state means no search is recorded.
 */
package com.valsaren.android.base.search.utils;

import android.support.annotation.Nullable;

public class SearchUtils {
    @Nullable
    private SearchState state;

    private static SearchUtils sInstance;

    /**
     * Creates the instance on the first call.
     */
    public static SearchUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SearchUtils();
        }
        return sInstance;
    }

    private SearchUtils() {
    }

    @Nullable
    public SearchState getCurrentSearchState() {
        return state;
    }

    public void setCurrentSearchState(@Nullable SearchState state) {
        this.state = state;
    }
}
