/*
 * Immutable ToggleFavourite action holding the POI and its favourite flag. A null POI throws
 * NullPointerException in the constructor, so equals and hashCode use it without checks.
 */
package com.valsaren.android.base.common.analytics.actions;

import com.valsaren.android.base.common.poi.models.PoiItem;

final class AutoValue_ToggleFavourite extends ToggleFavourite {

    private final PoiItem poiItem;
    private final boolean favourite;

    AutoValue_ToggleFavourite(
            PoiItem poiItem,
            boolean favourite) {
        if (poiItem == null) {
            throw new NullPointerException("Null poiItem");
        }
        this.poiItem = poiItem;
        this.favourite = favourite;
    }

    @Override
    public PoiItem getPoiItem() {
        return poiItem;
    }

    @Override
    public boolean isFavourite() {
        return favourite;
    }

    @Override
    public String toString() {
        return "ToggleFavourite{"
                + "poiItem=" + poiItem + ", "
                + "favourite=" + favourite
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equal to any ToggleFavourite with an equal POI and the same flag, so the same POI with
        // the flag true and with it false gives two unequal actions.
        if (o instanceof ToggleFavourite) {
            ToggleFavourite that = (ToggleFavourite) o;
            return (this.poiItem.equals(that.getPoiItem()))
                    && (this.favourite == that.isFavourite());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= poiItem.hashCode();
        h *= 1000003;
        // 1231 stands for true and 1237 for false, as in Boolean.hashCode.
        h ^= favourite ? 1231 : 1237;
        return h;
    }

}
