/*
 * Mirrors a stored source value and unit code into an EditTextWithSpinnerPreference, whose text
 * shows the value in that unit and whose spinner selects the unit. Subclasses supply both
 * conversions, the summary text and the mapping between unit codes and spinner indexes. The
 * wrapper can outlive its preference: unbindPreference keeps the shown text and spinner index, and
 * the next bindPreference restores them unless a setter has cleared them.
 */
package com.valsaren.android.regular.preferences.vehicle_parameters.models.parameter_wrappers;

import android.content.Context;
import android.preference.Preference;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.widget.Toast;

import com.valsaren.android.R;
import com.valsaren.android.regular.preferences.elements.EditTextWithSpinnerPreference;
import com.valsaren.android.regular.preferences.vehicle_parameters.models.units_keeper.IUnitsHolder;

public abstract class EditWithSpinnerWrapper<T> implements IParameterWrapper<T>,
        IUnitsHolder,
        Preference.OnPreferenceChangeListener {

    @Nullable
    private EditTextWithSpinnerPreference preference;

    private int units;
    private T sourceValue;

    /**
     * Null means the next bind rebuilds the display from sourceValue and units.
     */
    private Pair<String, Integer> savedState = null;

    public void bindPreference(EditTextWithSpinnerPreference preference) {
        this.preference = preference;
        this.preference.setOnPreferenceChangeListener(this);
        // A saved state is restored as is rather than recomputed, which keeps the text that was
        // left on screen.
        if(savedState == null) {
            updatePreferenceValues();
        } else {
            preference.setText(savedState.first);
            preference.setSpinnerItemIndex(savedState.second);
            updateSummary();
        }
    }

    public void unbindPreference() {
        if(preference == null) {
            return;
        }
        savedState = new Pair<>(preference.getText(), preference.getSpinnerItemIndex());
        preference.setOnPreferenceChangeListener(null);
        preference = null;
    }

    /**
     * A preference trying to save a new user inputs.
     */
    @Override
    public boolean onPreferenceChange(Preference p, Object o) {
        if(preference == null) {
            return false;
        }
        // The text and spinner index come from the unconfirmed values, not from the Object
        // argument, because the conversion needs both.
        final Pair<String, Integer> unconfirmedValues = preference.getUnconfirmedValues();
        if(unconfirmedValues == null) {
            throw new IllegalStateException("UnconfirmedValues from " + p.getKey() + " is null. WTF?");
        }

        final String unconfirmedText = unconfirmedValues.first;
        final int unconfirmedSpinnerIndex = unconfirmedValues.second;
        final T newSourceValue = convertFromPreference(unconfirmedText, unconfirmedSpinnerIndex);
        // The text is unusable, so a toast reports the wrong format. Returning false makes Android
        // keep the old preference state, and sourceValue and units stay unchanged.
        if(newSourceValue == null) {
            Toast.makeText(p.getContext(), R.string.Global_Notifications_Error_WrongFormat, Toast.LENGTH_SHORT).show();
            return false;
        }
        sourceValue = newSourceValue;
        units = toUnits(unconfirmedSpinnerIndex);
        p.setSummary(generateSummary(p.getContext(), unconfirmedValues.first, unconfirmedValues.second));
        return true;
    }

    @Override
    public void setSourceValue(T sourceValue) {
        this.sourceValue = sourceValue;
        /**
         * Reset saved states from destroyed preference.
         * Otherwise old units and its value will be used to convert new value
         */
        savedState = null;
        updatePreferenceValues();
    }

    @Override
    public T getSourceValue() {
        return sourceValue;
    }

    @Override
    public void setUnits(int units) {
        // Clearing the saved state makes a later bind recompute the text in the new unit. The
        // summary is refreshed even when the unit is unchanged and nothing is recalculated.
        savedState = null;
        recalculateWithUnits(units);
        updateSummary();
    }

    @Override
    public int getUnits() {
        return units;
    }

    private void updatePreferenceValues() {
        if(preference == null) {
            return;
        }
        // The spinner index and the text both come from the current units field, so they name the
        // same unit.
        int spinnerItem = toSpinnerIndex(units);
        preference.setSpinnerItemIndex(spinnerItem);
        preference.setText(convertToPreference(sourceValue, units));
        updateSummary();
    }

    private void updateSummary() {
        if(preference == null) {
            return;
        }
        // The int passed to generateSummary is a spinner index, not a unit code.
        preference.setSummary(generateSummary(preference.getContext(), preference.getText(), preference.getSpinnerItemIndex()));
    }

    private void recalculateWithUnits(int units) {
        // The same unit means no recalculation. this.units is assigned before
        // updatePreferenceValues because that method reads it.
        if (this.units == units) {
            return;
        }
        this.units = units;
        updatePreferenceValues();
    }

    protected abstract int toSpinnerIndex(int units);

    /**
     * Convert source value to string preferences
     *
     * @param sourceValue
     * @param units
     * @return String value to preferences
     */
    protected abstract String convertToPreference(T sourceValue, int units);

    /**
     * Convert preferences to source values
     *
     * @param value
     * @param units
     * @return Source value of parameter.
     */
    @Nullable
    protected abstract T convertFromPreference(String value, int units);

    /**
     * Generate a string summary
     *
     * @param value
     * @param units
     * @return String summary of preference
     */
    protected abstract String generateSummary(Context context, String value, int units);

    protected abstract int toUnits(int spinnerIndex);
}
