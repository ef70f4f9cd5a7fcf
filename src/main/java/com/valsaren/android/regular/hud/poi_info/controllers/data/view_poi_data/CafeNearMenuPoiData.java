/*
 * Builds the menu row for the nearest place to eat. fillData resets the row to its defaults and
 * then fills the title and content from the found item, the number of results and the user's
 * position. Defaults show the row with its action enabled in mode 1, and both fillData paths
 * switch the mode to 0.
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

public class CafeNearMenuPoiData extends ItemViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.CafeNearPoi;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }
    @Override
    public CafeNearMenuPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        visibility = View.VISIBLE;
        mode = 1;
        showAction = true;
        return this;
    }
    /**
     * fillInDefault returns this, so data is this same object, changed and returned. With no item
     * the title says nothing was found and the content stays empty. With several results the text
     * counts the others, so count 4 formats 3. With exactly one result it shows the walking time
     * to the item, cut to whole minutes by the int cast, so 7.8 becomes 7.
     */
    public CafeNearMenuPoiData fillData(Context context, PoiItem item,int count, ValsarenControl.MapCoord userLocation) {
        CafeNearMenuPoiData data = fillInDefault(context);
        if (item == null) {
            data.setTitle(context.getResources().getString(R.string.GeoItemsOnMap_NoPlacesToEat));
            data.setMode(0);
        } else {
            data.setTitle(PoiItemHelper.generateDisplayedInfo(item, context).name);
            data.setMode(0);
            if (count != 1){
                data.setContentText(String.format(context.getResources().getString(R.string.GeoItemsOnMap_OtherRestaurantsNearby),(count-1)));
            }else {
                int walkTime = (int) HudDataConverter.getWalkingDistanceInMinutes(userLocation, item.location);
                data.setContentText(String.format(context.getResources().getString(R.string.GeoItemsOnMap_MinWalkingApprox), String.valueOf(walkTime)));
            }
        }
        return data;
    }
}
