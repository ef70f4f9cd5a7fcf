/*
 * Rating row that holds a nullable numeric rating beside the title and content text. Defaults show
 * the row with a localised average-rating title and a rating of 0. Merging takes the source rating
 * only when it is non-null.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.TextViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

public class FoursquareRatingPoiData extends TextViewPoiData {

    public static final PoiElementType TYPE = PoiElementType.FoursquareRating;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    /**
     * Null means no rating was given, which lets mergeWith skip it.
     */
    Float rating;

    public Float getRating() {
        return rating;
    }

    public FoursquareRatingPoiData setRating(Float rating) {
        this.rating = rating;
        return this;
    }

    @Override
    public void mergeWith(PoiData src) {
        super.mergeWith(src);
        if (src instanceof FoursquareRatingPoiData) {
            FoursquareRatingPoiData cast = (FoursquareRatingPoiData) src;
            if (cast.rating != null) {
                setRating(cast.rating);
            }
        }
    }

    @Override
    public FoursquareRatingPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        // Set after the super call to a non-null 0, so merging a defaulted source overwrites a
        // target's rating with 0.
        rating = 0f;
        // Overwrites the empty title set by the super call, so the row shows this text until a
        // title is set or merged in.
        title = context.getString(R.string.GeoItemsOnMap_AverageRating);
        visibility = View.VISIBLE;

        return this;
    }
}
