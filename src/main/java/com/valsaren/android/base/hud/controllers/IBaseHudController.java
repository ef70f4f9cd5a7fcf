package com.valsaren.android.base.hud.controllers;

import navmiisdk.ValsarenControl;

/**
 * What a HUD controller hears from the SDK: the HUD events and the traffic bitmap of the route.
 */
public interface IBaseHudController extends ValsarenControl.HudEventsListener,
        ValsarenControl.TrafficJamOnRouteEventListener {
}
