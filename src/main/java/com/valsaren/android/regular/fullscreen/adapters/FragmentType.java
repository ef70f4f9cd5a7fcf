package com.valsaren.android.regular.fullscreen.adapters;

/**
 * The pages of the fullscreen HUD, one fragment each.
 */
public enum FragmentType {
    SIMPLE_DIRECTION, SIMPLE_SPEED, CLASSIC_SPEEDOMETER, MODERN_RED, MODERN_BLUE
}
