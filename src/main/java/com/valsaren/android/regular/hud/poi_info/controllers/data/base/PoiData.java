package com.valsaren.android.regular.hud.poi_info.controllers.data.base;

import android.content.Context;

import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

/**
 * One element's data in the POI slide-up. Fields left null are unset: mergeWith copies only the
 * set ones, so a partial update leaves the rest as they were.
 */
public abstract class PoiData {

    public abstract void mergeWith(PoiData src);

    /**
     * Sets every field to the value the element shows when nothing else is known.
     */
    public abstract PoiData fillInDefault(Context context);

    public abstract PoiElementType getType();

    public abstract int getSortNumber();

    public abstract void setSortNumber(int sortNumber);

    /**
     * Whether a view of the slide-up shows this data.
     */
    public abstract boolean hasPoiView();

    /**
     * The name the element shows; null for elements that have none.
     */
    public String getName() {
        return null;
    }
}
