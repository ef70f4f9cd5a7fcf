package com.valsaren.android.base.hud.controllers;

/**
 * What the HUD is showing the map for: browsing it, free driving, or navigating a route.
 */
public enum HudMode {
    BROWSE,
    FREE_DRIVING,
    NAVIGATION
}
