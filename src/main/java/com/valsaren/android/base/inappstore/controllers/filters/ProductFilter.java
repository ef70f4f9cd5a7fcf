/*
 * Runs the parent's id exclusion first, then two product checks: an optional rule that drops
 * installed products and a case-insensitive name substring match.
 */
package com.valsaren.android.base.inappstore.controllers.filters;

import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;

public class ProductFilter extends ItemFilter {

    private String mNamePattern;

    private boolean mIncludeInstalled = true;

    public ProductFilter setNamePattern(String namePattern) {
        mNamePattern = namePattern;
        return this;
    }

    public ProductFilter setIncludeInstalled(boolean includeInstalled) {
        mIncludeInstalled = includeInstalled;
        return this;
    }

    @Override
    public boolean isMatching(Item item) {

        if (!super.isMatching(item)) {
            return false;
        }

        // An item that passes exclusion but is not a Product makes this cast throw
        // ClassCastException.
        Product product = (Product) item;

        if (!mIncludeInstalled && product.isInstalled()) {
            return false;
        }

        // Both sides are lowercased, so the pattern "ber" matches "Berlin". A null pattern skips
        // the check, and an empty pattern matches every name.
        if (mNamePattern != null && !product.getName().toLowerCase().contains(mNamePattern.toLowerCase())) {
            return false;
        }

        return true;
    }
}
