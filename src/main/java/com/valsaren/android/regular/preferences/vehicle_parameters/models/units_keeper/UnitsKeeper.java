/*
 * Keeps a registry of key and holder pairs and copies each holder's integer units value to and
 * from the given SharedPreferences, one int per key. Callers register holders first. saveAll then
 * writes every current value in one editor batch, and loadAll pushes the stored values back into
 * the holders.
 */
package com.valsaren.android.regular.preferences.vehicle_parameters.models.units_keeper;

import android.content.SharedPreferences;
import android.util.Pair;

import com.valsaren.android.base.common.utils.PreferencesUtils;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class UnitsKeeper implements IUnitsKeeper {
    /**
     * Pairs compare by both key and holder, so re-adding the same pair is ignored. The same key
     * with a different holder is kept twice, and when saving, the write iterated last wins.
     */
    @NotNull private final Set<Pair<String, IUnitsHolder>> holders = new HashSet<>();

    @NotNull private final SharedPreferences sharedPreferences;

    public UnitsKeeper(@NotNull SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void putUnitsHolder(@NotNull String key, @NotNull IUnitsHolder unitsHolder) {
        holders.add(new Pair<>(key, unitsHolder));
    }

    @Override
    public void saveAll() {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        for (final Pair<String, IUnitsHolder> holder : holders) {
            editor.putInt(holder.first, holder.second.getUnits());
        }
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so an immediate loadAll sees the new values.
        editor.apply();
    }

    @Override
    public void loadAll() {
        for (final Pair<String, IUnitsHolder> holder : holders) {
            final int loadedUnits = PreferencesUtils.getInt(sharedPreferences, holder.first);
            holder.second.setUnits(loadedUnits);
        }
    }
}
