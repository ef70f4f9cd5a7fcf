package com.valsaren.android.base.hud.dialogs;

import com.valsaren.android.base.common.poi.models.PoiItem;

/**
 * The choices of the dialog shown when a route is asked for while one exists.
 */
public interface OnCreateRouteDialogListener {
    void onRemakeRouteClick(PoiItem poiItem);

    void onAddWaypointToRouteClick(PoiItem poiItem);

    void onAddWaypointAfterStart(PoiItem poiItem);

    void onAddWaypointBeforeFinish(PoiItem poiItem);
}
