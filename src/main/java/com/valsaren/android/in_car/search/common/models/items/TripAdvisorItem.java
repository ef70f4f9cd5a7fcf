/*
 * Represents one TripAdvisor result row, holding an id, its PoiItem and an int distance, and binds
 * them into a TripAdvisorBaseView. getViewType always reports ITEM.
 */
package com.valsaren.android.in_car.search.common.models.items;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.in_car.search.trip_advisor.TripAdvisorBaseView;
import com.valsaren.android.in_car.search.trip_advisor.TripAdvisorSearchElementViewType;

public class TripAdvisorItem extends TripAdvisorBaseItem {

    private int id;
    private PoiItem poi;
    private int distance;

    public TripAdvisorItem(int id, PoiItem poi, int distance) {

        this.id = id;
        this.poi = poi;
        this.distance = distance;
    }

    @Override
    public void bindView(final TripAdvisorBaseView view) {
        // The title always comes from the PoiItem. Hint, distance, rating image, price level and
        // review count are set only when tripAdvisorData is present.
        PoiItem.TripAdvisorData tripAdvisorData = poi.tripAdvisorData;
        view.setTitle(poi.name);
        if (tripAdvisorData != null) {
            view.setHint(tripAdvisorData.rankingText);
            // A distance of 0 or less is shown as an empty string.
            view.setDistance(distance > 0 ? HudDataConverter.toStringDistance(distance, view.getContext()) : "");

            view.setRatingImage(tripAdvisorData.ratingImageUrl);

            view.setPriceLevel(tripAdvisorData.priceLevel);
            view.setTravelerReviewsCount(tripAdvisorData.reviewCount);
        }

    }

    @Override
    public TripAdvisorSearchElementViewType getViewType() {
        return TripAdvisorSearchElementViewType.ITEM;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PoiItem getPoi() {
        return poi;
    }

    /**
     * Replaces the PoiItem that the next bindView reads.
     */
    public void semPoi(PoiItem poi) {
        this.poi = poi;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

}
