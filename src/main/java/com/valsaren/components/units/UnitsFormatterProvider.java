/*
 * Hands out one shared UnitsFormatter, built when the holder class is first initialized on the
 * first getUnitsFormatterInstance call; its settings are shared by every caller.
 */
package com.valsaren.components.units;

import android.support.annotation.NonNull;

public final class UnitsFormatterProvider {
    private UnitsFormatterProvider() {

    }

    @NonNull
    public static UnitsFormatter getUnitsFormatterInstance() {
        return UnitsFormatterHolder.S_UNITS_FORMATTER_INSTANCE;
    }

    private static class UnitsFormatterHolder {
        private static final UnitsFormatter S_UNITS_FORMATTER_INSTANCE = new UnitsFormatter();
    }
}
