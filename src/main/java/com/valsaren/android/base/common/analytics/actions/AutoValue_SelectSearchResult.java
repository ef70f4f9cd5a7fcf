/*
 * Immutable SelectSearchResult action holding the POI chosen from search results. The constructor
 * throws NullPointerException on a null POI, so equality and hashing use it directly.
 */
package com.valsaren.android.base.common.analytics.actions;

import com.valsaren.android.base.common.poi.models.PoiItem;

final class AutoValue_SelectSearchResult extends SelectSearchResult {

    private final PoiItem poiItem;

    AutoValue_SelectSearchResult(
            PoiItem poiItem) {
        if (poiItem == null) {
            throw new NullPointerException("Null poiItem");
        }
        this.poiItem = poiItem;
    }

    @Override
    public PoiItem getPoiItem() {
        return poiItem;
    }

    @Override
    public String toString() {
        return "SelectSearchResult{"
                + "poiItem=" + poiItem
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equal to any SelectSearchResult with an equal POI, whatever its concrete class.
        if (o instanceof SelectSearchResult) {
            SelectSearchResult that = (SelectSearchResult) o;
            return (this.poiItem.equals(that.getPoiItem()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // With only one field and h starting at 1, the hash is 1000003 XOR the POI's hash.
        h *= 1000003;
        h ^= poiItem.hashCode();
        return h;
    }

}
