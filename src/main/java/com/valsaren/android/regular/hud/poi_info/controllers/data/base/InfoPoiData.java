package com.valsaren.android.regular.hud.poi_info.controllers.data.base;

/**
 * Data of the place itself, shown in the header rather than by a view of its own.
 */
public abstract class InfoPoiData extends PoiData {
    private int sortNumber = 0;

    @Override
    public void mergeWith(PoiData src) {
    }

    @Override
    public int getSortNumber() {
        return sortNumber;
    }

    @Override
    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    @Override
    public boolean hasPoiView() {
        return false;
    }
}
