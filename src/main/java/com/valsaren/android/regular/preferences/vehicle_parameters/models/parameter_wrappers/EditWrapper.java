package com.valsaren.android.regular.preferences.vehicle_parameters.models.parameter_wrappers;

import android.preference.EditTextPreference;
import android.preference.Preference;

/**
 * A parameter edited as plain text: it listens to the preference it is bound to.
 */
public interface EditWrapper<T> extends IParameterWrapper<T>, Preference.OnPreferenceChangeListener {

    void bindPreference(EditTextPreference preference);

    void unbindPreference();
}
