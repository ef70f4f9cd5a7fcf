/*
 * Maps the country at a map location, found through the SDK's country lookup, to a search code,
 * and checks whether an age lies within a display range.
 */
package com.valsaren.android.base.common.utils;

import android.text.TextUtils;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;

import navmiisdk.ValsarenControl;

public class EniroUtils {

    public static final int MIN_AGE = 18;
    public static final int MAX_AGE = 70;

    public static final String SWEDEN = "se";
    public static final String DENMARK = "krak";
    public static final String NORWAY = "no";

    public static String getSearchCountry(ValsarenControl.MapCoord loc) {
        String country = "";

        // The ISO3 code is lowercased before matching; any other country yields an empty string.
        switch (ValsarenSdk.getInstance().getValsarenControl().getCountryInfo(loc).iso3Code.toLowerCase()) {
            case "swe":
                country = SWEDEN;
                break;
            case "dnk":
                country = DENMARK;
                break;
            case "nor":
                country = NORWAY;
                break;
            default:
                break;
        }
        return country;
    }

    public static boolean isFinland(ValsarenControl.MapCoord location) {
        return TextUtils.equals(ValsarenSdk.getInstance().getValsarenControl().getCountryInfo(location).iso3Code.toLowerCase(), "fin");
    }

    public static boolean canShowAge(int age) {
        // Both bounds are exclusive: 18 and 70 return false, while 19 to 69 return true.
        return age > MIN_AGE && age < MAX_AGE;
    }
}
