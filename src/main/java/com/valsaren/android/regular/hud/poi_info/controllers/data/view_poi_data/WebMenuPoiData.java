/*
 * Holds the web-address row of a POI's menu: setUrl stores the address, makes it the row's title
 * and shows the row, while fillInDefault hides it again; mergeWith copies in another instance's
 * address only when that instance has one.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ItemViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

import navmiisdk.ValsarenControl;

/**
 * Menu row with the place's web address; its title is the address.
 */
public class WebMenuPoiData extends ItemViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.WebInfo;
    protected ValsarenControl.PoiItemUrl url;

    public ValsarenControl.PoiItemUrl getUrl() {
        return url;
    }

    /**
     * The url must not be null, since its text becomes the title.
     */
    public WebMenuPoiData setUrl(ValsarenControl.PoiItemUrl url) {
        this.url = url;
        title = url.getUrl();
        visibility = View.VISIBLE;
        return this;
    }

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public void mergeWith(PoiData src) {
        super.mergeWith(src);
        // A source with no address leaves the address already here in place.
        if (src instanceof WebMenuPoiData && ((WebMenuPoiData) src).url != null) {
            setUrl(((WebMenuPoiData) src).url);
        }
    }

    /**
     * Hidden until it has an address.
     */
    @Override
    public WebMenuPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        visibility = View.GONE;
        mode = 0;
        return this;
    }
}
