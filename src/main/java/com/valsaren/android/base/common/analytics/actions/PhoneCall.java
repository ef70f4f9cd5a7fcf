/*
 * Records a phone call to a PoiItem. create passes the number to the generated class, which
 * rejects a null item. accept routes the action to the visitor's PhoneCall overload.
 */
package com.valsaren.android.base.common.analytics.actions;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.valsaren.android.base.common.poi.models.PoiItem;

@AutoValue
public abstract class PhoneCall implements PoiItemAction {

    public static PhoneCall create(PoiItem item, String phone) {
        return new AutoValue_PhoneCall(item, phone);
    }

    @Override
    public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * May be null; equals and hashCode in the generated class handle that case.
     */
    @Nullable
    public abstract String getPhone();
}
