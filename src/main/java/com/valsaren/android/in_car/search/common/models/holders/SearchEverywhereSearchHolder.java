/*
 * Configures the search-everywhere mode. Every text getter returns the same search-everywhere
 * string, and every icon getter returns the default search icon. Results are typed as
 * SearchType.ALL, and the designer gives each row the default icon whatever the item is. The
 * result count is not worked out here: a caller stores it through setResultsCount, getResultCount
 * hands it back, and supportEmptySearch reports false.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchType;

import org.jetbrains.annotations.NotNull;

public class SearchEverywhereSearchHolder extends BaseSearchHolder {

    private int resultCount;

    @Override
    public SearchResultDesigner getDesigner() {
        // A new designer is built on each call. Its getIcon ignores the PoiItem it is given, so
        // every row gets the same drawable.
        return new SearchResultDesigner() {
            @Override
            public int getIcon(PoiItem poiItem) {
                return R.drawable.in_car_search_default_icon;
            }
        };
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.ALL;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    /**
     * This is the only writer of resultCount, so getResultCount returns 0 until it has been
     * called.
     */
    public void setResultsCount(int resultCount) {
        this.resultCount = resultCount;
    }

    @NotNull
    @Override
    public SearchProvider onCreateSearchProvider() {
        return new SearchProvider() {
            @Override
            protected void performRequest(@NonNull SearchRequest request) {
            }
        };
    }

    @Nullable
    @Override
    public Integer getHintStringRes() {
        return R.string.InCar_AllSearch_SearchEverywhere;
    }

    @Override
    public Integer getPlaceholderStringRes() {
        return R.string.InCar_AllSearch_SearchEverywhere;
    }

    @Override
    public Integer getGreetingStringRes() {
        return R.string.InCar_AllSearch_SearchEverywhere;
    }

    @Override
    public int getDefaultSearchIcon() {
        return R.drawable.in_car_search_default_icon;
    }

    @Override
    public int getPlaceholderIcon() {
        return R.drawable.in_car_search_default_icon;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.in_car_search_default_icon;
    }

    @Override
    public int getSearchName() {
        return R.string.InCar_AllSearch_SearchEverywhere;
    }

    @Override
    public boolean supportEmptySearch() {
        return false;
    }
}
