package com.valsaren.android.regular.preferences.vehicle_parameters.models.units_keeper;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the units of several holders, each under its own preference key.
 */
public interface IUnitsKeeper {

    void putUnitsHolder(@NotNull String key, @NotNull IUnitsHolder unitsHolder);

    void saveAll();

    void loadAll();
}
