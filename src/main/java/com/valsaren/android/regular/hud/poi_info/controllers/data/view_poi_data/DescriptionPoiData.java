/*
 * Ties the description element's visibility to its text: setting a content text shows the element
 * only when the text is non-empty, and the defaults start it hidden.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaren.android.regular.hud.poi_info.controllers.data.base.TextViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

/**
 * The place's description, shown while it has any text.
 */
public class DescriptionPoiData extends TextViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.Description;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public DescriptionPoiData setContentText(String contentText) {
        super.setContentText(contentText);
        // Null or empty text gives GONE, and any other text gives VISIBLE.
        visibility = TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE;
        return this;
    }

    @Override
    public DescriptionPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        // Set after the parent's defaults, so the row starts hidden until a text arrives.
        visibility = View.GONE;
        return this;
    }
}
