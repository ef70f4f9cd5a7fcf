package com.valsaren.android.base.common.poi.models;

/**
 * A POI read back from the recents, with the times it was first and last used.
 */
public class RecentPoiItem extends PoiItem {

    /**
     * Epoch milliseconds.
     */
    public long dateCreate;
    public long dateUpdate;
}
