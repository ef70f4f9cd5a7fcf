package com.valsaren.android.regular.preferences.vehicle_parameters.converter;

/**
 * <p/>
 * A units index that the quantity does not have.
 */
public class UnitsNotFoundException extends RuntimeException {

    public UnitsNotFoundException(int units) {
        super("Units not found: " + units);
    }
}
