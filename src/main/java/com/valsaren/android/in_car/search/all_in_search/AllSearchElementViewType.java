package com.valsaren.android.in_car.search.all_in_search;

import android.content.Context;

/**
 * The kinds of rows of an in-car search list: a search source, a result, and the row that shows
 * more of a source's results. All are drawn by {@link AllSearchView}.
 */
public enum AllSearchElementViewType {
    CATEGORY,
    ITEM,
    SHOW_MORE;

    public int toInt() {
        return ordinal();
    }

    public AllSearchView createView(Context context) {
        return new AllSearchView(context);
    }
}
