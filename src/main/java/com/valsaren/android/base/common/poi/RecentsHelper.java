/*
 * Turns a point-of-interest model into a Recent database row and stores or removes that row, keyed
 * by the poiId that PoiItemHelper.generateId derives from the item. valueOf copies the core fields
 * and adds one RecentCategory per item category. When eniroData is present, its company links then
 * override imageUrl and fill mainUrl and email. The RecentPoiItem overload also carries the item's
 * own timestamps. addRecent and deleteRecent look up any row with the same poiId and delete it
 * before inserting the fresh row or returning.
 */
package com.valsaren.android.base.common.poi;

import android.database.sqlite.SQLiteDiskIOException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.table.Recent;
import com.valsaren.android.base.common.database.entity.table.RecentCategory;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.base.common.poi.models.RecentPoiItem;

import java.util.Date;

public class RecentsHelper {

    public static Recent valueOf(PoiItem poiItem, @Nullable Localizer localizer) {
        Recent recent = new Recent();
        recent.setLocation(poiItem.location);
        recent.name = poiItem.name;
        recent.userGivenName = poiItem.userGivenName;
        recent.address = poiItem.address;
        recent.description = poiItem.description;
        recent.poiId = PoiItemHelper.generateId(poiItem);
        recent.phoneNumbers = poiItem.getPhoneNumbers();
        recent.displayedAddress = poiItem.displayedAddress;
        // lowerName is only filled when a localizer is given; with null it keeps whatever default
        // a new Recent has.
        if (localizer != null) {
            recent.lowerName = PoiItemHelper.generateFullInfoString(poiItem, localizer);
        }


        // Each category becomes its own RecentCategory holding only the id, so an item with no
        // categories yields a Recent with none added.
        for (PoiItemCategory category : poiItem.getCategories()) {
            RecentCategory recentCategory = new RecentCategory();
            recentCategory.categoryId = category.id;
            recent.addCategory(recentCategory);
        }

        // A null or empty iconUrl leaves imageUrl unset, and a MOBILE_LOGO link below replaces
        // this value whenever it exists.
        if (!TextUtils.isEmpty(poiItem.iconUrl)) {
            recent.imageUrl = poiItem.iconUrl;
        }

        // Eniro company links override the icon and main URL
        if (poiItem.eniroData != null) {
            if (poiItem.eniroData.companyData != null) {
                if (poiItem.eniroData.companyData.links.containsKey(PoiItem.LinkType.MOBILE_LOGO)) {
                    recent.imageUrl = poiItem.eniroData.companyData.links.get(PoiItem.LinkType.MOBILE_LOGO).href;
                }
                if (poiItem.eniroData.companyData.links.containsKey(PoiItem.LinkType.HOMEPAGE)) {
                    recent.mainUrl = poiItem.eniroData.companyData.links.get(PoiItem.LinkType.HOMEPAGE).href;
                }
                // The EMAIL link goes to its own column, so mainUrl keeps the HOMEPAGE href.
                if (poiItem.eniroData.companyData.links.containsKey(PoiItem.LinkType.EMAIL)) {
                    recent.email = poiItem.eniroData.companyData.links.get(PoiItem.LinkType.EMAIL).href;
                }
                // The slideshow URL collection is assigned from companyData as is, so it may be
                // null whenever companyData holds null.
                recent.imageSlideShowUrls = poiItem.eniroData.companyData.imageUrls;
            }
            if (poiItem.eniroData.peopleData != null && poiItem.eniroData.peopleData.birthday != null) {
                // The birthday is stored as epoch milliseconds through Date.getTime.
                recent.birthday = poiItem.eniroData.peopleData.birthday.getTime();
            }
            if (poiItem.eniroData.type != null)
                recent.eniroType = poiItem.eniroData.type.getValue();
        }

        return recent;
    }

    public static Recent valueOf(RecentPoiItem poiItem, @Nullable Localizer localizer) {
        // The cast selects the PoiItem overload; without it this call would resolve to this same
        // method and recurse.
        Recent recent = valueOf((PoiItem) poiItem, localizer);

        recent.dateCreated = poiItem.dateCreate;
        recent.dateUpdated = poiItem.dateUpdate;

        return recent;
    }

    /**
     * Stamps dateUpdated with the current time. dateCreated is only assigned when no row with this
     * poiId exists, and nothing copies it from a row that is deleted.
     */
    public static void addRecent(PoiItem poiItem, Localizer localizer) {
        Recent item = valueOf(poiItem, localizer);
        Date currentDate = new Date();

        // replace an existing entry, keeping the creation date only for new ones
        Recent exists = (Recent) DBPoiItem.getByPoiId(item.poiId, Recent.TABLE_INFO);
        if (exists != null) {
            try {
                // A disk I/O failure while deleting is only printed, and the new row is still
                // written afterwards.
                exists.delete();
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
            }
        } else {
            item.dateCreated = currentDate.getTime();
        }

        item.dateUpdated = currentDate.getTime();
        item.createOrUpdate();
    }

    /**
     * Unlike the PoiItem overload, this sets no current time and keeps the dateCreated and
     * dateUpdated that valueOf copied from the item. A SQLiteDiskIOException from the delete
     * reaches the caller.
     */
    public static void addRecent(RecentPoiItem poiItem, Localizer localizer) {
        Recent item = valueOf(poiItem, localizer);

        Recent exists = (Recent) DBPoiItem.getByPoiId(item.poiId, Recent.TABLE_INFO);
        if (exists != null) {
            exists.delete();
        }

        item.createOrUpdate();
    }

    /**
     * A null item does nothing. The lookup key comes from generateId(poiItem) alone, so the
     * localizer only shapes the unused lowerName and never changes which row is deleted.
     */
    public static void deleteRecent(PoiItem poiItem, @Nullable Localizer localizer) {

        if (poiItem == null) {
            return;
        }

        Recent item = valueOf(poiItem, localizer);
        Recent exists = (Recent) DBPoiItem.getByPoiId(item.poiId, Recent.TABLE_INFO);
        if (exists != null) {
            exists.delete();
        }
    }



}
