package com.valsaren.android.in_car.hud.route_overview.factory;

import navmiisdk.ValsarenControl;

/**
 * A view showing one route of the overview.
 */
public interface RouteView {

    void setData(ValsarenControl.RouteInfo data);

    void setId(int id);
}
