/*
 * Builds a process-wide registry of point-of-interest categories in a static SparseArray keyed by
 * category id, then answers id lookups and home and work checks against it. init fills the
 * registry from the SDK settings' category arrays and then adds fixed custom categories. Each put
 * replaces any earlier entry with the same id, so the custom ones, added last, win over SDK
 * entries sharing their id. init must run before any lookup; until then the registry is empty and
 * home(), work() and waypoint() return null.
 */
package com.valsaren.android.base.common.poi.categories;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenSettings;
import navmiisdk.POICategory;

public class PoiCategoryHelper {

    private static final SparseArray<PoiItemCategory> sPoiCategories = new SparseArray<>();
    private static PoiItemCategory sHomeCategory;
    private static PoiItemCategory sWorkCategory;
    private static PoiItemCategory sWaypointCategory;

    public static void init(@NonNull ValsarenSettings settings) {

        final POICategory[] categories = settings.getPoiCategories();
        final POICategory[] roadEventCategories = settings.getRoadEventCategories();
        final POICategory[] speedCameraCategories = settings.getSpeedCameraCategories();

        // The road event and speed camera arrays are only read when the main category array is
        // non-null.
        if (categories != null) {
            for (POICategory category : categories) {
                addCategory(createCategory(category));
            }

            for (POICategory category : roadEventCategories) {
                addCategory(createCategory(category));
            }

            for (POICategory category : speedCameraCategories) {
                addCategory(createCategory(category));
            }
        }

        // These three are kept in static fields so that home(), work(), waypoint(), isHome and
        // isWork can hand out the same objects that sit in the registry.
        sHomeCategory = createCustomCategory(11173, "GeoItemInfo.Home");
        sWorkCategory = createCustomCategory(11174, "GeoItemInfo.Work");
        sWaypointCategory = createCustomCategory(11175, "GeoItemInfo.Waypoint");

        PoiItemCategory valsarenUser = createCustomCategory(11000, "Profile.ValsarenUser");

        PoiItemCategory tripadvisor = createCustomCategory(15000, "Search.Common.TripAdvisor");
        PoiItemCategory what3words = createCustomCategory(15001, "Search.Common.What3Words");
        PoiItemCategory foursquare = createCustomCategory(15002, "Search.Common.Foursquare");
        PoiItemCategory google = createCustomCategory(15003, "Search.Common.Google");

        // Insertion order only matters for equal ids, where the last put wins.
        addCategory(sWorkCategory);
        addCategory(sHomeCategory);
        addCategory(sWaypointCategory);
        addCategory(tripadvisor);
        addCategory(what3words);
        addCategory(foursquare);
        addCategory(google);
        addCategory(valsarenUser);
    }

    private static PoiItemCategory createCustomCategory(int customCategoryId, String name) {
        POICategory categoryItem = new POICategory();
        categoryItem.id = customCategoryId;
        categoryItem.name = name;
        return PoiCategoryHelper.createCategory(categoryItem);
    }

    /**
     * The second constructor argument is the primary flag, taken from
     * PoiCategoryId.isPrimaryCategory for the category's id.
     */
    private static PoiItemCategory createCategory(POICategory category) {
        return new PoiItemCategory(
                category,
                PoiCategoryId.isPrimaryCategory(category.id) ? true : false
        );
    }

    private static void addCategory(PoiItemCategory category) {
        sPoiCategories.put(category.id, category);
    }


    public static PoiItemCategory home() {
        return sHomeCategory;
    }

    public static PoiItemCategory work() {
        return sWorkCategory;
    }

    public static PoiItemCategory waypoint() {
        return sWaypointCategory;
    }

    @Nullable
    public static PoiItemCategory valueOf(int categoryId) {
        // Returns null for an id that was never registered or when init has not run.
        return sPoiCategories.get(categoryId);
    }

    @Nullable
    public static List<PoiItemCategory> valueOf(int[] categoryIds) {
        // Unknown ids are dropped, so the list can be shorter than the input; for example, home's
        // id 11173 plus an unregistered id gives one element. An empty array gives an empty list.
        List<PoiItemCategory> categories = new ArrayList<>(categoryIds.length);
        for (int categoryId : categoryIds) {
            PoiItemCategory category = valueOf(categoryId);
            if (category != null) {
                categories.add(category);
            }
        }
        return categories;
    }

    public static boolean isHome(PoiItem poiItem) {
        // The result depends on the item's category list containing the registered home object
        // under its contains and PoiItemCategory equality.
        return poiItem.getCategories().contains(sHomeCategory);
    }

    public static boolean isWork(PoiItem poiItem) {
        return poiItem.getCategories().contains(sWorkCategory);
    }

}
