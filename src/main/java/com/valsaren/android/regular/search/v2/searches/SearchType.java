package com.valsaren.android.regular.search.v2.searches;

/**
 * The kinds of search and of the results they give.
 */
public enum SearchType {
    ADDRESS,
    POI_LOOKUP,
    SUGGEST,
    DB_SUGGEST,
    ENIRO,
    ENIRO_COMPANY,
    ENIRO_PEOPLE,
    ENIRO_GEO,
    ENIRO_FINLAND_COMPANY,
    ENIRO_OFFLINE
}
