package com.valsaren.android.regular.search.v2.searches;

/**
 * The kinds of search the search screens run: Eniro's combined search and its company, people and
 * place pages, the offline and Finland company searches, the engine's address and POI look-ups,
 * and suggestions (from Eniro, or a query kept in the database).
 */
public enum SearchType {
    ENIRO,
    ENIRO_COMPANY,
    ENIRO_PEOPLE,
    ENIRO_GEO,
    ENIRO_OFFLINE,
    ENIRO_FINLAND_COMPANY,
    ADDRESS,
    POI_LOOKUP,
    SUGGEST,
    DB_SUGGEST
}
