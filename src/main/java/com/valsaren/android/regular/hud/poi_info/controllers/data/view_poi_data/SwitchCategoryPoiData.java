/*
 * Carries a visible text row tied to a PoiItemCategory that the panel can switch to. fillData is
 * the path that sets the category, while fillInDefault only restores the base defaults and
 * visibility. mergeWith carries a non-null category over from an older instance of this type.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.TextViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

public class SwitchCategoryPoiData extends TextViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.SwitchCategoryInfo;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    private PoiItemCategory poiItemCategory;

    @Override
    public SwitchCategoryPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        this.visibility = View.VISIBLE;
        return this;
    }

    /**
     * Applies the base defaults directly instead of this class's fillInDefault, which adds only
     * the same visibility; a null category is stored as given and can later be filled by
     * mergeWith.
     */
    public SwitchCategoryPoiData fillData(Context context, PoiItemCategory poiItemCategory) {
        super.fillInDefault(context);
        this.visibility = View.VISIBLE;
        this.poiItemCategory = poiItemCategory;
        return this;
    }

    public PoiItemCategory getPoiItemCategory() {
        return poiItemCategory;
    }

    public SwitchCategoryPoiData setPoiItemCategory(PoiItemCategory poiItemCategory) {
        this.poiItemCategory = poiItemCategory;
        return this;
    }

    @Override
    public void mergeWith(PoiData oldData) {
        super.mergeWith(oldData);

        // The old category wins whenever it is non-null, so a category just set by fillData is
        // replaced by the older one; a null old category leaves the current value.
        if (oldData instanceof SwitchCategoryPoiData) {
            SwitchCategoryPoiData oldSwitchCategoryPoiData = (SwitchCategoryPoiData) oldData;
            if (oldSwitchCategoryPoiData.poiItemCategory != null) {
                setPoiItemCategory(oldSwitchCategoryPoiData.poiItemCategory);
            }
        }
    }
}
