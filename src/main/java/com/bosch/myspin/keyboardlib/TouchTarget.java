package com.bosch.myspin.keyboardlib;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * The view of one of the app's windows shown on the mySPIN screen, which the head unit's touches
 * go to.
 */
final class TouchTarget {

    enum TargetType {
        WINDOW,
        /**
         * A dialog keeps the touches from the windows below it.
         */
        DIALOG
    }

    @NonNull private final View view;
    @NonNull private final TargetType targetType;
    private final boolean filteredLayer;

    /**
     * @param filteredLayer true for an overlay drawn on top without anti-aliasing
     */
    TouchTarget(@NonNull View view, @NonNull TargetType targetType, boolean filteredLayer) {
        this.view = view;
        this.targetType = targetType;
        this.filteredLayer = filteredLayer;
    }

    @NonNull
    View getView() {
        return view;
    }

    @NonNull
    TargetType getTargetType() {
        return targetType;
    }

    boolean isFilteredLayer() {
        return filteredLayer;
    }
}
