/*
 * Records a tap on a search result for a PoiItem. It has no fields beyond the item, and accept
 * routes it to the visitor's SelectSearchResult overload.
 */
package com.valsaren.android.base.common.analytics.actions;

import com.google.auto.value.AutoValue;
import com.valsaren.android.base.common.poi.models.PoiItem;

@AutoValue
public abstract class SelectSearchResult implements PoiItemAction {
    public static SelectSearchResult create(PoiItem item) {
        return new AutoValue_SelectSearchResult(item);
    }

    @Override
    public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }
}
