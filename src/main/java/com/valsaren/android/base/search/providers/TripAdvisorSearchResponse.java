/*
 * Turns TripAdvisor's place list into POI items that carry their TripAdvisor details. Gson fills
 * the nested private classes by the JSON key names. Every number arrives as text, so toPoiItems
 * parses the position, rating, review count and ranking itself. A place whose text fails to parse
 * is left out, and the other places are kept.
 */
package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchResponse;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

/**
 * TripAdvisor's answer, filled by Gson from data[]: each place's name, position, address and its
 * TripAdvisor rating, reviews, ranking and price level.
 */
public class TripAdvisorSearchResponse implements SearchResponse {

    /**
     * Null when the answer has no data key; toPoiItems then returns an empty list.
     */
    private List<Place> data;

    private static class Place {
        private String name;
        private String latitude;
        private String longitude;
        private String rating;
        private String rating_image_url;
        private String num_reviews;
        private String price_level;
        private String web_url;
        private RankingData ranking_data;
        private AddressObj address_obj;
    }

    private static class RankingData {
        private String ranking_string;
        private String ranking;
    }

    private static class AddressObj {
        private String address_string;
    }

    @NonNull
    @Override
    public ArrayList<PoiItem> toPoiItems() {
        ArrayList<PoiItem> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        for (Place place : data) {
            try {
                PoiItem item = new PoiItem();
                item.name = place.name;
                // Longitude comes first. A missing or unreadable latitude or longitude throws, and
                // the place is dropped.
                item.location = new ValsarenControl.MapCoord(Double.parseDouble(place.longitude),
                        Double.parseDouble(place.latitude));
                // A place without an address object is still kept, with no displayed address.
                item.displayedAddress = place.address_obj != null ? place.address_obj.address_string : null;
                PoiItem.TripAdvisorData tripAdvisorData = new PoiItem.TripAdvisorData();
                // A missing rating or review count becomes 0, but text that is present and
                // unreadable, such as "n/a", still drops the whole place.
                tripAdvisorData.rating = place.rating != null ? Float.parseFloat(place.rating) : 0;
                tripAdvisorData.ratingImageUrl = place.rating_image_url;
                tripAdvisorData.reviewCount = place.num_reviews != null ? Integer.parseInt(place.num_reviews) : 0;
                tripAdvisorData.priceLevel = place.price_level;
                tripAdvisorData.url = place.web_url;
                if (place.ranking_data != null) {
                    tripAdvisorData.rankingText = place.ranking_data.ranking_string;
                    // When ranking data is present but its ranking is null or unreadable, parseInt
                    // throws and the whole place is dropped.
                    tripAdvisorData.ranking = Integer.parseInt(place.ranking_data.ranking);
                }
                item.tripAdvisorData = tripAdvisorData;
                items.add(item);
            } catch (NumberFormatException | NullPointerException e) {
                // A place without a readable position or figures is left out.
            }
        }
        return items;
    }
}
