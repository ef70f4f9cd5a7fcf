package com.valsaren.android.regular.hud;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valsaren.android.base.common.poi.models.PoiItemCategory;

import navmiisdk.POICategory;

/**
 * Helper class for some hud-related data transformations.
 */
final class HudUtils {

    private HudUtils() {
        // Not used
    }

    /**
     * @return display name of the given POI category.
     */
    static String getPoiCategoryText(@NonNull Context context, @NonNull PoiItemCategory poiCategory) {
        // getIdentifier returns 0 when no string is named after the category, and getString(0)
        // then throws Resources.NotFoundException.
        POICategory sdkCategory = poiCategory.getSdkCategory();
        // These categories take their name from a string resource named after the category
        if (sdkCategory.id == 11173 || sdkCategory.id == 11174) {
            return context.getResources().getString(
                    context.getResources().getIdentifier(
                            poiCategory.getName(),
                            "string",
                            context.getPackageName()));
        }
        // Prefers the SDK plural name and falls back to the category name when it is null or
        // empty.
        return TextUtils.isEmpty(sdkCategory.pluralName)
                ? poiCategory.getName()
                : sdkCategory.pluralName;
    }
}
