package com.valsaren.android.in_car.search.common.models;

/**
 * The sources an in-car search looks in; ALL searches all of them at once.
 */
public enum SearchType {
    ALL,
    ADDRESS,
    PLACES,
    CONTACTS,
    FAVOURITES,
    RECENTS,
    FOURSQUARE,
    GOOGLE,
    TRIPADVISOR,
    W3W
}
