/*
 * Carries one optional route selector as a content item that the content manager identifies by its
 * fixed tag.
 */
package com.valsaren.android.base.hud.contents_v2.elements;

import android.support.annotation.Nullable;

import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.map.route.routing.RouteSelector;

public class ChangeRouteContent implements ContentManager.Content{

    public static final String TAG = "ChangeRouteContent";

    /**
     * May be null at construction and can be swapped later through the setter, so callers of the
     * getter must check it.
     */
    @Nullable
    private RouteSelector selector;

    public ChangeRouteContent(@Nullable RouteSelector selector ) {
        this.selector = selector;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public RouteSelector getRouteSelector() {
        return selector;
    }

    public void setRouteSelector( RouteSelector selector ) {
        this.selector = selector;
    }

}
