package com.valsaren.android.base.common.poi;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.valsaren.android.base.common.database.entity.DBCategory;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.database.entity.table.FavoriteCategory;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.categories.PoiCategoryHelper;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;

import java.util.Date;

/**
 * The favourite places in the Database. A place is found by the id PoiItemHelper.generateId gives
 * it; home and work are favourites with their special category, one place each.
 */
public class FavouritesHelper {

    /**
     * Builds an unsaved Favorite from a POI. lowerName stays unset when localizer is null.
     */
    public static Favorite valueOf(PoiItem poiItem, @Nullable Localizer localizer) {
        Favorite favorite = new Favorite();
        favorite.setLocation(poiItem.location);
        favorite.itemId = poiItem.itemId;
        favorite.name = poiItem.name;
        favorite.userGivenName = poiItem.userGivenName;
        favorite.address = poiItem.address;
        favorite.description = poiItem.description;
        favorite.poiId = PoiItemHelper.generateId(poiItem);
        favorite.phoneNumbers = poiItem.getPhoneNumbers();
        favorite.displayedAddress = poiItem.displayedAddress;
        if (!TextUtils.isEmpty(poiItem.iconUrl)) {
            favorite.imageUrl = poiItem.iconUrl;
        }
        if (localizer != null) {
            favorite.lowerName = PoiItemHelper.generateFullInfoString(poiItem, localizer);
        }
        for (PoiItemCategory category : poiItem.getCategories()) {
            FavoriteCategory favoriteCategory = new FavoriteCategory();
            favoriteCategory.categoryId = category.id;
            favorite.addCategory(favoriteCategory);
        }
        return favorite;
    }

    /**
     * Stores the place as a favourite, replacing a stored one of the same place but keeping its
     * creation date.
     */
    public static void addFavourites(PoiItem poiItem, Localizer localizer) {
        Favorite item = valueOf(poiItem, localizer);
        long now = new Date().getTime();
        Favorite exists = getFavourite(item.poiId);
        if (exists != null) {
            item.dateCreated = exists.dateCreated;
            exists.delete();
        } else {
            item.dateCreated = now;
        }
        item.dateUpdated = now;
        item.createOrUpdate();
        poiItem.favourite = true;
    }

    /**
     * Makes the place the home or the work place: the place that had the category before is no
     * longer a favourite.
     */
    public static void addSpecialFavourite(PoiItem poiItem, PoiItemCategory category, Localizer localizer) {
        DBPoiItem previous = DBPoiItem.getByCategoryId(category.id, TableForeignHolder.favourites());
        if (previous != null) {
            previous.delete();
        }
        PoiItemHelper.addCategoryInPoiItem(poiItem, category);
        addFavourites(poiItem, localizer);
    }

    public static void removePoiItemFromFavourites(PoiItem poiItem) {
        Favorite exists = getFavourite(PoiItemHelper.generateId(poiItem));
        if (exists != null) {
            exists.delete();
        }
        poiItem.favourite = false;
    }

    public static boolean isFavourites(PoiItem poiItem, Localizer localizer) {
        return getFavourite(PoiItemHelper.generateId(poiItem)) != null;
    }

    /**
     * Gives the place the name and categories (home, work) it was stored with.
     */
    public static void updatePoiItem(PoiItem poiItem) {
        Favorite stored = getFavourite(PoiItemHelper.generateId(poiItem));
        if (stored == null) {
            return;
        }
        poiItem.userGivenName = stored.userGivenName;
        for (DBCategory category : stored.getCategories()) {
            PoiItemCategory poiCategory = PoiCategoryHelper.valueOf(category.categoryId);
            if (poiCategory != null) {
                PoiItemHelper.addCategoryInPoiItem(poiItem, poiCategory);
            }
        }
    }

    /**
     * The place of the favourite that has the category (11173 home, 11174 work), or null.
     */
    @Nullable
    public static PoiItem getFavoriteById(int categoryId) {
        DBPoiItem favorite = DBPoiItem.getByCategoryId(categoryId, TableForeignHolder.favourites());
        return favorite != null ? PoiItemHelper.valueOf(favorite) : null;
    }

    private static Favorite getFavourite(String poiId) {
        return (Favorite) DBPoiItem.getByPoiId(poiId, Favorite.TABLE_INFO);
    }
}
