/*
 * Holds the list of picture URLs and keeps the element's visibility in step with it, hidden for an
 * empty list. Merging copies a non-null list from the source and recomputes the visibility after
 * the parent's merge has run.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

import java.util.ArrayList;
import java.util.List;

/**
 * The place's pictures, shown while there are any.
 */
public class ImagesPoiData extends ViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.Images;
    protected List<String> imageUrls;

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public ImagesPoiData setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        // Needs a non-null list; e.g. an empty list gives GONE and a list of one URL gives
        // VISIBLE.
        visibility = imageUrls.isEmpty() ? View.GONE : View.VISIBLE;
        return this;
    }

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public void mergeWith(PoiData src) {
        // setImageUrls runs after the parent's merge, so the visibility it computes is the one
        // that remains.
        super.mergeWith(src);
        if (src instanceof ImagesPoiData && ((ImagesPoiData) src).imageUrls != null) {
            setImageUrls(((ImagesPoiData) src).imageUrls);
        }
    }

    @Override
    public ImagesPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        // Starts with an empty list, so the defaults leave the element hidden.
        setImageUrls(new ArrayList<>());
        return this;
    }
}
