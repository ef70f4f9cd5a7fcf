package com.valsaren.android.base.inappstore.controllers.filters;

/**
 * Decides which items a list shows.
 */
public interface Filter<T> {

    boolean isMatching(T item);
}
