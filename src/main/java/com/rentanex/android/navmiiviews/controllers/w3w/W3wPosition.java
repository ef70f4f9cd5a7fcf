/*
 * Immutable pair of a three-word address and its centre coordinates; AutoValue generates the
 * implementing class, which is built only through create.
 */
package com.rentanex.android.navmiiviews.controllers.w3w;

import com.google.auto.value.AutoValue;
import com.what3words.javawrapper.Coordinates;

@AutoValue
public abstract class W3wPosition {

    public static W3wPosition create(String threeWordAddr, Coordinates centreLatLng) {
        return new AutoValue_W3wPosition(threeWordAddr, centreLatLng);
    }

    public abstract String threeWordAddr();

    public abstract Coordinates centreLatLng();
}
