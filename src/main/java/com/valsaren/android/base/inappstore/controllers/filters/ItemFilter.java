/*
 * Rejects items whose id is in the exclusion set and accepts every other item.
 */
package com.valsaren.android.base.inappstore.controllers.filters;

import mivono.android.navigationsystem.inappstore.Item;

import java.util.Set;

public class ItemFilter implements Filter<Item> {

    private Set<String> mExcludedItemIdentifiers;

    /**
     * Keeps the given set as passed and returns this for chaining. A null set turns exclusion off.
     */
    public ItemFilter setExcludedItemIdentifiers(Set<String> identifiers) {
        mExcludedItemIdentifiers = identifiers;
        return this;
    }

    @Override
    public boolean isMatching(Item item) {

        if (mExcludedItemIdentifiers != null && mExcludedItemIdentifiers.contains(item.getId())) {
            return false;
        }

        return true;
    }
}
