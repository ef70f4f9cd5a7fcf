package com.valsaren.android.regular.preferences.vehicle_parameters.converter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.jetbrains.annotations.NotNull;

/**
 * <p/>
 * A value in its source units, converted to the units chosen with {@link #to(Unit)} and rounded
 * with {@link #round(int)}, then read as a number or as a {@link StringResult}.
 */
public final class UnitsSelector<T extends Unit> {

    private BigDecimal value;
    private T units;

    UnitsSelector(float value, @NotNull T from) {
        this.value = new BigDecimal(Float.toString(value));
        this.units = from;
    }

    public UnitsSelector<T> to(@NotNull T to) {
        value = value.multiply(BigDecimal.valueOf(units.coefficient))
                .divide(BigDecimal.valueOf(to.coefficient), 10, RoundingMode.HALF_UP);
        units = to;
        return this;
    }

    /**
     * Half up, to the given number of decimal places.
     */
    public UnitsSelector<T> round(int decimalPlaces) {
        value = value.setScale(decimalPlaces, RoundingMode.HALF_UP);
        return this;
    }

    public StringResult asString() {
        if (units.getFormatter() == null) {
            throw new Result.FormatterNotFoundException();
        }
        return new StringResult(units.getFormatter(), value, units.units);
    }

    public float asFloat() {
        return value.floatValue();
    }

    public int asInt() {
        return value.intValue();
    }
}
