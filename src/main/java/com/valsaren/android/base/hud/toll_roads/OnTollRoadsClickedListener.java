/*
 * Receives the two answers to a toll-road prompt, positive or negative, each with a RouteSelector
 * that may be null.
 */
package com.valsaren.android.base.hud.toll_roads;

import com.valsaren.android.base.map.route.routing.RouteSelector;

import org.jetbrains.annotations.Nullable;

public interface OnTollRoadsClickedListener {

    void onTollRoadsPositiveClicked(@Nullable RouteSelector routeSelector);

    void onTollRoadsNegativeClicked(@Nullable RouteSelector routeSelector);
}
