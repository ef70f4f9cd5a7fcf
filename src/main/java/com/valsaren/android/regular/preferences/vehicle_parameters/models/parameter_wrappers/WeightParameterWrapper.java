/*
 * Edits a weight whose source value is in Weight.TONNES and rounds it to one decimal place in both
 * directions. Only unit code 0 at spinner index 0 is supported.
 */
package com.valsaren.android.regular.preferences.vehicle_parameters.models.parameter_wrappers;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsaren.android.regular.preferences.vehicle_parameters.converter.UnitsConverter;
import com.valsaren.android.regular.preferences.vehicle_parameters.converter.UnitsNotFoundException;
import com.valsaren.android.regular.preferences.vehicle_parameters.converter.Weight;

public class WeightParameterWrapper extends EditWithSpinnerWrapper<Float> {

    /**
     * One decimal place is applied both when the value is shown and when it is stored.
     */
    private static final int DECIMAL_PLACE = 1;

    @Override
    protected String convertToPreference(Float sourceValue, int units) {
        return UnitsConverter
                .from(sourceValue, Weight.TONNES)
                .to(Weight.getInstance(units))
                .round(DECIMAL_PLACE)
                .asString()
                .withoutUnits();
    }

    @Nullable
    @Override
    protected Float convertFromPreference(String value, int spinnerIndex) {
        // Only empty text returns null here. Other text is parsed with Float.valueOf inside
        // UnitsConverter.from and converted from the selected unit back to Weight.TONNES.
        if(TextUtils.isEmpty(value)) {
            return null;
        }
        return UnitsConverter
                .from(value, Weight.getInstance(toUnits(spinnerIndex)))
                .to(Weight.TONNES)
                .round(DECIMAL_PLACE)
                .asFloat();
    }

    @Override
    protected String generateSummary(Context context, String value, int units) {
        // toUnits turns the spinner index received from the base class into a unit code.
        return Weight.FORMATTER.formatWithUnits(context, value, toUnits(units));
    }

    @Override
    protected int toSpinnerIndex(int units) {
        // Any unit code other than 0 throws UnitsNotFoundException, and so does any spinner index
        // other than 0 in toUnits.
        switch (units) {
            case 0:
                return 0;
            default:
                throw new UnitsNotFoundException(units);
        }
    }

    @Override
    protected int toUnits(int spinnerIndex) {
        switch (spinnerIndex) {
            case 0:
                return 0;
            default:
                throw new UnitsNotFoundException(spinnerIndex);
        }
    }
}
