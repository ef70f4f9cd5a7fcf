/*
 * Records a route request for a PoiItem, with a walking flag; create hands both to the generated
 * value class. accept dispatches to the visitor's MakeRoute overload, and the marshaller there
 * does not read the walking flag.
 */
package com.valsaren.android.base.common.analytics.actions;

import com.google.auto.value.AutoValue;
import com.valsaren.android.base.common.poi.models.PoiItem;

@AutoValue
public abstract class MakeRoute implements PoiItemAction {

    public static MakeRoute create(PoiItem item, boolean walking) {
        return new AutoValue_MakeRoute(item, walking);
    }

    @Override
    public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }

    public abstract boolean isWalking();
}
