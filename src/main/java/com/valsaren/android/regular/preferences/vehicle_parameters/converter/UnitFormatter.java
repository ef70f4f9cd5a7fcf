package com.valsaren.android.regular.preferences.vehicle_parameters.converter;

import android.content.Context;

/**
 * <p/>
 * Writes a converted value as text, with or without the name of its units.
 */
public interface UnitFormatter {

    String formatWithUnits(Context context, String value, int units);

    String formatWithoutUnits(String value);
}
