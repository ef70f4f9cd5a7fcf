/*
 * Weight has a single unit, tonnes, at coefficient 1.0, so converting between weights keeps the
 * value and changes only its scale.
 */
package com.valsaren.android.regular.preferences.vehicle_parameters.converter;

import android.content.Context;

import com.valsaren.android.R;

/**
 * <p/>
 * Weight units: the vehicle parameters have one, tonnes (units 0).
 */
public class Weight extends Unit {

    public static final Weight TONNES = new Weight(1.0, 0);

    public static final UnitFormatter FORMATTER = new UnitFormatter() {
        @Override
        public String formatWithUnits(Context context, String value, int units) {
            // The units argument is ignored: the text always uses the tonnes string, whatever
            // index is passed.
            return context.getString(R.string.Units_Weight_TonnesValue, value);
        }

        @Override
        public String formatWithoutUnits(String value) {
            return value;
        }
    };

    public Weight(double coefficient, int units) {
        super(coefficient, units);
    }

    @Override
    public UnitFormatter getFormatter() {
        return FORMATTER;
    }

    public static Weight getInstance(int units) {
        switch (units) {
            case 0:
                return TONNES;
            default:
                // Any index other than 0 throws UnitsNotFoundException.
                throw new UnitsNotFoundException(units);
        }
    }
}
