/*
 * Records the start of navigation to a PoiItem; create wraps the item in the generated value
 * class. accept routes it to the visitor's StartNavigation overload.
 */
package com.valsaren.android.base.common.analytics.actions;

import com.google.auto.value.AutoValue;
import com.valsaren.android.base.common.poi.models.PoiItem;

@AutoValue
public abstract class StartNavigation implements PoiItemAction {
    public static StartNavigation create(PoiItem item) {
        return new AutoValue_StartNavigation(item);
    }

    @Override
    public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }
}
