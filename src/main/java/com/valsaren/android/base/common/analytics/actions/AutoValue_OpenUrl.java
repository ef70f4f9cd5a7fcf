/*
 * Immutable OpenUrl action holding the POI and the URL opened for it. Both are required: a null
 * POI or URL throws NullPointerException in the constructor, which lets equals and hashCode call
 * their methods directly.
 */
package com.valsaren.android.base.common.analytics.actions;

import com.valsaren.android.base.common.poi.models.PoiItem;

final class AutoValue_OpenUrl extends OpenUrl {

    private final PoiItem poiItem;
    private final String url;

    AutoValue_OpenUrl(
            PoiItem poiItem,
            String url) {
        if (poiItem == null) {
            throw new NullPointerException("Null poiItem");
        }
        this.poiItem = poiItem;
        if (url == null) {
            throw new NullPointerException("Null url");
        }
        this.url = url;
    }

    @Override
    public PoiItem getPoiItem() {
        return poiItem;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "OpenUrl{"
                + "poiItem=" + poiItem + ", "
                + "url=" + url
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any OpenUrl whose POI and URL are equal, compared through its getters.
        if (o instanceof OpenUrl) {
            OpenUrl that = (OpenUrl) o;
            return (this.poiItem.equals(that.getPoiItem()))
                    && (this.url.equals(that.getUrl()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Each field is mixed in by multiplying by 1000003 and then XORing in its hash, so the
        // same POI with different URLs gives different inputs to the result.
        h *= 1000003;
        h ^= poiItem.hashCode();
        h *= 1000003;
        h ^= url.hashCode();
        return h;
    }

}
