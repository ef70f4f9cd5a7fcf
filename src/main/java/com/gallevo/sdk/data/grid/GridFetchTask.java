package com.gallevo.sdk.data.grid;

import android.content.Context;

import com.gallevo.sdk.storage.GridsTable;
import com.gallevo.sdk.utilities.Logger2;

/**
 * Fetches a grid's transit lines from the SDK's grid service and keeps them in the grids table.
 * That service is the SDK maker's and can't be reached from this build, so no grid info is had:
 * the fetch ends unsuccessful and the grid stays unknown.
 */
public final class GridFetchTask implements Runnable {

    private final Grid grid;
    private final Grid.Callback callback;

    public GridFetchTask(Grid grid, String sdkKey, GridsTable gridsTable, Context context, Grid.Callback callback) {
        this.grid = grid;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger2.log("GridFetchTask", "run", "no grid service for grid %d,%d", grid.gridLat, grid.gridLong);
        callback.onComplete(false);
    }
}
