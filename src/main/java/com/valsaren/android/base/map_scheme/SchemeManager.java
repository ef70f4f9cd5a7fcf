/*
 * Contract for switching the map scheme between day and night.
 */
package com.valsaren.android.base.map_scheme;

public interface SchemeManager {
    void updateScheme(boolean isNight);
}
