/*
 * Contract for saving and restoring the map camera state with a Context, plus a stream that flags
 * restores.
 */
package com.valsaren.android.base.map.map_state;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public interface IMapStateController {

    Observable<Boolean> updatingMapStateEvent();

    void save(@NotNull Context context);

    void load(@NotNull Context context);
}
