package com.valsaren.android.base.hud.controllers;

import android.graphics.Bitmap;

/**
 * HUD state kept by the application, so a recreated HUD controller starts from the last country,
 * route bitmap, route presence and night mode.
 */
public class SourceHudData {
    private String countryISOCode;
    private Bitmap routeBitmap;
    private boolean hasRoute;
    private boolean nightMode;

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public Bitmap getRouteBitmap() {
        return routeBitmap;
    }

    public void setRouteBitmap(Bitmap routeBitmap) {
        this.routeBitmap = routeBitmap;
    }

    public boolean hasRoute() {
        return hasRoute;
    }

    public void setHasRoute(boolean hasRoute) {
        this.hasRoute = hasRoute;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
