package com.valsaren.android.regular.preferences.vehicle_parameters.converter;

import android.content.Context;

import com.valsaren.android.R;
import com.valsaren.android.base.common.units.UnitsHelper;

/**
 * <p/>
 * Speed units.
 *
 */
public class Speed extends Unit {

    /*
     * Concrete implementations of Speed's.
     */
    public static Speed KILOMETERS_PER_HOUR = new Speed(1.0f, 0);
    /**
     * The second argument is the units index that getInstance maps back to this constant.
     */
    public static Speed MILES_PER_HOUR = new Speed(1.60934f, 1);

    public static final UnitFormatter FORMATTER = new UnitFormatter() {
        @Override
        public String formatWithUnits(Context context, String value, int units) {
            // A non-positive id means there is no label for these units. Fall back to the label
            // for units 0 rather than pass an invalid id to getString.
            int resId = UnitsHelper.getSpeedUnitStringRes(units);
            resId = resId <= 0 ? UnitsHelper.getSpeedUnitStringRes(0) : resId;
            return context.getString(R.string.Global_Units_SpeedValue, value, context.getString(resId));
        }

        @Override
        public String formatWithoutUnits(String value) {
            // No label is added, so the value text passes through unchanged.
            return value;
        }
    };

    /**
     * Ctor with coefficient and units.
     *
     * @param coefficient coefficient of current speed.
     * @param units       units of current speed.
     */
    public Speed(float coefficient, int units) {
        super(coefficient, units);
    }

    @Override
    public UnitFormatter getFormatter() {
        return FORMATTER;
    }

    /**
     * Provide concrete implementation of Speed.
     *
     * @param units units of Speed.
     * @return result speed.
     */
    public static Speed getInstance(int units) {
        // Only units 0 and 1 are supported. Any other index throws, so spinner-derived indexes
        // must map into this range.
        switch (units) {
            case 0:
                return KILOMETERS_PER_HOUR;
            case 1:
                return MILES_PER_HOUR;
            default:
                throw new UnitsNotFoundException(units);
        }
    }
}
