/*
 * Turns a PoiItem into a PoiTransaction marked as recreating, which lists every element a page
 * shows; there is one method for a place, one for a map report and one for a user. Each method
 * starts from a header BaseInfoPoiData that createBaseInfo builds from the display text
 * PoiItemHelper prepares. It then puts one data object per element, each first filled with
 * defaults and then given the item's values. Since put keys by element type, each type appears at
 * most once, and a later put of the same type replaces the earlier one.
 */
package com.valsaren.android.regular.hud.poi_info.controllers;

import android.content.Context;
import android.view.View;

import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.regular.hud.poi_info.controllers.data.info_poi_data.BaseInfoPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.CafeNearMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.CallMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.DescriptionPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.FuelNearMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.ImagesPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.LocationInfoMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.MapReportRefusePoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.MapReportSubmitPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.ParkingMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.ReportAProblemMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.RouteFromHereMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.SetAsHomeMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.SetAsWorkMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.TripAdvisorPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.TripAdvisorRatingPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.UserMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.WebMenuPoiData;

import navmiisdk.ValsarenControl;

/**
 * Builds the whole state of a POI page from its item: which elements the page shows and what
 * each of them shows first. A place gets its details, contacts, what's nearby (searching until
 * the searches report) and its actions; a map report its author and the confirm and refuse
 * rows; a user only the header.
 */
public class PoiTransactionFactory {
    /**
     * Passed to the display-text helper and to every fillInDefault and fillData call below.
     */
    private final Context context;

    public PoiTransactionFactory(Context context) {
        this.context = context;
    }

    public PoiTransaction createTransactionByPoiItem(ValsarenControl valsarenControl, PoiItem poiItem) {
        PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(poiItem, context);
        // Passing true marks the result as a full rebuild of the page rather than a partial
        // update.
        PoiTransaction transaction = new PoiTransaction(true);
        BaseInfoPoiData baseInfo = createBaseInfo(poiItem, info)
                .setDistance(walkingMinutes(valsarenControl, poiItem));
        transaction.put(baseInfo);
        // DescriptionPoiData hides itself for an empty description, so a place without one gets a
        // hidden description row.
        transaction.put(new DescriptionPoiData().fillInDefault(context).setContentText(info.description));
        // ImagesPoiData likewise hides itself for an empty URL list; setImageUrls needs a non-null
        // list.
        transaction.put(new ImagesPoiData().fillInDefault(context).setImageUrls(poiItem.getImageUrls()));
        // Only the first phone number is used, both as the number to call and as the row title;
        // with no numbers no call element is put at all.
        if (!poiItem.getPhoneNumbers().isEmpty()) {
            String phone = poiItem.getPhoneNumbers().get(0);
            // Visibility is set to VISIBLE explicitly, so the row shows whatever fillInDefault
            // set.
            transaction.put(new CallMenuPoiData().fillInDefault(context).setPhone(phone).setTitle(phone).setVisibility(View.VISIBLE));
        }
        WebMenuPoiData web = new WebMenuPoiData().fillInDefault(context);
        // The web element is always put, but it gets the first URL only when the item has one;
        // otherwise it keeps its defaults.
        transaction.put(poiItem.getUrls().isEmpty() ? web : web.setUrl(poiItem.getUrls().get(0)));
        if (poiItem.tripAdvisorData != null) {
            // These fields are set on baseInfo after it was put, and they still reach the page
            // because the transaction holds this same object. The two review-related elements are
            // added only when the item carries this data.
            baseInfo.setReviewCount(poiItem.tripAdvisorData.reviewCount)
                    .setRatingImage(poiItem.tripAdvisorData.ratingImageUrl)
                    .setUrl(poiItem.tripAdvisorData.url)
                    .setSecondaryCategory(poiItem.tripAdvisorData.secondaryCategory);
            transaction.put(new TripAdvisorRatingPoiData().fillData(context, poiItem));
            transaction.put(new TripAdvisorPoiData().fillInDefault(context));
        }
        // These nearby and action rows are put for every place, each with only its defaults,
        // except the location row, which also gets the coordinates.
        transaction.put(new CafeNearMenuPoiData().fillInDefault(context));
        transaction.put(new FuelNearMenuPoiData().fillInDefault(context));
        transaction.put(new ParkingMenuPoiData().fillInDefault(context));
        transaction.put(new RouteFromHereMenuPoiData().fillInDefault(context));
        transaction.put(new SetAsHomeMenuPoiData().fillInDefault(context));
        transaction.put(new SetAsWorkMenuPoiData().fillInDefault(context));
        transaction.put(new LocationInfoMenuPoiData().fillInDefault(context).setLocation(poiItem.location.lat, poiItem.location.lon));
        transaction.put(new ReportAProblemMenuPoiData().fillInDefault(context));
        return transaction;
    }

    /**
     * A map report page gets the header with walking time, then the user row and the two answer
     * rows, each filled from the item itself.
     */
    public PoiTransaction createTransactionMapReportByPoiItem(ValsarenControl valsarenControl, PoiItem poiItem) {
        PoiTransaction transaction = new PoiTransaction(true);
        transaction.put(createBaseInfo(poiItem, PoiItemHelper.generateDisplayedInfo(poiItem, context))
                .setDistance(walkingMinutes(valsarenControl, poiItem)));
        transaction.put(new UserMenuPoiData().fillData(context, poiItem));
        transaction.put(new MapReportSubmitPoiData().fillData(context, poiItem));
        transaction.put(new MapReportRefusePoiData().fillData(context, poiItem));
        return transaction;
    }

    /**
     * No walking time is set here; instead the header takes the user's avatar path as its icon.
     */
    public PoiTransaction createTransactionUserByPoiItem(PoiItem poiItem) {
        PoiTransaction transaction = new PoiTransaction(true);
        transaction.put(createBaseInfo(poiItem, PoiItemHelper.generateDisplayedInfo(poiItem, context))
                .setIconPath(poiItem.userData.userAvatarPath));
        return transaction;
    }

    /**
     * Minutes on foot from the current position; 0 while the position is not known.
     */
    private static int walkingMinutes(ValsarenControl valsarenControl, PoiItem poiItem) {
        ValsarenControl.MapCoord position = valsarenControl.getCurrentPosition();
        // The cast to int drops any fraction of the converter's result; e.g. 7.9 minutes becomes
        // 7.
        return position == null ? 0 : (int) HudDataConverter.getWalkingDistanceInMinutes(position, poiItem.location);
    }

    private BaseInfoPoiData createBaseInfo(PoiItem poiItem, PoiItemHelper.DisplayedInfo info) {
        // The header shared by all three page kinds: name and address come from the helper's
        // display text, and location, icon URL, favourite flag and primary category come from the
        // item. Callers then add the walking time or the avatar.
        return new BaseInfoPoiData().fillInDefault(context)
                .setAddress(info.address)
                .setName(info.name)
                .setLocation(poiItem.location)
                .setIconUrl(poiItem.iconUrl)
                .setFavourite(poiItem.favourite)
                .setPoiItemCategory(poiItem.getPrimaryCategory());
    }
}
