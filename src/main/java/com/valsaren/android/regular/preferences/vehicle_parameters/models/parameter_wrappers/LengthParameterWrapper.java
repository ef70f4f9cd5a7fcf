/*
 * Edits a length whose source value is in Distance.METER and shows it in unit 0 (spinner index 0)
 * or unit 4 (spinner index 1). Entered text is checked and converted back to Distance.METER with
 * two decimal places. For unit 4, a feet-and-inches entry such as 5'6" is first rewritten as
 * decimal feet.
 */
package com.valsaren.android.regular.preferences.vehicle_parameters.models.parameter_wrappers;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsaren.android.regular.preferences.vehicle_parameters.converter.Distance;
import com.valsaren.android.regular.preferences.vehicle_parameters.converter.UnitsConverter;
import com.valsaren.android.regular.preferences.vehicle_parameters.converter.UnitsNotFoundException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LengthParameterWrapper extends EditWithSpinnerWrapper<Float> {

    private static final int DECIMAL_PLACE = 2;

    @Override
    protected String convertToPreference(Float sourceValue, int units) {
        return UnitsConverter
                .from(sourceValue, Distance.METER)
                .to(Distance.getInstance(units))
                .round(DECIMAL_PLACE)
                .asString()
                .withoutUnits();
    }

    @Nullable
    @Override
    protected Float convertFromPreference(String value, int spinnerIndex) {
        // Empty text returns null, and so does text that still fails Float.parseFloat after the
        // feet rewrite. The base class reports both as a wrong format.
        if(TextUtils.isEmpty(value)) {
            return null;
        }
        final int units = toUnits(spinnerIndex);
        final String data = fixPreferenceText(value, units);
        if (!isFloat(data)) {
            return null;
        }
        return UnitsConverter
                .from(data, Distance.getInstance(units))
                .to(Distance.METER)
                .round(DECIMAL_PLACE)
                .asFloat();
    }

    private String fixPreferenceText(String data, int units) {
        // feet
        if (units == 4) {
            data = fixFeetValue(data);
        }
        return data;
    }

    @Nullable
    private String fixFeetValue(String data) {
        // Whole feet marked with ' and whole inches marked with " are each optional. 5'6" gives 5
        // + 6/12 = 5.5, which becomes "5.5". Whitespace alone matches with both groups empty and
        // becomes "0.0". Text that does not match, such as 6 or 5.5', is returned unchanged: 6
        // then parses as a plain number, and 5.5' is rejected.
        final Pattern pattern = Pattern.compile("\\s*(\\d+')?\\s*(\\d+\")?\\s*");
        final Matcher matcher = pattern.matcher(data);
        if (matcher.matches()) {
            String[] groups = new String[2];
            // find(0) runs the match again from the start. A group that took no part is null and
            // counts as 0.
            if (matcher.find(0)) {
                for (int i = 0; i < groups.length; i++) {
                    groups[i] = matcher.group(i + 1);
                }
            }
            final float feet = groups[0] == null ? 0 : Float.parseFloat(groups[0].replace("'", ""));
            final float inches = groups[1] == null ? 0 : Float.parseFloat(groups[1].replace("\"", ""));
            data = String.valueOf(feet + inches / 12);
        }
        return data;
    }

    private boolean isFloat(String data) {
        try {
            Float.parseFloat(data);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    protected String generateSummary(Context context, String value, int units) {
        // The int received is a spinner index from the base class, so toUnits maps it to a unit
        // code before formatting.
        return Distance.FORMATTER.formatWithUnits(context, value, toUnits(units));
    }

    @Override
    protected int toSpinnerIndex(int units) {
        // Only units 0 and 4 are offered. Any other unit code throws UnitsNotFoundException.
        switch (units) {
            case 0:
                return 0;
            case 4:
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
                return 4;
            default:
                throw new UnitsNotFoundException(spinnerIndex);
        }
    }
}
