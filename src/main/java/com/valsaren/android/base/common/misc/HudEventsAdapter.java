package com.valsaren.android.base.common.misc;

import navmiisdk.ValsarenControl;

/**
 * A HUD events listener that ignores every event; subclasses override the ones they need.
 */
public abstract class HudEventsAdapter implements ValsarenControl.HudEventsListener {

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
