/*
 * Holds an optional route selector as a content item under a fixed tag; there is no setter, so the
 * selector stays as given to the constructor.
 */
package com.valsaren.android.base.hud.contents_v2.elements;

import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.map.route.routing.RouteSelector;

import org.jetbrains.annotations.Nullable;

public class RouteFreeTollRoadsContent implements ContentManager.Content {

    public static String TAG = "RouteFreeTollRoadsContent";

    /**
     * Callers must handle null from the getter.
     */
    @Nullable
    private RouteSelector selector;

    public RouteFreeTollRoadsContent(@Nullable RouteSelector selector) {
        this.selector = selector;
    }

    @Nullable
    public RouteSelector getSelector() {
        return selector;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
