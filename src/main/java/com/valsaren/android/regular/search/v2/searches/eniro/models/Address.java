/*
 * Gson model of an Eniro address: post area, post code, street name and number, and a location
 * that holds a list of coordinates. Each coordinate can be turned into a map coordinate.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.models;

import android.support.annotation.Nullable;

import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchUtils;

import java.util.List;

import navmiisdk.ValsarenControl;

@SuppressWarnings("unused")
public class Address {

    public static class Location {
        public List<Coordinate> coordinate;
    }

    public static class Street {
        public String name;
        public String number;
    }

    /**
     * The coordinate values arrive as strings. The use field is deserialized but not read by
     * toMapCoord.
     */
    public static class Coordinate {
        public String use;
        public String xCoord;
        public String yCoord;

        @Nullable
        public ValsarenControl.MapCoord toMapCoord() {
            final Double parsedX = EniroSearchUtils.parseDouble(xCoord);
            final Double parsedY = EniroSearchUtils.parseDouble(yCoord);

            if ((parsedX == null) || (parsedY == null)) {
                return null;
            }

            return new ValsarenControl.MapCoord(parsedX, parsedY);
        }
    }

    public String postArea;
    public String postCode;
    public Street street;
    public Location location;
}
