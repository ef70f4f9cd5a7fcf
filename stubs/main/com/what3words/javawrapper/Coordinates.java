// Replacement of the what3words Java wrapper's Coordinates (the wrapper is not served).
package com.what3words.javawrapper;

public class Coordinates {
    public final double lat;
    public final double lng;

    public Coordinates(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Coordinates && ((Coordinates) o).lat == lat && ((Coordinates) o).lng == lng;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(lat).hashCode() * 31 + Double.valueOf(lng).hashCode();
    }

    @Override
    public String toString() {
        return lat + "," + lng;
    }
}
