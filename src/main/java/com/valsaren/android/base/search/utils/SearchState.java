/*
 * Immutable pair of a search kind and its query text; both are set once in the constructor and
 * declared non-null.
 */
package com.valsaren.android.base.search.utils;

import android.support.annotation.NonNull;

public final class SearchState {
    @NonNull
    private final SearchKind kind;
    @NonNull
    private final String query;

    public SearchState(@NonNull SearchKind kind, @NonNull String query) {
        this.kind = kind;
        this.query = query;
    }

    @NonNull
    public SearchKind getSearchKind() {
        return kind;
    }

    @NonNull
    public String getQuery() {
        return query;
    }
}
