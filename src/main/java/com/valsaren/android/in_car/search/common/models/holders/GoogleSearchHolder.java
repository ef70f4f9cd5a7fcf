/*
 * Provides the Google search mode. It builds a GoogleSearch provider from the API key given at
 * construction and shows every result with the Google icon. The key is read only when the first
 * search creates the provider. It reports that an empty query is not supported.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.support.annotation.Nullable;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.base.search.providers.GoogleSearch;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchType;

import org.jetbrains.annotations.NotNull;

public class GoogleSearchHolder extends BaseSearchHolder {
    /**
     * Stored unchanged and read only in onCreateSearchProvider.
     */
    private String mApiKey;

    public GoogleSearchHolder(String apiKey) {
        mApiKey = apiKey;
    }

    @Override
    public SearchResultDesigner getDesigner() {
        return new SearchResultDesigner() {
            @Override
            public int getIcon(@NotNull PoiItem poi) {
                // Each result gets one icon, whatever its category.
                return R.drawable.google;
            }
        };
    }


    @Override
    public SearchType getSearchType() {
        return SearchType.GOOGLE;
    }

    @NotNull
    @Override
    public SearchProvider onCreateSearchProvider() {
        // Built once on the first startSearch, then kept for reuse and cancellation.
        mSearchProvider = new GoogleSearch(mApiKey);
        return mSearchProvider;
    }

    @Nullable
    @Override
    public Integer getHintStringRes() {
        return R.string.InCar_Search_Placeholder_Google;
    }

    @Override
    public Integer getPlaceholderStringRes() {
        return R.string.Search_Specific_PlaceholderText_Google;
    }

    @Override
    public Integer getGreetingStringRes() {
        // Same resource as the placeholder string.
        return R.string.Search_Specific_PlaceholderText_Google;
    }

    @Override
    public int getDefaultSearchIcon() {
        return R.drawable.google;
    }

    @Override
    public int getPlaceholderIcon() {
        // The placeholder and the mode's search icon use the same drawable.
        return R.drawable.in_car_search_placeholder_google;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.in_car_search_placeholder_google;
    }

    @Override
    public int getSearchName() {
        return R.string.Search_Common_Google;
    }

    @Override
    public boolean supportEmptySearch() {
        // Reports that an empty query is not supported for this mode.
        return false;
    }
}
