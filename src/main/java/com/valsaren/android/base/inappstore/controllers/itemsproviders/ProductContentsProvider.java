/*
 * Shows the contents of one product as a flat list of DependencyItem rows with no sections. The
 * product comes first unless it is a bundle, followed by each dependency that is not hidden. Each
 * row gets a description built from version and size, and an image URL. The rows are built only on
 * the first refresh. After that, refresh only refreshes the product object, and refresh(String)
 * rebuilds one row's description and notifies listeners of that position. Filtering is not
 * supported.
 */
package com.valsaren.android.base.inappstore.controllers.itemsproviders;

import android.content.Context;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.DependencyItem;
import com.valsaren.android.base.inappstore.controllers.Util;
import com.valsaren.android.base.inappstore.controllers.filters.Filter;

import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductDependency;
import mivono.android.navigationsystem.inappstore.ProductType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductContentsProvider implements ItemsProvider<DependencyItem> {

    private final ArrayList<DependencyItem> mDependencyItems = new ArrayList<>();
    /**
     * Maps a product id to its row. A repeated id keeps the later row.
     */
    private final Map<String, Integer> mDependencyIdIndexMap = new HashMap<>();

    private final Product mProduct;
    private final Context mContext;

    /**
     * Copy-on-write, so notification iterates a snapshot while listeners may be added or removed.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public ProductContentsProvider(Context context, Product product) {
        mContext = context;
        mProduct = product;

        refresh();
    }

    @Override
    public DependencyItem getItem(int index) {
        return getItem(pathFromIndex(index));
    }

    @Override
    public DependencyItem getItem(int[] id) {
        if (id.length == 1) {
            return mDependencyItems.get(id[0]);
        }
        throw new IllegalArgumentException("The path must contain exactly one index");
    }

    @Override
    public int[] pathFromIndex(int index) {
        return new int[] {index};
    }

    @Override
    public boolean isSection(int index) {
        return false;
    }

    @Override
    public int getItemCount() {
        return mDependencyItems.size();
    }

    /**
     * Rows are built only while the list is empty, so later calls refresh mProduct and leave the
     * rows as they are. For example, a map with two visible dependencies gives row 0 for the map
     * (always required) and rows 1 and 2 for the dependencies, while a bundle with two gives just
     * rows 0 and 1.
     */
    @Override
    public void refresh() {
        mProduct.refresh();

        if (mDependencyItems.isEmpty()) {
            if (mProduct.getProductType() != ProductType.BUNDLE) {
                DependencyItem mainDependencyItem = new DependencyItem(mProduct)
                    .setDescription(getDependencyDescription(mProduct))
                    .setImageUrl(getDependencyImageUrl(mProduct))
                    .setIsRequired(true);

                // The size before adding is exactly the index the new row will take.
                mDependencyIdIndexMap.put(mProduct.getId(), mDependencyItems.size());
                mDependencyItems.add(mainDependencyItem);
            }

            for (ProductDependency dependency : mProduct.getDependencies()) {

                if (!dependency.isHidden()) {
                    Product dependentProduct = dependency.getProduct();
                    DependencyItem dependencyItem = new DependencyItem(dependentProduct)
                        .setDescription(getDependencyDescription(dependentProduct))
                        .setImageUrl(getDependencyImageUrl(dependentProduct))
                        .setIsRequired(dependency.isRequired());

                    // Same indexing rule as the main product row.
                    mDependencyIdIndexMap.put(dependentProduct.getId(), mDependencyItems.size());
                    mDependencyItems.add(dependencyItem);
                }
            }
        }
    }

    /**
     * Unknown ids are ignored. Only the description is rebuilt; the image URL set at creation
     * stays.
     */
    @Override
    public void refresh(String id) {
        Integer index = mDependencyIdIndexMap.get(id);
        if (index == null) {
            return;
        }

        DependencyItem dependencyItem = mDependencyItems.get(index);
        Product product = dependencyItem.getProduct();

        // Need to refresh the product, otherwise the description will be outdated
        product.refresh();

        dependencyItem.setDescription(getDependencyDescription(product));

        notifyItemsChanged(index, 1);
    }

    @Override
    public void setFilter(Filter<DependencyItem> filter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    protected void notifyItemsChanged(int position, int count) {
        for (Listener listener : listeners) {
            listener.onItemsChanged(position, count);
        }
    }

    private String getDependencyImageUrl(Product product) {
        String productContentImageUrl = product.getProductContentImageUrl();
        // An empty content image URL falls back to the product's main image.
        return productContentImageUrl.isEmpty() ? product.getMainImageUrl() : productContentImageUrl;
    }

    /**
     * A positive size picks the version-and-size text, with the size formatted by
     * Util.getProductSize. A size of 0 or less picks the version-only text.
     */
    private String getDependencyDescription(Product product) {
        String description;
        double size = product.getSize();
        if (size > 0) {
            description = mContext.getString(R.string.InAppStore_ProductDialog_VersionWithSize,
                product.getVersion(), Util.getProductSize(mContext, size));
        } else {
            description = mContext.getString(R.string.InAppStore_ProductDialog_AvailableVersion,
                product.getVersion());
        }
        return description;
    }
}
