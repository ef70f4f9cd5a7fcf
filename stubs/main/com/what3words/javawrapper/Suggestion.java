// Replacement of the what3words Java wrapper's Suggestion (the wrapper is not served).
package com.what3words.javawrapper;

public class Suggestion {
    public final String words;
    public final Coordinates coordinates;
    public final Optional<String> nearestPlace;
    public final String countryCode;

    public Suggestion(String words, Coordinates coordinates, Optional<String> nearestPlace, String countryCode) {
        this.words = words;
        this.coordinates = coordinates;
        this.nearestPlace = nearestPlace;
        this.countryCode = countryCode;
    }
}
