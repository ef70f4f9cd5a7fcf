/*
 * Holds a Foursquare venue search response and flattens it into PoiItems. The nested private
 * classes follow the response's nesting of groups, items and venues, and each field keeps its
 * null, zero or false default when absent. toPoiItems walks every group and item, skipping missing
 * ones, and venueToPoiItem maps each venue's name, address, position and one chosen category.
 */
package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.categories.PoiCategoryHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchResponse;

import java.util.ArrayList;

import navmiisdk.ValsarenControl;

public class FoursquareSearchResponse implements SearchResponse {

    /**
     * Stays null when nothing was filled in; toPoiItems then returns an empty list.
     */
    private Response response = null;

    private static class Response {
        private ArrayList<Group> groups = null;
    }

    private static class Group {
        private ArrayList<Item> items = null;
    }

    private static class Item {
        private Venue venue = null;
    }

    private static class Venue {
        private String name = null;
        private Location location = null;
        private ArrayList<Category> categories = null;
    }

    private static class Location {
        private String address = null;
        private double lat = 0;
        private double lng = 0;
    }

    private static class Category {
        private String name = null;
        private Icon icon = null;
        private boolean primary = false;
    }

    private static class Icon {
        private String prefix = null;
        private String suffix = null;
    }

    @NonNull
    @Override
    public ArrayList<PoiItem> toPoiItems() {
        final ArrayList<PoiItem> searchResults = new ArrayList<>();
        // Any level can be missing, so each is null-checked and skipped rather than failing the
        // whole list.
        if (response == null || response.groups == null) {
            return searchResults;
        }

        for (Group group : response.groups) {
            if (group == null || group.items == null) {
                continue;
            }
            for (Item item : group.items) {
                if (item == null || item.venue == null) {
                    continue;
                }
                searchResults.add(venueToPoiItem(item.venue));
            }
        }

        return searchResults;
    }

    @NonNull
    private static PoiItem venueToPoiItem(@NonNull final Venue venue) {
        PoiItem searchedPoiItem = new PoiItem();
        searchedPoiItem.name = venue.name;

        if (venue.location != null) {
            searchedPoiItem.displayedAddress = venue.location.address;
            // MapCoord takes longitude before latitude here, the same order AddressLookup uses.
            searchedPoiItem.location = new ValsarenControl.MapCoord(venue.location.lng, venue.location.lat);
        }

        if (venue.categories != null) {

            // the primary category, otherwise the last one
            Category category = null;
            // The loop stops on the first primary entry, or ends on the last entry if none is
            // primary: [A, B primary, C] gives B, and [A, B] with neither primary also gives B. A
            // null last entry leaves category null.
            for (Category itemCategory : venue.categories) {
                category = itemCategory;
                if (category != null && category.primary) {
                    break;
                }
            }

            // An empty categories list also arrives here with category null, so the item gets
            // neither a description nor the default category.
            if (category != null) {
                searchedPoiItem.description = category.name;
                if (category.icon != null && !TextUtils.isEmpty(category.icon.prefix) && !TextUtils.isEmpty(category.icon.suffix)) {
                    // The URL is built only when both prefix and suffix are present, with "bg_64"
                    // placed between them.
                    searchedPoiItem.iconUrl = category.icon.prefix + "bg_64" + category.icon.suffix;
                }
            }
        } else {
            // Only a venue with no categories list at all gets this default category from
            // PoiCategoryHelper.
            PoiItemHelper.addCategoryInPoiItem(searchedPoiItem, PoiCategoryHelper.valueOf(15002));
        }

        return searchedPoiItem;
    }

}
