/*
 * Carries a saved route plan and its mode as a content item, along with flags and extras set
 * later. Construction marks the content as needing restore and not closed. Callers then clear the
 * restore flag, mark it closed, and attach an address or a route selector through setters. The
 * plan itself has no setter, so it stays as given to the constructor.
 */
package com.valsaren.android.base.hud.contents_v2.elements;

import android.support.annotation.Nullable;

import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RouteSelector;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class RestoreRouteContent implements ContentManager.Content {

    public static String TAG = "RestoreRouteContent";

    /**
     * Starts false, but the only constructor sets it true, so every new instance begins as needing
     * restore.
     */
    private boolean isNeedToRestore = false;
    private boolean isClosed = false;
    @NotNull
    private RoutePlan restoredPlan;
    /**
     * Stays null until setAddress is called.
     */
    private ValsarenControl.Address address;
    private int mode;
    /**
     * Stays null until setRouteSelector is called, so the getter may return null.
     */
    @Nullable
    private RouteSelector routeSelector;

    public RestoreRouteContent(@NotNull RoutePlan restoredPlan, int mode) {
        this.restoredPlan = restoredPlan;
        this.isNeedToRestore = true;
        this.mode = mode;
    }

    public boolean isNeedToRestore() {
        return isNeedToRestore;
    }

    public void setNeedToRestore(boolean needToRestore) {
        this.isNeedToRestore = needToRestore;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    @NotNull
    public RoutePlan getRestoredPlan() {
        return restoredPlan;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ValsarenControl.Address getAddress() {
        return address;
    }

    public void setAddress(ValsarenControl.Address address) {
        this.address = address;
    }

    public RouteSelector getRouteSelector() {
        return routeSelector;
    }

    public void setRouteSelector(RouteSelector routeSelector) {
        this.routeSelector = routeSelector;
    }
}
