/*
 * Wraps an SDK POICategory with its copied id and a primary flag; PoiItem.fillPrimaryCategory
 * prefers flagged categories. equals is not overridden, so instances compare by identity.
 */
package com.valsaren.android.base.common.poi.models;

import navmiisdk.POICategory;

public class PoiItemCategory {

    public int id;

    private boolean primary;
    private POICategory sdkCategory;

    public PoiItemCategory(POICategory category, boolean isPrimary) {
        // Reads category.id, so the category must be non-null here, even though getName guards
        // against a null one.
        id = category.id;
        primary = isPrimary;
        sdkCategory = category;
    }

    public PoiItemCategory(POICategory category) {
        this(category, false);
    }

    public boolean isPrimary() {
        return primary;
    }

    public POICategory getSdkCategory() {
        return sdkCategory;
    }

    public String getName() {
        if (sdkCategory == null) return "";
        return sdkCategory.name;
    }
}
