package com.valsaren.android.base.inappstore.controllers.itemsproviders;

import com.valsaren.android.base.inappstore.controllers.filters.Filter;

/**
 * The rows of a store list. A row is found by its flat index or by its path: [index] for a top
 * level row, [section, index in section] for a row inside a section.
 */
public interface ItemsProvider<T> {

    T getItem(int index);

    T getItem(int[] path);

    int[] pathFromIndex(int index);

    boolean isSection(int index);

    int getItemCount();

    /**
     * Reloads every row.
     */
    void refresh();

    /**
     * Reloads the rows of one item and tells the listeners which rows changed.
     */
    void refresh(String id);

    /**
     * Providers that cannot filter throw UnsupportedOperationException.
     */
    void setFilter(Filter<T> filter);

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /**
     * Told of rows whose contents changed; the row count stays.
     */
    interface Listener {
        void onItemsChanged(int positionStart, int itemCount);
    }
}
