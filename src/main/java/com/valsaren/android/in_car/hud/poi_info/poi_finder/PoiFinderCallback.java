package com.valsaren.android.in_car.hud.poi_info.poi_finder;

/**
 * A search a PoiFinder started, as its start call returns it.
 */
public interface PoiFinderCallback {
}
