package com.valsaren.android.regular.preferences.vehicle_parameters.converter;

import org.jetbrains.annotations.NotNull;

/**
 * <p/>
 * Converter's class.
 */
public final class UnitsConverter {

    /**
     * Create result class result for input value.
     *
     * @param from Unit of type passed as argument.
     * @param <T>  type of units which extends abstract class Unit.
     * @return result class for input values.
     */
    public static <T extends Unit> UnitsSelector<T> from(float value, @NotNull T from) {
        return new UnitsSelector<>(value, from);
    }

    public static <T extends Unit> UnitsSelector<T> from(String value, @NotNull T from) {
        // The text is parsed as a float first. Non-numeric text throws NumberFormatException, and
        // precision is limited to float from the start.
        return new UnitsSelector<>(Float.valueOf(value), from);
    }

    public static <T extends Unit> UnitsSelector<T> from(int value, @NotNull T from) {
        // Widening to float rounds ints above 2^24 (16777216) to the nearest representable value.
        return new UnitsSelector<>(value, from);
    }

    public static <T extends Unit> UnitsSelector<T> from(double value, @NotNull T from) {
        // Narrowing keeps only about seven significant digits. Values beyond float range become
        // infinity.
        return new UnitsSelector<>((float) value, from);
    }

    public static <T extends Unit> UnitsSelector<T> from(long value, @NotNull T from) {
        // Longs above 2^24 are rounded when widened to float.
        return new UnitsSelector<>(value, from);
    }
}
