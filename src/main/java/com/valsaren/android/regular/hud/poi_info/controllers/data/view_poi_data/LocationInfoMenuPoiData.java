/*
 * Menu row that shows a coordinate pair in two formats, one as the title and the other as the
 * content, and can swap them. It is visible and in mode 0 by default.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.base.common.utils.LocationFormatter;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ItemViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

import java.util.Locale;

public class LocationInfoMenuPoiData extends ItemViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.LocationInfoMenu;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public LocationInfoMenuPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        visibility = View.VISIBLE;
        mode = 0;
        return this;
    }

    public LocationInfoMenuPoiData setLocation(double latitude, double longitude) {
        // The title passes each coordinate through LocationFormatter and joins the two with a
        // space.
        String title = LocationFormatter.toString(latitude) + " " + LocationFormatter.toString(longitude);
        setTitle(title);

        // The content shows raw decimal degrees to six places in the device locale. With a dot as
        // the decimal mark, 51.5 and -0.12 give 51.500000 -0.120000.
        String contentText = String.format(Locale.getDefault(),
                "%1$.6f %2$.6f",
                latitude,
                longitude);
        setContentText(contentText);
        return this;
    }

    /**
     * Swaps the title and content so the other format becomes the title; calling it twice restores
     * the first order. Nothing changes if either text is null.
     */
    public LocationInfoMenuPoiData changeLocationView() {
        if (contentText != null && title != null) {
            final String temp = title;
            setTitle(contentText);
            setContentText(temp);
        }
        return this;
    }
}
