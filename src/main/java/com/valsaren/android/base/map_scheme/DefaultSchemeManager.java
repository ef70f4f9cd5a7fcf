/*
 * Picks a map scheme name from day or night and the walking-mode setting, then loads it on the map
 * control only when it differs from the scheme already shown. Subclasses change which names are
 * chosen by overriding the four protected getters, while updateScheme and the load check stay
 * shared.
 */
package com.valsaren.android.base.map_scheme;

import android.text.TextUtils;

import navmiisdk.ValsarenControl;

public class DefaultSchemeManager implements SchemeManager {
    protected static final String DAY_DEFAULT_CAR = "Day-Car@2x";
    protected static final String DAY_DEFAULT_PEDESTRIAN = "Day-Pedestrian@2x";
    protected static final String NIGHT_DEFAULT_CAR = "Night-Car@2x";
    protected static final String NIGHT_DEFAULT_PEDESTRIAN = "Night-Pedestrian@2x";
    protected static final String DAY_ENIRO = "Eniro-Car-Day@2x";
    protected static final String DAY_ENIRO_PEDESTRIAN = "Eniro-Day-Pedestrian@2x";

    /**
     * Map control that setScheme reads the current scheme from and loads new schemes into; set
     * once by the constructor.
     */
    private ValsarenControl valsarenControl;

    public DefaultSchemeManager(ValsarenControl valsarenControl) {
        this.valsarenControl = valsarenControl;
    }

    @Override
    public void updateScheme(boolean isNight) {
        String scheme;
        if (!isNight) {
            // The walking-mode flag is read from static settings on the map control class rather
            // than from this instance. Example: isNight false with walking mode on selects the day
            // walking scheme.
            scheme = ValsarenControl.getSettings().getWalkingMode()
                    ? getDayWalkScheme()
                    : getDayCarScheme();
        } else {
            scheme = ValsarenControl.getSettings().getWalkingMode()
                    ? getNightWalkScheme()
                    : getNightCarScheme();
        }

        setScheme(scheme, valsarenControl);
    }

    private void setScheme(String schemeName, ValsarenControl map) {
        // Skips the reload when the name already matches, so repeated calls with an unchanged
        // day/night state do no work; TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(map.getCurrentMapScheme(), schemeName)) {
            return;
        }

        map.loadMapScheme(schemeName);
    }

    protected String getDayCarScheme() {
        return DAY_DEFAULT_CAR;
    }

    protected String getDayWalkScheme() {
        return DAY_DEFAULT_PEDESTRIAN;
    }

    protected String getNightCarScheme() {
        return NIGHT_DEFAULT_CAR;
    }

    protected String getNightWalkScheme() {
        return NIGHT_DEFAULT_PEDESTRIAN;
    }
}
