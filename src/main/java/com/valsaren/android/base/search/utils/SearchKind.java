package com.valsaren.android.base.search.utils;

/**
 * What the search bar shows: a common search's query, a specific searcher's name, or the places
 * found nearby.
 */
public enum SearchKind {
    Common,
    Specific,
    WhatsNearby
}
