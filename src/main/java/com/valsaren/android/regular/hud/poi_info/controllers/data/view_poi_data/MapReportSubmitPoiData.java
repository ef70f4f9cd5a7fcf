/*
 * Menu row for submitting a map report, visible in mode 0 with its action off by default. fillData
 * takes its title from the string resource that the item's report type gives for submitting.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ItemViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

public class MapReportSubmitPoiData extends ItemViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.SubmitReport;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public MapReportSubmitPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        visibility = View.VISIBLE;
        mode = 0;
        showAction = false;
        return this;
    }

    /**
     * data is this same object, since fillInDefault returns this. Without report data the title
     * stays the empty default and only the defaults apply.
     */
    public MapReportSubmitPoiData fillData(Context context, PoiItem item) {
        MapReportSubmitPoiData data = fillInDefault(context);
        if (item.mapReportData != null){
            data.setTitle(context.getString(item.mapReportData.mapReportType.getSubmitTextId()));
        }
        return data;
    }
}
