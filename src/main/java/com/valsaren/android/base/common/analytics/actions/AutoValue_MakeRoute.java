/*
 * Immutable MakeRoute action holding the POI routed to and whether the route is on foot. The
 * constructor rejects a null POI, so equals and hashCode use it without null checks.
 */
package com.valsaren.android.base.common.analytics.actions;

import com.valsaren.android.base.common.poi.models.PoiItem;

final class AutoValue_MakeRoute extends MakeRoute {

    private final PoiItem poiItem;
    private final boolean walking;

    AutoValue_MakeRoute(
            PoiItem poiItem,
            boolean walking) {
        if (poiItem == null) {
            throw new NullPointerException("Null poiItem");
        }
        this.poiItem = poiItem;
        this.walking = walking;
    }

    @Override
    public PoiItem getPoiItem() {
        return poiItem;
    }

    @Override
    public boolean isWalking() {
        return walking;
    }

    @Override
    public String toString() {
        return "MakeRoute{"
                + "poiItem=" + poiItem + ", "
                + "walking=" + walking
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equal to any MakeRoute with an equal POI and the same walking flag, read through the
        // other's getters.
        if (o instanceof MakeRoute) {
            MakeRoute that = (MakeRoute) o;
            return (this.poiItem.equals(that.getPoiItem()))
                    && (this.walking == that.isWalking());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= poiItem.hashCode();
        h *= 1000003;
        // Booleans hash as 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        h ^= walking ? 1231 : 1237;
        return h;
    }

}
