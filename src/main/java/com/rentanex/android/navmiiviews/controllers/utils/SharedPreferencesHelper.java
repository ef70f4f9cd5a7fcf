/*
 * Parses preference values stored as strings into booleans, ints and floats. A null or empty
 * string gives the type's default constant, and a string that fails to parse gives zero or false.
 */
package com.rentanex.android.navmiiviews.controllers.utils;

import android.text.TextUtils;

public class SharedPreferencesHelper {

    public static final String STRING_DEFAULT_VALUE = "";
    public static final float FLOAT_DEFAULT_VALUE = 0;
    public static final int INT_DEFAULT_VALUE = 0;
    public static final boolean BOOLEAN_DEFAULT_VALUE = false;

    public static boolean toBooleanDefault(String sharedPreference) {
        if (TextUtils.isEmpty(sharedPreference)) {
            return BOOLEAN_DEFAULT_VALUE;
        }
        boolean value = false;
        try {
            // Boolean.valueOf never throws. Any text other than a case-insensitive "true" gives
            // false, so "yes" and "1" both read as false.
            value = Boolean.valueOf(sharedPreference);
        } catch (Exception ignored) {

        }
        return value;
    }

    public static int toIntDefault(String sharedPreference) {
        if (TextUtils.isEmpty(sharedPreference)) {
            return INT_DEFAULT_VALUE;
        }
        int value = 0;
        try {
            // A non-integer or out-of-range string such as "12.5" or "abc" throws
            // NumberFormatException here, and that exception leaves the value at 0.
            value = Integer.valueOf(sharedPreference);
        } catch (Exception ignored) {

        }
        return value;
    }

    public static float toFloatDefault(String sharedPreference) {
        if (TextUtils.isEmpty(sharedPreference)) {
            return FLOAT_DEFAULT_VALUE;
        }
        float value = 0;
        try {
            value = Float.valueOf(sharedPreference);
        } catch (Exception ignored) {

        }
        return value;
    }

    public static String toStringDefault(String sharedPreference) {
        if (TextUtils.isEmpty(sharedPreference)) {
            return STRING_DEFAULT_VALUE;
        }
        return sharedPreference;
    }
}
