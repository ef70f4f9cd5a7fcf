package com.valsaren.android.base.inappstore.controllers.itemsproviders;

import android.content.Context;

import com.valsaren.android.base.inappstore.controllers.filters.Filter;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

/**
 * The store's products of one type that the filter lets through, as one flat list in store order.
 */
public class SpecificProductTypeProvider extends FlatGroupsItemsProvider {

    private final InAppStoreManager inAppStoreManager;
    private final ProductType productType;

    public SpecificProductTypeProvider(Context context, InAppStoreManager inAppStoreManager,
                                       ProductType productType, Filter<Item> filter) {
        this.inAppStoreManager = inAppStoreManager;
        this.productType = productType;
        // setFilter loads the list when the filter is new, which a null filter is not.
        setFilter(filter);
        if (filter == null) {
            refresh();
        }
    }

    @Override
    protected void reloadItems() {
        clear();
        Filter<Item> filter = getFilter();
        for (Product product : inAppStoreManager.getProducts(productType)) {
            if (filter == null || filter.isMatching(product)) {
                addUngroupedItem(product);
            }
        }
    }
}
