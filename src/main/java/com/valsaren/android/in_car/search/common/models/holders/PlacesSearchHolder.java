/*
 * Provides the places search mode. It runs PoiLookup over the given ValsarenControl and picks each
 * result's icon from its primary POI category. Unlike the modes with a fixed icon, the icon
 * therefore varies per result. The lookup is created lazily by BaseSearchHolder on the first
 * startSearch, and an empty query is reported as not supported.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.support.annotation.Nullable;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.categories.PoiCategoryIcons;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.base.search.providers.PoiLookup;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchType;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

/**
 * Search holder for places, searching through PoiLookup with the given ValsarenControl.
 */
public class PlacesSearchHolder extends BaseSearchHolder {
    /**
     * Passed unchanged into the PoiLookup built on the first search.
     */
    private ValsarenControl mValsarenControl = null;

    public PlacesSearchHolder(ValsarenControl valsarenControl) {
        mValsarenControl = valsarenControl;
    }

    @Override
    public SearchResultDesigner getDesigner() {
        return new SearchResultDesigner() {
            @Override
            public int getIcon(@NotNull PoiItem poi) {
                // The icon depends on the item: two places in different primary categories get
                // different drawables from PoiCategoryIcons.
                return PoiCategoryIcons.getIconRes(poi.getPrimaryCategory());
            }
        };
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.PLACES;
    }

    @NotNull
    @Override
    public SearchProvider onCreateSearchProvider() {
        // Kept in mSearchProvider so stopSearch can cancel it and later searches reuse it.
        mSearchProvider = new PoiLookup(mValsarenControl);
        return mSearchProvider;
    }

    @Nullable
    @Override
    public Integer getHintStringRes() {
        return R.string.InCar_Search_Placeholder_Places;
    }

    @Override
    public Integer getPlaceholderStringRes() {
        return R.string.Search_Specific_PlaceholderText_Places;
    }

    @Override
    public Integer getGreetingStringRes() {
        // Same resource as the placeholder string.
        return R.string.Search_Specific_PlaceholderText_Places;
    }

    @Override
    public int getDefaultSearchIcon() {
        return R.drawable.places_search;
    }

    @Override
    public int getPlaceholderIcon() {
        // The placeholder and the mode's search icon use the same drawable.
        return R.drawable.in_car_search_place_category_icon;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.in_car_search_place_category_icon;
    }

    @Override
    public int getSearchName() {
        return R.string.Search_Common_Places;
    }

    @Override
    public boolean supportEmptySearch() {
        // Reports that an empty query is not supported for this mode.
        return false;
    }
}
