package com.valsaren.android.base.hud.poi_info;

import com.valsaren.android.base.common.poi.models.PoiItem;

/**
 * The add-favourite dialogs of both UIs.
 */
public interface FavouriteDialog {

    /**
     * Told the chosen type (0 favourite, 1 home, 2 work), the POI and the name given to it.
     */
    interface AddFavoriteDialogListener {
        void onAddFavouriteClick(int type, PoiItem poiItem, String title);
    }
}
