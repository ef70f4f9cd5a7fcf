/*
 * Edits a speed stored as a whole number in Speed.KILOMETERS_PER_HOUR and shown in kilometers per
 * hour or miles per hour. Conversions in both directions round to zero decimal places. Spinner
 * indexes equal unit codes.
 */
package com.valsaren.android.regular.preferences.vehicle_parameters.models.parameter_wrappers;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsaren.android.regular.preferences.vehicle_parameters.converter.Speed;
import com.valsaren.android.regular.preferences.vehicle_parameters.converter.UnitsConverter;
import com.valsaren.android.regular.preferences.vehicle_parameters.converter.UnitsNotFoundException;

public class SpeedParameterWrapper extends EditWithSpinnerWrapper<Integer> {

    /**
     * Zero decimal places match the Integer source value, which is read back with asInt.
     */
    private static final int DECIMAL_PLACE = 0;

    @Override
    protected String convertToPreference(Integer sourceValue, int units) {
        return UnitsConverter
                .from(sourceValue, Speed.KILOMETERS_PER_HOUR)
                .to(Speed.getInstance(units))
                .round(DECIMAL_PLACE)
                .asString()
                .withoutUnits();
    }

    @Nullable
    @Override
    protected Integer convertFromPreference(String value, int spinnerIndex) {
        // Only empty text returns null here. Other text goes to UnitsConverter.from, which parses
        // it with Float.valueOf before it is converted from the chosen unit back to kilometers per
        // hour.
        if(TextUtils.isEmpty(value)) {
            return null;
        }
        return UnitsConverter
                .from(value, Speed.getInstance(toUnits(spinnerIndex)))
                .to(Speed.KILOMETERS_PER_HOUR)
                .round(DECIMAL_PLACE)
                .asInt();
    }

    @Override
    protected String generateSummary(Context context, String value, int units) {
        // The int argument is a spinner index, mapped to a unit code before formatting.
        return Speed.FORMATTER.formatWithUnits(context, value, toUnits(units));
    }

    @Override
    protected int toSpinnerIndex(int units) {
        // Maps 0 (kilometers per hour) and 1 (miles per hour) to themselves. Any other value
        // throws UnitsNotFoundException.
        switch (units) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                throw new UnitsNotFoundException(units);
        }
    }

    @Override
    protected int toUnits(int spinnerIndex) {
        switch (spinnerIndex) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                throw new UnitsNotFoundException(spinnerIndex);
        }
    }
}
