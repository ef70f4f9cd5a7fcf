/*
 * Records a favourite toggle on a PoiItem along with its new state. accept routes it to the
 * visitor's ToggleFavourite overload, and the marshaller tracks only the case where the flag is
 * true.
 */
package com.valsaren.android.base.common.analytics.actions;

import com.google.auto.value.AutoValue;
import com.valsaren.android.base.common.poi.models.PoiItem;

@AutoValue
public abstract class ToggleFavourite implements PoiItemAction {

    public static ToggleFavourite create(PoiItem item, boolean favourite) {
        return new AutoValue_ToggleFavourite(item, favourite);
    }

    @Override
    public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }

    public abstract boolean isFavourite();
}
