package com.valsaren.android.base.hud.dialogs;

import com.valsaren.android.base.common.poi.models.PoiItem;

/**
 * The choices of the location dialog: route from the start pin or from the GPS position.
 */
public interface StartLocationDialogListener {
    void onCustomLocationSelected(PoiItem poiItem);

    void onGpsLocationSelected(PoiItem poiItem);
}
