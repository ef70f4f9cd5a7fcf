/*
 * Records that a PoiItem's URL was opened. create builds the generated value class and accept
 * dispatches to the visitor's OpenUrl overload, which the marshaller reports as a homepage lead.
 */
package com.valsaren.android.base.common.analytics.actions;

import com.google.auto.value.AutoValue;
import com.valsaren.android.base.common.poi.models.PoiItem;

@AutoValue
public abstract class OpenUrl implements PoiItemAction {
    public static OpenUrl create(PoiItem item, String url) {
        return new AutoValue_OpenUrl(item, url);
    }

    @Override
    public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }

    public abstract String getUrl();
}
