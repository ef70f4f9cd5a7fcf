/*
 * Provides the street-and-city search mode. It builds an AddressLookup over the given
 * ValsarenControl, picks a result icon from each POI's record type, and supplies the mode's string
 * and drawable resources. BaseSearchHolder handles result storage and the start/stop flow, and
 * calls onCreateSearchProvider lazily on the first startSearch.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.support.annotation.Nullable;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.base.search.providers.AddressLookup;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchType;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class AddressesSearchHolder extends BaseSearchHolder {
    /**
     * May be null; it is handed unchanged to each AddressLookup this holder creates.
     */
    @Nullable
    private ValsarenControl mValsarenControl = null;

    public AddressesSearchHolder(@Nullable ValsarenControl valsarenControl) {
        mValsarenControl = valsarenControl;
    }

    @Override
    public SearchResultDesigner getDesigner() {
        // A new designer is built on each call and has no fields of its own.
        return new SearchResultDesigner() {
            @Override
            public int getIcon(@NotNull PoiItem poi) {
                // Several record types fall through to share one icon: CityType3, CityType4 and
                // CityType5 all get the village drawable. Any record type not listed here gets the
                // default address drawable.
                switch (poi.recordType) {
                    case CityCenter:
                    case PostCode:
                        return R.drawable.in_car_search_address_caregory_icon;
                    case CityType1:
                        return R.drawable.in_car_poi_small_city;
                    case CityType2:
                        return R.drawable.in_car_address_town;
                    case CityType3:
                    case CityType4:
                    case CityType5:
                        return R.drawable.in_car_address_village;
                    case RoadName:
                        return R.drawable.in_car_poi_road;
                    default:
                        return R.drawable.in_car_address_default;
                }
            }
        };
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.ADDRESS;
    }

    @NotNull
    @Override
    public SearchProvider onCreateSearchProvider() {
        // The provider is also stored in the inherited field. That lets stopSearch cancel it and
        // lets later startSearch calls reuse it instead of building another.
        mSearchProvider = new AddressLookup(mValsarenControl);
        return mSearchProvider;
    }

    @Nullable
    @Override
    public Integer getHintStringRes() {
        return R.string.InCar_Search_Placeholder_StreetsAndCities;
    }

    @Override
    public Integer getPlaceholderStringRes() {
        return R.string.Search_Specific_PlaceholderText_StreetsAndCities;
    }

    @Override
    public Integer getGreetingStringRes() {
        // Same resource as the placeholder string.
        return R.string.Search_Specific_PlaceholderText_StreetsAndCities;
    }

    @Override
    public int getDefaultSearchIcon() {
        return R.drawable.in_car_search_address_icon;
    }

    @Override
    public int getPlaceholderIcon() {
        return R.drawable.in_car_search_placeholder_address;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.in_car_search_address_caregory_icon;
    }

    @Override
    public int getSearchName() {
        return R.string.Search_Common_StreetsAndCities;
    }

    @Override
    public boolean supportEmptySearch() {
        // Reports that this mode does not support searching with an empty query.
        return false;
    }
}
