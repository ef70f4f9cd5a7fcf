/*
 * Swaps in alternative day car and day walking scheme names; night schemes and loading stay as
 * inherited.
 */
package com.valsaren.android.base.map_scheme;

import navmiisdk.ValsarenControl;

public class EniroSchemeManager extends DefaultSchemeManager {

    public EniroSchemeManager(ValsarenControl valsarenControl) {
        super(valsarenControl);
    }

    @Override
    protected String getDayCarScheme() {
        return DAY_ENIRO;
    }

    @Override
    protected String getDayWalkScheme() {
        return DAY_ENIRO_PEDESTRIAN;
    }

}
