/*
 * Menu row for the nearest fuel station, shown with its action enabled in mode 1 by default.
 * fillData resets the row to its defaults and fills it from the found item.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ItemViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

public class FuelNearMenuPoiData extends ItemViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.FuelNearPoi;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public FuelNearMenuPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        visibility = View.VISIBLE;
        mode = 1;
        showAction = true;
        return this;
    }

    /**
     * Works on this object, since fillInDefault returns this. A null item gives a not-found title
     * and empty content. Otherwise the title is the item's display name and the content is a fixed
     * line about other stations. Both paths set mode to 0.
     */
    public FuelNearMenuPoiData fillData(Context context, PoiItem item) {
        FuelNearMenuPoiData data = fillInDefault(context);
        if (item == null) {
            data.setTitle(context.getResources().getString(R.string.GeoItemsOnMap_NoFuelStationsFound));
            data.setMode(0);
        } else {
            data.setTitle(PoiItemHelper.generateDisplayedInfo(item, context).name);
            data.setMode(0);
            data.setContentText(context.getResources().getString(R.string.GeoItemsOnMap_OtherFuelStations));
        }
        return data;
    }
}
