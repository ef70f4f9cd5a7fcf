package com.valsaren.android.regular.preferences.vehicle_parameters.models.parameter_wrappers;

/**
 * A vehicle parameter's value, as the settings keep it, behind the preference that edits it.
 */
public interface IParameterWrapper<T> {

    void setSourceValue(T sourceValue);

    T getSourceValue();
}
