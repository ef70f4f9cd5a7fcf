package com.valsaren.android.base.common.units;

import navmiisdk.ValsarenControl;

/**
 * The application's units of distance and speed, shared by all screens through one processor.
 */
public final class AppUnitsSystem {

    private static final AppUnitsSystemProcessor sProcessor = new AppUnitsSystemProcessor();

    private AppUnitsSystem() {
    }

    public static void setValsarenControl(ValsarenControl valsarenControl) {
        sProcessor.setValsarenControl(valsarenControl);
    }

    /**
     * The country that an automatic speed unit follows.
     */
    public static void setLocalCountryIso3Code(String iso3Code) {
        sProcessor.setLocalCountry(iso3Code);
    }

    public static void setOnUnitSystemChangedListener(AppUnitsSystemProcessor.OnUnitSystemChangedListener listener) {
        sProcessor.setOnUnitSystemChangedListener(listener);
    }

    /**
     * Clears the listener only while it is the given one: a HUD made since keeps its own.
     */
    public static void removeOnUnitSystemChangedListener(AppUnitsSystemProcessor.OnUnitSystemChangedListener listener) {
        if (sProcessor.getOnUnitSystemChangedListener() == listener) {
            sProcessor.setOnUnitSystemChangedListener(null);
        }
    }

    public static void setDistanceUnitSystem(int unitSystem) {
        sProcessor.setDistanceUnitSystem(unitSystem);
    }

    /**
     * METRIC or IMPERIAL; an automatic unit is resolved from the local country.
     */
    public static int getSpeedUnitSystem() {
        return sProcessor.getSpeedUnitSystem();
    }

    public static void setSpeedUnitSystem(int unitSystem) {
        sProcessor.setSpeedUnitSystem(unitSystem);
    }

    public static boolean isAutoSpeedUnitSystem() {
        return sProcessor.isAutoSpeedUnitSystem();
    }
}
