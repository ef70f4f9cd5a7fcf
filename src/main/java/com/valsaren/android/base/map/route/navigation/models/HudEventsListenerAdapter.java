/*
 * Gives empty bodies for seven HudEventsListener callbacks, so a subclass overrides only the
 * events it handles. Because the class is abstract, it can only be used through a subclass.
 */
package com.valsaren.android.base.map.route.navigation.models;

import navmiisdk.ValsarenControl;

/**
 * A HudEventsListener that ignores every event, for listeners that need only some of them.
 */
public abstract class HudEventsListenerAdapter implements ValsarenControl.HudEventsListener {
    /**
     * Each override returns at once, so an event a subclass does not override has no effect.
     */
    @Override
    public void onNavigationInfoUpdated() {
    }

    @Override
    public void onIsReroutingChanged(boolean isRerouting) {
    }

    @Override
    public void onIsNightModeChanged(boolean isNightMode) {
    }

    @Override
    public void onIsGpsEnabledChanged(boolean isGpsEnabled) {
    }

    @Override
    public void onCountryIso3CodeChanged(String countryIso3Code) {
    }

    @Override
    public void onIsSecondaryDisplayConnectedChanged(boolean isConnected) {
    }

    @Override
    public void onShouldDrawTrafficOnMapChanged(boolean shouldDraw) {
    }
}
