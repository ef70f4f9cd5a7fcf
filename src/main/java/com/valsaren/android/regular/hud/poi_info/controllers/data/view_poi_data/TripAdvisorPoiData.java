/*
 * Supplies the visible view-on-TripAdvisor item row. Over the base defaults it sets mode 0, hides
 * the action (showAction false) and sets a localized title.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ItemViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

public class TripAdvisorPoiData extends ItemViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.TripAdvisorInfo;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public TripAdvisorPoiData fillInDefault(Context context) {
        // Base defaults must come first so these four assignments take effect.
        super.fillInDefault(context);
        this.visibility = View.VISIBLE;
        this.mode = 0;
        this.showAction = false;
        this.title = context.getString(R.string.GeoItemsOnMap_TripAdvisor_ViewOnTripAdvisor);
        return this;
    }
}
