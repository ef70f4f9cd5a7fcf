/*
 * Represents one point-of-interest result in the all-in-one search list, with its view type always
 * set to ITEM. It binds the item's name, hint, icon and distance into an AllSearchView.
 */
package com.valsaren.android.in_car.search.common.models.items;

import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.in_car.search.all_in_search.AllSearchElementViewType;
import com.valsaren.android.in_car.search.all_in_search.AllSearchView;
import com.valsaren.android.in_car.search.common.models.SearchType;

public class SearchItem extends BaseSearchElement {

    private PoiItem mPoiItem;
    private float mDistance;
    private int mIcon;
    private int id;

    /**
     * One DisplayedInfo is allocated per item in the constructor and refilled on every bindView.
     */
    PoiItemHelper.DisplayedInfo info;

    public SearchItem(PoiItem poiItem, int title, float distance, int icon, SearchType type, int id) {
        mPoiItem = poiItem;
        mTitle = title;
        mDistance = distance;
        mIcon = icon;
        mType = type;
        this.id = id;
        mViewType = AllSearchElementViewType.ITEM;
        info = new PoiItemHelper.DisplayedInfo();
    }

    @Override
    public void bindView(AllSearchView view) {
        PoiItemHelper.fillDisplayedInfo(mPoiItem, info, view.getContext());
        view.setTitle(info.name);
        // The hint uses the description and falls back to the address only when the description is
        // null, not when it is empty.
        view.setHint(info.description == null ? info.address : info.description);
        view.setIcon(mIcon);
        // A distance of 0 or less shows as an empty string. A value such as 1500 is formatted by
        // HudDataConverter with the view's context.
        view.setDistance(mDistance > 0 ? HudDataConverter.toStringDistance(mDistance, view.getContext()) : "");
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    @Override
    public PoiItem getPoiItem() {
        return mPoiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        mPoiItem = poiItem;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
