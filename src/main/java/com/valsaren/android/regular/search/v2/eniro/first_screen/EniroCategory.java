/*
 * Lists the eleven search categories. Each constant maps by switch to three values: a string
 * resource for its caption, a string resource for the text to search for, and an integer heading
 * code. The caption and the search text differ only for Pharmacies, Hospitals and Hairdresser,
 * which use separate query strings.
 */
package com.valsaren.android.regular.search.v2.eniro.first_screen;

import android.support.annotation.StringRes;

import com.valsaren.android.R;

/**
 * Declaration order matters: CategoryGridAdapter builds its tiles from values(), so reordering the
 * constants reorders the grid.
 */
public enum EniroCategory {
    Restaurants,
    Cinemas,
    Coffee,
    Pharmacies,
    Hospitals,
    Pizza,
    Hotels,
    GasStations,
    BarsAndPubs,
    Groceries,
    Hairdresser;

    @StringRes
    public int getString() {
        switch (this){
            case Restaurants:
                return R.string.Eniro_Search_Category_Restaurants;
            case Cinemas:
                return R.string.Eniro_Search_Category_Cinemas;
            case Coffee:
                return R.string.Eniro_Search_Category_Coffee;
            case Pharmacies:
                return R.string.Eniro_Search_Category_Pharmacies;
            case Hospitals:
                return R.string.Eniro_Search_Category_Hospitals;
            case Pizza:
                return R.string.Eniro_Search_Category_Pizza;
            case Hotels:
                return R.string.Eniro_Search_Category_Hotels;
            case GasStations:
                return R.string.Eniro_Search_Category_GasStation;
            case BarsAndPubs:
                return R.string.Eniro_Search_Category_BarsAndPubs;
            case Groceries:
                return R.string.Eniro_Search_Category_Groceries;
            case Hairdresser:
                return R.string.Eniro_Search_Category_Hairdresser;
        }
        // Reached only by a constant without a case above; every current constant has one.
        return -1;
    }

    @StringRes
    public int getSearchQueryString() {
        switch (this) {
            case Restaurants:
                return R.string.Eniro_Search_Category_Restaurants;
            case Cinemas:
                return R.string.Eniro_Search_Category_Cinemas;
            case Coffee:
                return R.string.Eniro_Search_Category_Coffee;
            case Pharmacies:
                return R.string.Eniro_Search_Category_Pharmacies_Query;
            case Hospitals:
                return R.string.Eniro_Search_Category_Hospitals_Query;
            case Pizza:
                return R.string.Eniro_Search_Category_Pizza;
            case Hotels:
                return R.string.Eniro_Search_Category_Hotels;
            case GasStations:
                return R.string.Eniro_Search_Category_GasStation;
            case BarsAndPubs:
                return R.string.Eniro_Search_Category_BarsAndPubs;
            case Groceries:
                return R.string.Eniro_Search_Category_Groceries;
            case Hairdresser:
                return R.string.Eniro_Search_Category_Hairdresser_Query;
        }
        // Like the fallback in getString, this is reached only by a constant without a case.
        return -1;
    }

    /**
     * Pharmacies, Hospitals and Hairdresser return -1, the same value as the fallback, and
     * Restaurants and BarsAndPubs share code 2.
     */
    public int getHeadingCode() {
        switch (this) {
            case Restaurants:
                return 2;
            case Cinemas:
                return 159;
            case Coffee:
                return 141;
            case Pharmacies:
                return -1;
            case Hospitals:
                return -1;
            case Pizza:
                return 14;
            case Hotels:
                return 180;
            case GasStations:
                return 216;
            case BarsAndPubs:
                return 2;
            case Groceries:
                return 151;
            case Hairdresser:
                return -1;
        }

        return -1;
    }
}
