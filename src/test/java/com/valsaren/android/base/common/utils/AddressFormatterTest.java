/*
 * Checks how AddressFormatter splits a place into a title line and a detail line. One helper
 * builds a PoiItem at fixed coordinates with a given name and address, and another passes it with
 * the application context to the two-line formatter. The first test covers which address parts
 * fill which line. The second covers the fallbacks used when a place has no address parts at all.
 */
package com.valsaren.android.base.common.utils;

import android.content.Context;
import android.util.Pair;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import navmiisdk.ValsarenControl;

import static org.junit.Assert.assertEquals;

/** The two lines a place is shown with: what it is called, then where it is. */
@RunWith(RobolectricTestRunner.class)
public class AddressFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every place gets the same coordinates, so the coordinate fallback in the second test has a
     * known location to format; name and address go straight into the public fields.
     */
    private static PoiItem place(String name, ValsarenControl.Address address) {
        PoiItem poi = new PoiItem(new ValsarenControl.MapCoord(13.377704, 52.516275));
        poi.name = name;
        poi.address = address;
        return poi;
    }

    private Pair<String, String> lines(PoiItem poi) {
        return AddressFormatter.getPoiItemInfoInTwoLineMode(poi, context);
    }

    @Test
    public void addressPartsMakeTheTwoLines() {
        ValsarenControl.Address street = new ValsarenControl.Address("", "", "Berlin", "", "Pariser Platz", "", "1", "");
        assertEquals(Pair.create("1, Pariser Platz", "Berlin"), lines(place("", street)));
        // Once the place has a name, the name takes the first line and the whole street address,
        // house number first, moves to the second.
        assertEquals(Pair.create("Brandenburger Tor", "1, Pariser Platz, Berlin"), lines(place("Brandenburger Tor", street)));

        // A postal code heads an address that has no name, the rest goes below.
        ValsarenControl.Address withCode = new ValsarenControl.Address("", "", "Berlin", "", "Pariser Platz", "", "1", "10117");
        assertEquals(Pair.create("10117", "1, Pariser Platz, Berlin"), lines(place("", withCode)));

        // The fourth address part holds a comma-separated area path; its first piece becomes the
        // title and only the remaining pieces form the detail line, so the city appears once.
        ValsarenControl.Address admin = new ValsarenControl.Address("", "", "Berlin", "Mitte, Berlin, Germany", "", "", "", "");
        assertEquals(Pair.create("Mitte", "Berlin, Germany"), lines(place("", admin)));
    }

    @Test
    public void aPlaceWithoutPartsShowsItsCoordinatesOrTheUnknownRoad() {
        PoiItem bare = place("", null);
        // With neither name nor address, the first line is the location as LocationFormatter
        // writes it and the second line is empty.
        assertEquals(Pair.create(LocationFormatter.toString(bare.location), ""), lines(bare));

        // With the location cleared as well, only the localized unknown-road text is left.
        bare.location = null;
        assertEquals(Pair.create(context.getString(R.string.Hud_UnknownRoad), ""), lines(bare));

        // A user-given name and a displayed address take precedence over the stored name, which is
        // why "Home" never shows.
        PoiItem named = place("Home", null);
        named.userGivenName = "My flat";
        named.displayedAddress = "Pariser Platz 1, Berlin";
        assertEquals(Pair.create("My flat", "Pariser Platz 1, Berlin"), lines(named));
    }
}
