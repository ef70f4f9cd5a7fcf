/*
 * Holds the TripAdvisor rating row: a review count and the URL of a rating image, both nullable.
 * fillData copies them from a PoiItem's tripAdvisorData. mergeWith then copies any non-null values
 * from an older instance of the same type over the current ones.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.TextViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

public class TripAdvisorRatingPoiData extends TextViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.TripAdvisorRatingInfo;

    Integer reviewCount;
    String urlRatingPicture;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public TripAdvisorRatingPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        this.visibility = View.VISIBLE;
        return this;
    }

    /**
     * poiItem must not be null, as it is dereferenced; when it has no tripAdvisorData the two
     * fields keep their current values, which are null on a fresh instance.
     */
    public TripAdvisorRatingPoiData fillData(Context context, PoiItem poiItem) {
        super.fillInDefault(context);
        this.visibility = View.VISIBLE;
        if (poiItem.tripAdvisorData != null) {
            this.reviewCount = poiItem.tripAdvisorData.reviewCount;
            this.urlRatingPicture = poiItem.tripAdvisorData.ratingImageUrl;
        }
        return this;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public TripAdvisorRatingPoiData setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
        return this;
    }

    public String getUrlRatingPicture() {
        return urlRatingPicture;
    }

    public TripAdvisorRatingPoiData setUrlRatingPicture(String urlRatingPicture) {
        this.urlRatingPicture = urlRatingPicture;
        return this;
    }

    @Override
    public void mergeWith(PoiData oldData) {
        super.mergeWith(oldData);
        // Each old field replaces the current one only when non-null: an old review count of 120
        // overwrites a new 125, while a null old URL leaves the current URL in place.
        if (oldData instanceof TripAdvisorRatingPoiData) {
            TripAdvisorRatingPoiData oldTripAdvisorRatingPoiData = (TripAdvisorRatingPoiData) oldData;

            if (oldTripAdvisorRatingPoiData.reviewCount != null) setReviewCount(oldTripAdvisorRatingPoiData.reviewCount);
            if (oldTripAdvisorRatingPoiData.urlRatingPicture != null) setUrlRatingPicture(oldTripAdvisorRatingPoiData.urlRatingPicture);
        }
    }
}
