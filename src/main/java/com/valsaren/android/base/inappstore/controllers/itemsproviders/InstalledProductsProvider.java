/*
 * Lists purchased products and products being installed, in one section per product type, each
 * section sorted by name ignoring case. refresh replaces the parent's root-group loading: it
 * clears the inherited rows and calls addGroup for each non-empty type, in ProductType declaration
 * order because the TreeMap sorts enum keys that way. It also records which products depend on
 * each dependency, so refresh(String) can notify the row of a product and of every product that
 * contains it. Setting a filter is not supported.
 */
package com.valsaren.android.base.inappstore.controllers.itemsproviders;

import android.content.Context;
import android.text.TextUtils;

import com.valsaren.android.base.inappstore.controllers.Util;
import com.valsaren.android.base.inappstore.controllers.filters.Filter;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductDependency;
import mivono.android.navigationsystem.inappstore.ProductType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class InstalledProductsProvider extends FlatGroupsItemsProvider {

    /**
     * Used by TreeSet, so a product whose name equals an earlier one ignoring case is dropped.
     * This includes a product returned both as purchased and as being installed.
     */
    private static final Comparator<Item> NAME_COMPARATOR = (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName());

    private final Context context;
    private final InAppStoreManager inAppStoreManager;

    /**
     * When true, a map that a shown bundle depends on is left out of the map section.
     */
    private final boolean hideMapsIncludedInBundles;

    // Refreshing a dependent product also refreshes the products that depend on it.
    private final Map<String, Set<String>> parentProductIdsByDependentProductIds = new HashMap<>();


    public InstalledProductsProvider(Context context, InAppStoreManager inAppStoreManager) {
        this(context, inAppStoreManager, false);
    }

    /**
     * Uses the parent's no-argument constructor, so there is no root group, and the overridden
     * refresh builds the rows.
     */
    public InstalledProductsProvider(Context context, InAppStoreManager inAppStoreManager, boolean hideMapsIncludedInBundles) {
        this.context = context;
        this.inAppStoreManager = inAppStoreManager;
        this.hideMapsIncludedInBundles = hideMapsIncludedInBundles;

        refresh();
    }

    @Override
    public void refresh() {
        clear();

        List<Product> products = new ArrayList<>(Arrays.asList(inAppStoreManager.getPurchasedProducts()));
        products.addAll(Arrays.asList(inAppStoreManager.getProductsBeingInstalled()));

        // With no products the provider stays empty and reports zero rows.
        if (products.isEmpty()) {
            return;
        }

        Map<ProductType, Set<Product>> productsByType = new TreeMap<>();

        Set<String> idsOfDependentProducts = new HashSet<>();

        // The first pass must finish before the second, because a bundle may come after the maps
        // it contains in the list.
        for (Product product : products) {

            Set<String> dependentProducts = getDependentProductsIds(product);

            for (String dependentProductId : dependentProducts) {
                Set<String> parentIds = parentProductIdsByDependentProductIds.get(dependentProductId);
                if (parentIds == null) {
                    parentIds = new HashSet<>();
                    parentProductIdsByDependentProductIds.put(dependentProductId, parentIds);
                }
                parentIds.add(product.getId());
            }

            if (hideMapsIncludedInBundles &&
                product.getProductType() == ProductType.BUNDLE &&
                shouldShowProductInInstalled(product)) {
                idsOfDependentProducts.addAll(dependentProducts);
            }
        }

        for (Product product : products) {

            ProductType productType = product.getProductType();

            if (!shouldShowProductInInstalled(product)) {
                continue;
            }

            // For example, if bundle B depends on map M and both are installed, only B is listed.
            // If B has no name it is not shown and M stays.
            if (hideMapsIncludedInBundles && productType == ProductType.MAP && idsOfDependentProducts.contains(product.getId())) {
                // skip map if it is included in bundle
                continue;
            }

            Set<Product> typeSet = productsByType.get(productType);
            if (typeSet == null) {
                typeSet = new TreeSet<>(NAME_COMPARATOR);
                productsByType.put(productType, typeSet);
            }
            typeSet.add(product);
        }

        for (ProductType type : productsByType.keySet()) {
            Set<Product> typeSet = productsByType.get(type);
            if (!typeSet.isEmpty()) {
                String name = Util.getProductTypeName(context, type);
                // The current count becomes the header's flat index, so sections follow each other
                // without gaps.
                addGroup(new CustomGroup(name, typeSet, getItemCount()));
            }
        }
    }

    /**
     * For example, refreshing map M inside bundle B notifies both M's row and B's row. If M is
     * hidden as part of a bundle, only B's row is notified, since M has no row.
     */
    @Override
    public void refresh(String id) {
        super.refresh(id);

        Set<String> parentIds = parentProductIdsByDependentProductIds.get(id);
        if (parentIds != null) {
            for (String parentId : parentIds) {
                super.refresh(parentId);
            }
        }
    }

    /**
     * Includes hidden dependencies too; isHidden is not checked here.
     */
    private Set<String> getDependentProductsIds(Product product) {
        Set<String> set = new HashSet<>();
        ProductDependency[] deps = product.getDependencies();
        for (ProductDependency dep : deps) {
            set.add(dep.getProduct().getId());
        }
        return set;
    }

    @Override
    public void setFilter(Filter<Item> filter) {
        throw new UnsupportedOperationException();
    }

    private boolean shouldShowProductInInstalled(Product product) {
        // If the product has no name - don't show it.
        if (TextUtils.isEmpty(product.getName())) {
            return false;
        }

        ProductType productType = product.getProductType();

        // Only these types are shown; products of any other type, such as skins, never appear.
        return (productType == ProductType.MAP ||
            productType == ProductType.POI ||
            productType == ProductType.POSTCODES ||
            productType == ProductType.SPEED_CAMERAS ||
            productType == ProductType.VOICE_PACK ||
            productType == ProductType.ADDRESS_LOOKUP ||
            productType == ProductType.BUNDLE);
    }
}
