/*
 * Immutable snapshot of the map camera that MapStateController writes to JSON and reads back.
 */
package com.valsaren.android.base.map.map_state;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

final class MapState {
    @NotNull
    final ValsarenControl.MapCoord location;
    /**
     * Gson uses the field names as JSON keys, so renaming a field stops earlier saved states from
     * loading.
     */
    final boolean isSnapped;
    final float zoom;
    final float rotation;

    public MapState(@NotNull ValsarenControl.MapCoord location, boolean snapped, float zoom, float rotation) {

        this.location = location;
        isSnapped = snapped;
        this.zoom = zoom;
        this.rotation = rotation;
    }
}
