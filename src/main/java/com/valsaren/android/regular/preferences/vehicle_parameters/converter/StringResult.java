package com.valsaren.android.regular.preferences.vehicle_parameters.converter;

import android.content.Context;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

/**
 * <p/>
 * Simple result class. Keep all information about converter's result: value and destination.
 * <p/>
 * In addition, contain method from converting result to string.
 */
public class StringResult extends Result {

    /**
     * Ctor of result class with value and destination.
     *
     */
    StringResult(@NotNull UnitFormatter formatter, BigDecimal value, int units) {
        // The formatter is declared non-null here, unlike in Result, so both string methods can
        // format. The null checks below still guard against a null argument.
        super(formatter, value, units);
    }

    /**
     * Convert value and units to string with units as data name.
     *
     * @param context
     */
    public String withUnits(Context context) {
        if(formatter == null) {
            throw new IllegalStateException("Formatter not found");
        }
        // The value text keeps the BigDecimal scale, so trailing zeros stay, e.g. 12.50 at two
        // places.
        return formatter.formatWithUnits(context, value.toString(), units);
    }

    /**
     * Convert value to string without units as data name.
     *
     */
    public String withoutUnits() {
        if(formatter == null) {
            throw new IllegalStateException("Formatter not found");
        }
        return formatter.formatWithoutUnits(value.toString());
    }
}
