/*
 * Adds a nullable showAction flag to the text view data, and takes part in the merge and default
 * passes in which each level first runs its superclass.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.base;

import android.content.Context;

public class ActionViewPoiData extends TextViewPoiData {
    /**
     * Null means unset, so merging a source that leaves it null keeps the current value.
     */
    protected Boolean showAction;

    public ActionViewPoiData setShowAction(Boolean showAction) {
        this.showAction = showAction;
        return this;
    }

    public Boolean getShowAction() {
        return showAction;
    }

    @Override
    public void mergeWith(PoiData src) {
        super.mergeWith(src);
        if (src instanceof ActionViewPoiData) {
            ActionViewPoiData cast = (ActionViewPoiData) src;
            if (cast.showAction != null) {
                setShowAction(cast.showAction);
            }
        }
    }

    @Override
    public ActionViewPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        // Set after the super call, so a defaulted object always has false here and not null.
        showAction = false;
        return this;
    }
}
