/*
 * Gson model of an Eniro geographic result, such as a street, postcode, city or country, converted
 * into a PoiItem of type GEO. The address is built in three passes in a fixed order, and a later
 * pass overwrites fields set by an earlier one. First, geoType places the feature's own name in
 * one field. Next, each named geo area fills its matching field and is added to a comma-joined
 * admin hierarchy. Last, the ISO2 country code replaces the country.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.models;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaren.android.base.common.LocaleUtils;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchUtils;

import java.util.List;

import navmiisdk.ValsarenControl;

@SuppressWarnings("unused")
public class GeoFeature implements EniroFeature {

    public static class MapPoint {
        public String type;
        /**
         * Index 0 holds x and index 1 holds y, both as strings. The array needs at least two
         * entries, or toMapCoord throws.
         */
        public String[] coordinates;

        @Nullable
        public ValsarenControl.MapCoord toMapCoord() {
            final Double parsedX = EniroSearchUtils.parseDouble(coordinates[0]);
            final Double parsedY = EniroSearchUtils.parseDouble(coordinates[1]);

            if ((parsedX == null) || (parsedY == null)) {
                return null;
            }

            return new ValsarenControl.MapCoord(parsedX, parsedY);
        }
    }

    public static class GeoArea {
        public String areaName;
        public String areaType;
    }

    /**
     * The JSON key "country" holds a two-letter ISO code, which is stored under this field name.
     */
    @SerializedName("country")
    public String countryIso2Code;
    public MapPoint mapPoint;
    public List<GeoArea> geoAreas;
    public String geoType;
    public String name;
    public String streetNumber;
    public String id;

    @Override
    public PoiItem toPoiItem() {
        final PoiItem result = new PoiItem();

        result.eniroData = new PoiItem.EniroData();
        result.eniroData.id = id;
        result.itemId = result.eniroData.id;
        result.name = name;
        // mapPoint must be present, or this line throws. The location is null when either
        // coordinate fails to parse.
        result.location = this.mapPoint.toMapCoord();
        result.eniroData.type = PoiItem.EniroType.GEO;
        result.eniroData.geoData = new PoiItem.EniroGeoData();
        // Unlike the company and person conversions, displayedAddress is not set here; only the
        // structured address is.
        result.address = getAddress();

        return result;
    }

    private ValsarenControl.Address getAddress() {
        final ValsarenControl.Address resultAddress = new ValsarenControl.Address();

        if (streetNumber != null) {
            resultAddress.houseNumber = streetNumber;
        }


        // The order decides which value wins. If geoType CITY names the feature "Espoo" but a geo
        // area of type CITY is named "Helsinki", city ends up "Helsinki". A COUNTRY name set here
        // is likewise replaced by the ISO-derived code.
        loadAddressDataByGeoType(resultAddress);
        loadAddressDataFromGeoAreas(resultAddress);
        loadCountryByIso2Code(resultAddress);


        return resultAddress;
    }

    private void loadAddressDataByGeoType(final ValsarenControl.Address resultAddress) {
        if (TextUtils.isEmpty(geoType)) {
            return;
        }

        // ROAD and STREET both fill street. Any other type, including unlisted ones, leaves every
        // field except the house number untouched.
        switch (geoType) {
            case "ROAD":
            case "STREET":
                resultAddress.street = name;
                break;
            case "POSTCODE":
                resultAddress.postalCode = name;
                break;
            case "CITY":
                resultAddress.city = name;
                break;
            case "COUNTY":
                resultAddress.county = name;
                break;
            case "COUNTRY":
                resultAddress.country = name;
                break;
            default:
                break;
        }
    }

    private void loadAddressDataFromGeoAreas(final ValsarenControl.Address resultAddress) {
        if (geoAreas == null) {
            return;
        }

        final StringBuilder adminHierarchy = new StringBuilder();

        for (final GeoArea geoArea : geoAreas) {
            // Areas with an empty or null name are skipped entirely; they fill no field and are
            // left out of the hierarchy.
            if (TextUtils.isEmpty(geoArea.areaName)) {
                continue;
            }

            // A null areaType is mapped to "" because a switch on a null String throws a
            // NullPointerException. POSTAL and CITY both fill city.
            switch (geoArea.areaType == null ? "" : geoArea.areaType) {
                case "POSTCODE":
                    resultAddress.postalCode = geoArea.areaName;
                    break;
                case "POSTAL":
                case "CITY":
                    resultAddress.city = geoArea.areaName;
                    break;
                case "COUNTRY":
                    resultAddress.country = geoArea.areaName;
                    break;
                case "STREET":
                    resultAddress.street = geoArea.areaName;
                    break;
                default:
                    break;

            }

            // Every named area except CUSTOM_AREA joins the hierarchy, including those with
            // unmatched or null types. For example, Mannerheimintie/STREET, 00100/POSTCODE,
            // Helsinki/CITY and X/CUSTOM_AREA give "Mannerheimintie, 00100, Helsinki".
            if (!TextUtils.equals(geoArea.areaType, "CUSTOM_AREA")) {
                if (adminHierarchy.length() > 0) {
                    adminHierarchy.append(", ");
                }

                adminHierarchy.append(geoArea.areaName);
            }
        }

        // A non-null but empty list sets the hierarchy to "" instead of leaving it unset.
        resultAddress.adminHierarchy = adminHierarchy.toString();
    }

    private void loadCountryByIso2Code(final ValsarenControl.Address resultAddress) {
        if (!TextUtils.isEmpty(countryIso2Code)) {
            // for Eniro country iso2 -> convert into iso3 and show in lower case
            final String isoCode3 = LocaleUtils.iso2ToIso3Code(countryIso2Code);
            if (!isoCode3.isEmpty()) {
                // An ISO3 code such as FIN is stored as "fin".
                resultAddress.country = isoCode3.toLowerCase();
            }
        }
    }
}
