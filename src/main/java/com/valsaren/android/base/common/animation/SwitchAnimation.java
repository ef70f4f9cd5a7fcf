package com.valsaren.android.base.common.animation;

/**
 * The view switch animation, as the application's views know it.
 */
public interface SwitchAnimation extends com.rentanex.android.navmiiviews.views.animation.SwitchAnimation {
}
