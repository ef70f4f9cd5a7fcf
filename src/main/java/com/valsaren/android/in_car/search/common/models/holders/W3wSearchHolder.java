/*
 * Configures the what3words search mode and adds an address to its first result before reporting
 * back. startSearch creates a W3wSearch provider on first use and runs the query. When results
 * arrive, it reverse-looks up the first item through the ValsarenControl given to the constructor
 * and rewrites that item's address and description. The caller's callback fires once the lookup
 * finishes, or at once if the list is empty. The designer picks each row's icon from the item's
 * primary category.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.categories.PoiCategoryIcons;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.base.search.providers.W3wSearch;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchType;

import java.util.List;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class W3wSearchHolder extends BaseSearchHolder {

    /**
     * Used only for the reverse lookup in startSearch.
     */
    private ValsarenControl mValsarenControl;

    public W3wSearchHolder(ValsarenControl valsarenControl) {
        mValsarenControl = valsarenControl;
    }

    @Override
    public SearchResultDesigner getDesigner() {
        return new SearchResultDesigner() {
            @Override
            public int getIcon(PoiItem poiItem) {
                return PoiCategoryIcons.getIconRes(poiItem.getPrimaryCategory());
            }
        };
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.W3W;
    }

    @NotNull
    @Override
    public SearchProvider onCreateSearchProvider() {
        mSearchProvider = new W3wSearch();
        return mSearchProvider;
    }

    @Nullable
    @Override
    public Integer getHintStringRes() {
        return R.string.InCar_Search_Placeholder_What3Words;
    }

    @Override
    public Integer getPlaceholderStringRes() {
        return R.string.Search_Specific_PlaceholderText_What3WordsNew;
    }

    @Override
    public void startSearch(String query, double longitude, double latitude, SearchProvider.SearchCallback callback) {
        // The provider is created lazily, so a holder that has never searched holds none.
        if (mSearchProvider == null)
            mSearchProvider = onCreateSearchProvider();

        // The caller's callback is wrapped so it is reached only after the address step.
        // onItemAdded below does nothing, so no partial results are passed on.
        mSearchProvider.startSearch(query, longitude, latitude, new SearchProvider.SearchCallback() {
            @Override
            public void onCompleted(@NonNull List<PoiItem> items) {
                if (!items.isEmpty()) {
                    PoiItem item = items.get(0);
                    // Only items.get(0) is looked up, at its location; the rest of the list
                    // reaches the callback unchanged.
                    mValsarenControl.startReverseLookup(new ValsarenControl.ReverseLookupCallback() {
                        @Override
                        public void onReverseLookupItemAdded(ValsarenControl.Address address) {
                            PoiItemHelper.updatePoiItemAddress(item, address);
                            // The description is rebuilt from scratch: street, house number and
                            // admin hierarchy, joined by ", " with blank parts skipped. For street
                            // "Main St", house number "5" and hierarchy "Springfield" it becomes
                            // "Main St, 5, Springfield"; with no street it becomes "5,
                            // Springfield". If the address stays null, the description is left
                            // empty.
                            item.description = "";
                            if (item.address != null) {
                                if (!TextUtils.isEmpty(item.address.street))
                                    item.description = item.description + item.address.street + ", ";
                                if (!TextUtils.isEmpty(item.address.houseNumber))
                                    item.description = item.description + item.address.houseNumber + ", ";
                                item.description = item.description + item.address.adminHierarchy;
                            }
                        }

                        @Override
                        public void onReverseLookupFinished() {
                            // The whole list, including the updated first item, is handed back
                            // here, so the caller waits for the lookup to finish.
                            callback.onCompleted(items);
                        }
                    }, item.location);
                } else
                    callback.onCompleted(items);
            }

            @Override
            public void onItemAdded(@NonNull List<PoiItem> items) {
            }
        });
    }

    @Override
    public Integer getGreetingStringRes() {
        return R.string.InCar_Search_Placeholder_What3Words;
    }

    @Override
    public int getDefaultSearchIcon() {
        return R.drawable.w3w_icon_red;
    }

    @Override
    public int getPlaceholderIcon() {
        return R.drawable.in_car_search_placeholder_w3w;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.in_car_search_placeholder_w3w;
    }

    @Override
    public int getSearchName() {
        return R.string.Search_Common_What3Words;
    }

    @Override
    public boolean supportEmptySearch() {
        return false;
    }
}
