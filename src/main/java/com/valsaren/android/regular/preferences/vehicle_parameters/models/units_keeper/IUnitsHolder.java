package com.valsaren.android.regular.preferences.vehicle_parameters.models.units_keeper;

/**
 * Holds the units index a value is shown in.
 */
public interface IUnitsHolder {

    void setUnits(int units);

    int getUnits();
}
