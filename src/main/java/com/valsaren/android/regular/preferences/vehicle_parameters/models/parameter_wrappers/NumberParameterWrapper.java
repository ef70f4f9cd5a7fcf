/*
 * Keeps an integer parameter and mirrors it into an EditTextPreference, registering itself as that
 * preference's change listener while bound. The text and the summary both show the plain number,
 * and setSourceValue pushes a new value into the bound preference.
 */
package com.valsaren.android.regular.preferences.vehicle_parameters.models.parameter_wrappers;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class NumberParameterWrapper implements EditWrapper<Integer> {

    @Nullable private EditTextPreference preference;

    private int value = 0;

    @Override
    public void bindPreference(EditTextPreference preference) {
        this.preference = preference;
        this.preference.setOnPreferenceChangeListener(this);
        updatePreferenceText();
    }

    @Override
    public void unbindPreference() {
        if(preference == null) {
            return;
        }
        preference.setOnPreferenceChangeListener(null);
        preference = null;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String val = String.valueOf(newValue);
        // Empty text is refused, which leaves the value and summary unchanged. Any other text is
        // parsed with Integer.valueOf and also becomes the summary.
        if(TextUtils.isEmpty(val)) {
            return false;
        }
        this.value = Integer.valueOf(val);
        updateSummary(val);
        return true;
    }

    @Override
    public void setSourceValue(Integer value) {
        this.value = value;
        updatePreferenceText();
    }

    @Override
    public Integer getSourceValue() {
        return value;
    }

    private void updateSummary(String newValue) {
        if(preference == null) {
            return;
        }
        preference.setSummary(newValue);
    }

    private void updatePreferenceText() {
        // While unbound, only the field changes. The next bindPreference writes it into the text
        // and summary.
        if(preference == null) {
            return;
        }
        String val = String.valueOf(value);
        preference.setText(val);
        updateSummary(val);
    }
}
