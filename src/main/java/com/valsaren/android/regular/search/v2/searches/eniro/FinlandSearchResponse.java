/*
 * Holds a Gson-deserialized search reply and maps its list of flat, all-string items into
 * PoiItems. Each item's name, id, address and phone are copied across, and its lon and lat strings
 * are parsed into a map coordinate. The logo, email and website values are wrapped as links inside
 * Eniro company data attached to each PoiItem.
 */
package com.valsaren.android.regular.search.v2.searches.eniro;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchResponse;
import com.valsaren.android.regular.search.v2.searches.eniro.models.CompanyFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import navmiisdk.ValsarenControl;

public class FinlandSearchResponse implements SearchResponse {

    /**
     * Gson fills these fields by their JSON names. Every field is a string, including the
     * coordinates, which toMapCoord parses.
     */
    private static class FinlandItem {
        String id;
        String address;
        String name;
        String lon;
        String lat;
        String boldTitle;
        String website;
        String logo;
        String email;
        String tel;
        String headingCode;
    }

    private List<FinlandItem> items;

    @Override
    @NonNull
    public ArrayList<PoiItem> toPoiItems() {
        // When items is null, which happens if the JSON had no items array, the method returns an
        // empty list rather than null.
        final ArrayList<PoiItem> result = new ArrayList<>();

        if (items != null) {
            for (final FinlandItem item : items) {
                final PoiItem poiItem = new PoiItem();

                poiItem.name = item.name;
                poiItem.itemId = item.id;
                poiItem.displayedAddress = item.address;
                // The phone list always holds exactly one entry: the tel value as received.
                poiItem.setPhoneNumbers(Collections.singletonList(item.tel));
                // The location stays null when either coordinate fails to parse.
                poiItem.location = toMapCoord(item.lon, item.lat);
                poiItem.iconUrl = item.logo;

                final PoiItem.EniroCompanyData eniroCompanyData = new PoiItem.EniroCompanyData();
                // The logo value is used twice, once as the icon URL above and once as a
                // MOBILE_LOGO link.
                EniroSearchUtils.addLink(eniroCompanyData, new CompanyFeature.Link(item.logo), PoiItem.LinkType.MOBILE_LOGO);
                EniroSearchUtils.addLink(eniroCompanyData, new CompanyFeature.Link(item.email), PoiItem.LinkType.EMAIL);
                EniroSearchUtils.addLink(eniroCompanyData, new CompanyFeature.Link(item.website), PoiItem.LinkType.HOMEPAGE);

                poiItem.eniroData = new PoiItem.EniroData();
                poiItem.eniroData.companyData = eniroCompanyData;

                result.add(poiItem);
            }
        }

        return result;
    }

    /**
     * Parses both strings through EniroSearchUtils.parseDouble and returns null when either fails.
     * The longitude is passed as the first MapCoord constructor argument and the latitude as the
     * second.
     */
    public ValsarenControl.MapCoord toMapCoord(final String lon, final String lat) {
        final Double parsedLon = EniroSearchUtils.parseDouble(lon);
        final Double parsedLat = EniroSearchUtils.parseDouble(lat);

        if ((parsedLon == null) || (parsedLat == null)) {
            return null;
        }

        return new ValsarenControl.MapCoord(parsedLon, parsedLat);
    }
}
