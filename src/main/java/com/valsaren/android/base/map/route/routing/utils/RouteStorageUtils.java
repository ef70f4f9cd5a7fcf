package com.valsaren.android.base.map.route.routing.utils;

/**
 * Whether the HUD should try to restore the stored route; set when the application starts, cleared
 * once the HUD has tried.
 */
public final class RouteStorageUtils {
    private static boolean shouldTryToRestoreRoute;

    private RouteStorageUtils() {
    }

    public static boolean shouldTryToRestoreRoute() {
        return shouldTryToRestoreRoute;
    }

    public static void setShouldTryToRestoreRoute(boolean value) {
        shouldTryToRestoreRoute = value;
    }
}
