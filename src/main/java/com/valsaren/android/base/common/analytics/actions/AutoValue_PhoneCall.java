/*
 * Immutable PhoneCall value holding a required PoiItem and an optional phone number. equals and
 * hashCode cover both fields and treat a null phone as a value of its own.
 */
package com.valsaren.android.base.common.analytics.actions;

import android.support.annotation.Nullable;

import com.valsaren.android.base.common.poi.models.PoiItem;

final class AutoValue_PhoneCall extends PhoneCall {

    private final PoiItem poiItem;
    private final String phone;

    AutoValue_PhoneCall(
            PoiItem poiItem,
            @Nullable String phone) {
        // A null item fails fast here rather than later in equals, hashCode or fillContextData.
        if (poiItem == null) {
            throw new NullPointerException("Null poiItem");
        }
        this.poiItem = poiItem;
        this.phone = phone;
    }

    @Override
    public PoiItem getPoiItem() {
        return poiItem;
    }

    @Nullable
    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "PhoneCall{"
                + "poiItem=" + poiItem + ", "
                + "phone=" + phone
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The instanceof check on the abstract type means any PhoneCall implementation with equal
        // getters compares equal.
        if (o instanceof PhoneCall) {
            PhoneCall that = (PhoneCall) o;
            return (this.poiItem.equals(that.getPoiItem()))
                    && ((this.phone == null) ? (that.getPhone() == null) : this.phone.equals(that.getPhone()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is multiplied in by 1000003 and XORed. A null phone adds 0, which agrees with
        // equals treating two null phones as equal.
        int h = 1;
        h *= 1000003;
        h ^= poiItem.hashCode();
        h *= 1000003;
        h ^= (phone == null) ? 0 : phone.hashCode();
        return h;
    }

}
