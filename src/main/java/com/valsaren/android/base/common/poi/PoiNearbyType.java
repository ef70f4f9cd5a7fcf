package com.valsaren.android.base.common.poi;

/**
 * The kinds of places looked for near a position or along the route.
 */
public enum PoiNearbyType {
    Fuel,
    Food,
    Parking,
    Restaurant,
    CafeBar
}
