package com.valsaren.android.regular.preferences.vehicle_parameters.converter;

import android.support.annotation.Nullable;

import java.math.BigDecimal;

/**
 * <p/>
 * Converter result class.
 *
 */
public class Result {

    /**
     * Result converter's value.
     */
    final BigDecimal value;

    /**
     * Destination to which the value has converted.
     */
    final int units;

    /**
     * Null when built through the public constructors. Only package code can attach a formatter,
     * which is how StringResult gets one.
     */
    @Nullable
    protected final UnitFormatter formatter;

    /**
     * Ctor of result class with value and destination.
     *
     * @param formatter formatter of destination's value converter.
     * @param value     value of converter.
     * @param units     destination of converter.
     */
    Result(@Nullable UnitFormatter formatter, BigDecimal value, int units) {
        this.formatter = formatter;
        this.value = value;
        this.units = units;
    }

    /**
     * Ctor of result class with value and destination.
     *
     * @param value value of Result as String.
     * @param units destination of Result.
     */
    public Result(String value, int units) {
        // The text is parsed exactly as written. A string that is not a number throws
        // NumberFormatException here.
        this(new BigDecimal(value), units);
    }

    /**
     * Ctor of result class with value and destination.
     *
     * @param value value of Result.
     * @param units destination of Result.
     */
    public Result(BigDecimal value, int units) {
        this(null, value, units);
    }

    /**
     * Unchecked, so callers of conversion code need no throws clause for it.
     */
    public static class FormatterNotFoundException extends RuntimeException {
        public FormatterNotFoundException() {
            super("Formatter not found. If you want to convert result to String, need to use FORMATTER from class called Unit" +
                    " or asString(UnitsFormatter) from SimpleResult");
        }
    }
}
