/*
 * Describes the visible route-from-here menu item. fillInDefault layers a localized title, VISIBLE
 * and mode 0 over the base defaults and returns this so the call can be chained.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ItemViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

public class RouteFromHereMenuPoiData extends ItemViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.RouteFromHereMenu;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public RouteFromHereMenuPoiData fillInDefault(Context context) {
        // Calling the base first matters: the assignments below must come after it to take effect.
        super.fillInDefault(context);
        this.title = context.getString(R.string.GeoItemsOnMap_RouteFromHere);
        this.visibility = View.VISIBLE;
        this.mode = 0;
        return this;
    }
}
