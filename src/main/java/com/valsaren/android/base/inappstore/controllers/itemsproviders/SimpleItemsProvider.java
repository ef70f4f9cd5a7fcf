/*
 * Wraps a fixed array of items as a flat list with no sections and no filtering, where each
 * position is the array index. refresh() does nothing, and refresh(String) refreshes every item
 * with that id and notifies listeners of its position.
 */
package com.valsaren.android.base.inappstore.controllers.itemsproviders;

import android.support.annotation.NonNull;

import com.valsaren.android.base.inappstore.controllers.filters.Filter;

import mivono.android.navigationsystem.inappstore.Item;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleItemsProvider implements ItemsProvider<Item> {

    private final Item[] mItems;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The array is kept as passed, so changes made to it elsewhere show through.
     */
    public SimpleItemsProvider(@NonNull Item[] items) {
        mItems = items;
        refresh();
    }

    @Override
    public Item getItem(int index) {
        return getItem(pathFromIndex(index));
    }

    @Override
    public Item getItem(int[] id) {
        // Only one-element paths are accepted, and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        if (id.length == 1) {
            return mItems[id[0]];
        }
        throw new IllegalArgumentException("The path must contain exactly one index");
    }

    @Override
    public int[] pathFromIndex(int index) {
        return new int[] {index};
    }

    @Override
    public boolean isSection(int index) {
        return false;
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void refresh(String id) {

        // Scans the whole array, so each of several items sharing the id is refreshed and
        // reported.
        for (int i = 0; i < mItems.length; i++) {
            Item item = mItems[i];
            if (item.getId().equals(id)) {
                item.refresh();
                notifyItemsChanged(i, 1);
            }
        }
    }

    @Override
    public void setFilter(Filter<Item> filter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    protected void notifyItemsChanged(int position, int count) {
        for (Listener listener : listeners) {
            listener.onItemsChanged(position, count);
        }
    }
}
