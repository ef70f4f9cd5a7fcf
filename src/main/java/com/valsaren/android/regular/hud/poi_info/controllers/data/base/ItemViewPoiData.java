/*
 * Extends the action view data with a display mode, a loading text and an icon, given either as a
 * drawable resource id or as a path. Merging copies each field from a source of the same kind only
 * when that field counts as set. Default-filling reads the loading text from the app's string
 * resources, so it needs a valid Context.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.base;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.valsaren.android.R;

public class ItemViewPoiData extends ActionViewPoiData {
    protected Integer mode;

    protected String loadingText;
    protected int iconId;
    protected String iconPath;

    public ItemViewPoiData setMode(Integer mode) {
        this.mode = mode;
        return this;
    }

    public ItemViewPoiData setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        return this;
    }

    public ItemViewPoiData setIconId(@DrawableRes int iconId) {
        this.iconId = iconId;
        return this;
    }

    public ItemViewPoiData setIconPath(String iconPath) {
        this.iconPath = iconPath;
        return this;
    }

    public Integer getMode() {
        return mode;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIconPath() {
        return iconPath;
    }

    @Override
    public void mergeWith(PoiData src) {
        super.mergeWith(src);
        if (src instanceof ItemViewPoiData) {
            ItemViewPoiData cast = (ItemViewPoiData) src;

            if (cast.mode != null) {
                setMode(cast.mode);
            }

            if (cast.loadingText != null) {
                setLoadingText(cast.loadingText);
            }


            // An icon id of 0 means no icon, so a source holding 0 never clears an id that is
            // already set.
            if (cast.iconId != 0) {
                setIconId(cast.iconId);
            }

            // An empty path counts the same as null. The empty default from fillInDefault
            // therefore never overwrites a real path during a merge.
            if (cast.iconPath != null && !cast.iconPath.isEmpty()) {
                setIconPath(cast.iconPath);
            }
        }
    }

    @Override
    public ItemViewPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        // Mode defaults to 1; the near-place subclasses set it to 0 again once fillData has run.
        mode = 1;
        loadingText = context.getString(R.string.GeoItemsOnMap_Searching);
        iconId = 0;
        iconPath = "";

        return this;
    }
}
