/*
 * Routing result for a cleared route, carrying only the Cause passed in.
 */
package com.valsaren.android.base.map.route.routing.models;

import org.jetbrains.annotations.NotNull;

public class ClearResult extends RoutingResult {

    public ClearResult(@NotNull Cause cause) {
        super(cause);
    }
}
