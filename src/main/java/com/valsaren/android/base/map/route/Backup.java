/*
 * Contract for persisting one Backupable value: save it, load it back, or clear it.
 */
package com.valsaren.android.base.map.route;

import org.jetbrains.annotations.NotNull;

public interface Backup<T extends Backupable> {
    boolean save(@NotNull T backupable);

    T load();

    void clear();
}
