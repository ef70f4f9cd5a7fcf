/*
 * Provides the Foursquare search mode. It builds a FoursquareSearch provider lazily on the first
 * search and shows every result with the same Foursquare icon. It reports that an empty query is
 * not supported. Result storage, the searching flag and cancellation come from BaseSearchHolder.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.support.annotation.Nullable;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.base.search.providers.FoursquareSearch;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchType;

import org.jetbrains.annotations.NotNull;

public class FoursquareSearchHolder extends BaseSearchHolder {

    @Override
    public SearchResultDesigner getDesigner() {
        // Each result gets one icon, whatever its category.
        return new SearchResultDesigner() {
            @Override
            public int getIcon(@NotNull PoiItem poi) {
                return R.drawable.foursquare_search;
            }
        };
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.FOURSQUARE;
    }

    @NotNull
    @Override
    public SearchProvider onCreateSearchProvider() {
        // The provider takes no arguments. It is kept in mSearchProvider so stopSearch can cancel
        // its request and later searches reuse it.
        mSearchProvider = new FoursquareSearch();
        return mSearchProvider;
    }

    @Nullable
    @Override
    public Integer getHintStringRes() {
        return R.string.InCar_Search_Placeholder_Foursquare;
    }

    @Override
    public Integer getPlaceholderStringRes() {
        return R.string.Search_Specific_PlaceholderText_Foursquare;
    }

    @Override
    public Integer getGreetingStringRes() {
        // Same resource as the placeholder string.
        return R.string.Search_Specific_PlaceholderText_Foursquare;
    }

    @Override
    public int getDefaultSearchIcon() {
        return R.drawable.foursquare_search;
    }

    @Override
    public int getPlaceholderIcon() {
        // The placeholder and the mode's search icon use the same drawable.
        return R.drawable.in_car_search_foursquare_category_icon;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.in_car_search_foursquare_category_icon;
    }

    @Override
    public int getSearchName() {
        return R.string.Search_Common_Foursquare;
    }

    @Override
    public boolean supportEmptySearch() {
        // Reports that an empty query is not supported for this mode.
        return false;
    }
}
