/*
 * Holds a route plan as a content item under a fixed tag.
 */
package com.valsaren.android.base.hud.contents_v2.elements;

import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.map.route.routing.RoutePlan;

public class WalkingModeContent implements ContentManager.Content {
    public static String TAG = "WalkingModeContent";

    /**
     * Public and without accessors, so callers read and replace it directly.
     */
    public RoutePlan routePlan;

    public WalkingModeContent(RoutePlan routePlan) {
        this.routePlan = routePlan;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
