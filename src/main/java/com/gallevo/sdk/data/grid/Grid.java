package com.gallevo.sdk.data.grid;

import android.content.Context;

import com.gallevo.sdk.data.GPS;

/**
 * One cell of the transit grid, a hundredth of a degree square, with what is known of it: its
 * transit lines (null when unknown) and when it was fetched and last visited.
 */
public final class Grid {

    public final Context context;
    public final long gridLat;
    public final long gridLong;
    public String info;
    public long fetchTimestamp;
    public long lastVisitTimestamp;

    /**
     * Told whether the grid's info could be had.
     */
    public interface Callback {
        void onComplete(boolean success);
    }

    public Grid(Context context, GPS gps) {
        this(context, (long) Math.floor(gps.latitude * 100), (long) Math.floor(gps.longitude * 100));
        lastVisitTimestamp = gps.timestamp;
    }

    public Grid(Context context, long gridLat, long gridLong) {
        this.context = context;
        this.gridLat = gridLat;
        this.gridLong = gridLong;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Grid && ((Grid) o).gridLat == gridLat && ((Grid) o).gridLong == gridLong;
    }

    @Override
    public int hashCode() {
        return (int) (31 * gridLat + gridLong);
    }
}
