/*
 * Menu row for calling a place, holding the phone number next to the item view fields. It is
 * hidden and in mode 0 by default. Merging copies a non-null phone from another call row after the
 * inherited fields.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ItemViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

public class CallMenuPoiData extends ItemViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.CallInfo;
    protected String phone;

    public String getPhone() {
        return phone;
    }

    /**
     * While no title is set, the number doubles as the title. After fillInDefault the title is an
     * empty string and not null, so this no longer applies.
     */
    public CallMenuPoiData setPhone(String phone) {
        this.phone = phone;
        if (title == null){
            title = phone;
        }
        return this;
    }

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public void mergeWith(PoiData src) {
        super.mergeWith(src);
        if (src instanceof CallMenuPoiData) {
            CallMenuPoiData cast = (CallMenuPoiData) src;
            // Runs after super.mergeWith, so any title merged from src is already in place when
            // setPhone checks it.
            if (cast.phone != null) {
                setPhone(cast.phone);
            }
        }
    }

    @Override
    public CallMenuPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        visibility = View.GONE;
        mode = 0;
        phone = "";
        return this;
    }
}
