/*
 * Two distance units with their size in metres and their UnitsHelper index. Both share one
 * formatter, which takes the unit's name from UnitsHelper's string resource.
 */
package com.valsaren.android.regular.preferences.vehicle_parameters.converter;

import android.content.Context;

import com.valsaren.android.R;
import com.valsaren.android.base.common.units.UnitsHelper;

/**
 * <p/>
 * Distance units, in metres; the units index is UnitsHelper's (0 metres, 4 feet).
 */
public class Distance extends Unit {

    public static final Distance METER = new Distance(1.0, 0);
    /**
     * One foot is 0.3048 m. UnitsSelector converting 10 ft to metres computes 10 × 0.3048 / 1.0 =
     * 3.048.
     */
    public static final Distance FOOT = new Distance(0.3048, 4);

    public static final UnitFormatter FORMATTER = new UnitFormatter() {
        @Override
        public String formatWithUnits(Context context, String value, int units) {
            // The units argument picks the unit-name string, so the same formatter serves both
            // metres and feet.
            return context.getString(R.string.Global_Units_DistanceValue, value,
                    context.getString(UnitsHelper.getDistanceUnitStringRes(units)));
        }

        @Override
        public String formatWithoutUnits(String value) {
            return value;
        }
    };

    public Distance(double coefficient, int units) {
        super(coefficient, units);
    }

    @Override
    public UnitFormatter getFormatter() {
        return FORMATTER;
    }

    public static Distance getInstance(int units) {
        switch (units) {
            case 0:
                return METER;
            case 4:
                return FOOT;
            default:
                // Any index other than 0 or 4 throws at once.
                throw new UnitsNotFoundException(units);
        }
    }
}
