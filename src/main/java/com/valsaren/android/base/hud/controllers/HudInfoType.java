package com.valsaren.android.base.hud.controllers;

/**
 * The information panel the HUD shows.
 */
public enum HudInfoType {
    Default,
    Poi,
    EniroPoiSlideUp,
    RouteCalculation,
    RouteOverview,
    RouteFreeTollRoads,
    ChangeRoute,
    Alert,
    RestoreRoute,
    SafetyCameraInfo,
    MapReportList,
    MapReportSpecific,
    Promotions,
    WalkingModeAlert
}
