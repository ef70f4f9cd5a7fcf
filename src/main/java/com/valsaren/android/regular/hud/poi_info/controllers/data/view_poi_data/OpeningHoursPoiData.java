/*
 * Opening-hours row that adds nullable opening and closing times to the action view data. It is
 * hidden with its action enabled by default. Merging copies each time from another opening-hours
 * row when that time is non-null.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ActionViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

import java.util.Date;

public class OpeningHoursPoiData extends ActionViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.OpeningHours;

    /**
     * Dates are stored as passed in and returned as they are, so changing one outside this class
     * also changes the value held here.
     */
    protected Date closingTime;
    protected Date openingTime;

    public OpeningHoursPoiData setClosingTime(Date closingTime) {
        this.closingTime = closingTime;
        return this;
    }

    public OpeningHoursPoiData setOpeningTime(Date openingTime) {
        this.openingTime = openingTime;
        return this;
    }

    public Date getClosingTime() {
        return closingTime;
    }

    public Date getOpeningTime() {
        return openingTime;
    }

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public void mergeWith(PoiData src) {
        super.mergeWith(src);
        if (src instanceof OpeningHoursPoiData) {
            OpeningHoursPoiData cast = (OpeningHoursPoiData) src;
            if (cast.closingTime != null) {
                setClosingTime(cast.closingTime);
            }
            if (cast.openingTime != null) {
                setOpeningTime(cast.openingTime);
            }
        }
    }

    @Override
    public OpeningHoursPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        // Hidden by default, unlike the menu rows; a merge or setVisibility must make it visible.
        visibility = View.GONE;
        showAction = true;
        // Both times default to the moment fillInDefault runs, so they are never null afterwards.
        // A defaulted source therefore overwrites the target's times when merged.
        closingTime = new Date();
        openingTime = new Date();
        return this;
    }
}
