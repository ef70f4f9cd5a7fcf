package com.valsaren.android.regular.preferences.vehicle_parameters.converter;

/**
 * <p/>
 * A unit of one quantity: its size in the quantity's base unit (the coefficient) and its units
 * index, as the settings and UnitsHelper number them.
 */
public abstract class Unit {

    final double coefficient;

    final int units;

    public Unit(double coefficient, int units) {
        this.coefficient = coefficient;
        this.units = units;
    }

    /**
     * Writes values of this unit's quantity as text.
     */
    public abstract UnitFormatter getFormatter();
}
