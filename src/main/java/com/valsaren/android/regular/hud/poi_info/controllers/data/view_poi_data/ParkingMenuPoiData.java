/*
 * Menu row for the nearest parking place, visible with its action enabled in mode 1 by default.
 * fillData resets it to its defaults and fills it from the found item and the user's position.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ItemViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

import navmiisdk.ValsarenControl;

public class ParkingMenuPoiData extends ItemViewPoiData {

    public static final PoiElementType TYPE = PoiElementType.ParkingNearPoi;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }
    @Override
    public ParkingMenuPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        visibility = View.VISIBLE;
        mode = 1;
        showAction = true;
        return this;
    }
    /**
     * Changes and returns this object, since fillInDefault returns this. A null item gives a
     * no-parking title and empty content. Otherwise the title is the item's display name and the
     * content gives the walking time from userLocation to the item, cut to whole minutes by the
     * int cast, so 4.9 becomes 4. Both paths set mode to 0.
     */
    public ParkingMenuPoiData fillData(Context context, PoiItem item, ValsarenControl.MapCoord userLocation) {
        ParkingMenuPoiData data = fillInDefault(context);
        if (item == null) {
            data.setTitle(context.getResources().getString(R.string.GeoItemsOnMap_NoParkingAvailable));
            data.setMode(0);
        } else {
            data.setTitle(PoiItemHelper.generateDisplayedInfo(item, context).name);
            int walkTime = (int) HudDataConverter.getWalkingDistanceInMinutes(userLocation, item.location);
            data.setContentText(String.format(context.getResources().getString(R.string.GeoItemsOnMap_MinWalkingApprox), String.valueOf(walkTime)));
            data.setMode(0);
        }
        return data;
    }
}
