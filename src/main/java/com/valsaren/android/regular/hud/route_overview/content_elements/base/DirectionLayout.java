package com.valsaren.android.regular.hud.route_overview.content_elements.base;

/**
 * A section of the route overview holding DirectionViews. Its views tell it when they leave it and
 * when their visibility changes, so it can keep its own state.
 */
public interface DirectionLayout {

    void removeDirectionView(DirectionView directionView);

    /**
     * Either visibility may be DirectionView.NULL_VISIBILITY: the view is not in this layout on
     * that side of the change.
     */
    void onViewVisibilityChanged(DirectionView directionView, int oldVisibility, int newVisibility);
}
