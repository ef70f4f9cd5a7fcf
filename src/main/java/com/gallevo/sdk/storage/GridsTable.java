package com.gallevo.sdk.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallevo.sdk.data.grid.Grid;

/**
 * The transit grids looked up so far, in the SDK's database (table "grids").
 */
public final class GridsTable {

    /**
     * A grid fetched longer ago than this is fetched again.
     */
    public static final long GRID_VALIDITY_MILLIS = 7L * 24 * 60 * 60 * 1000;

    static final String CREATE = "CREATE TABLE grids (gridLat INTEGER NOT NULL, gridLong INTEGER NOT NULL,"
            + " info TEXT, fetchTimestamp INTEGER NOT NULL, lastVisitTimestamp INTEGER NOT NULL,"
            + " PRIMARY KEY (gridLat, gridLong))";

    public final SQLiteDatabase db;

    GridsTable(SQLiteDatabase db) {
        this.db = db;
    }

    public static String[] getSelectionArgs(Grid grid) {
        return new String[]{String.valueOf(grid.gridLat), String.valueOf(grid.gridLong)};
    }

    /**
     * The stored grid of the same cell, or null.
     */
    public Grid findGrid(Grid grid) {
        Cursor cursor = db.query("grids", new String[]{"info", "fetchTimestamp", "lastVisitTimestamp"},
                "gridLat = ? AND gridLong = ?", getSelectionArgs(grid), null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Grid found = new Grid(grid.context, grid.gridLat, grid.gridLong);
            found.info = cursor.getString(0);
            found.fetchTimestamp = cursor.getLong(1);
            found.lastVisitTimestamp = cursor.getLong(2);
            return found;
        } finally {
            cursor.close();
        }
    }
}
