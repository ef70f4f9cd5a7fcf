/*
 * Contract for a point-of-interest category: the theme attribute and string resources it needs for
 * display, whether it shows a header, and a priority value.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.type;

import android.support.annotation.AttrRes;
import android.support.annotation.StringRes;

interface PoiCategory {

    @AttrRes int getDivider();

    @StringRes int getCategoryTitle();

    @StringRes int getInfoTitle();

    boolean shouldShowHeader();

    int getPriority();

}
