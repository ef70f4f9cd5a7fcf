/*
 * Gives SDK parts one path for replaying stored sensor series through the same four callbacks that
 * live data reaches. The series are merged into one list, stably sorted by timestamp and
 * dispatched by type, so subclasses see replayed points in the order they were taken.
 */
package com.gallevo.sdk.storage;

import com.gallevo.sdk.data.DataPoint2;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A part of the SDK that takes a trip's sensor data, live or replayed from the store.
 */
public abstract class GallevoComponent {

    protected abstract void onGps(GPS gps);

    protected abstract void onMotion(Motion motion);

    protected abstract void onScreenTap(PhoneScreenTap tap);

    protected abstract void onHighFreqGps(HighFreqGps gps);

    /**
     * Feeds the stored series, any of them null, merged in time order; at equal times fixes come
     * first.
     */
    public void replay(DataSeries<GPS> gps, DataSeries<Motion> motion, DataSeries<PhoneScreenTap> taps,
                       DataSeries<HighFreqGps> highFreqGps) {
        List<DataPoint2> points = new ArrayList<DataPoint2>();
        // The array order sets the order before the sort, and Collections.sort is stable, so at
        // equal timestamps fixes are followed by high frequency fixes, then motion, then taps.
        for (DataSeries<?> series : new DataSeries<?>[]{gps, highFreqGps, motion, taps}) {
            if (series != null) {
                points.addAll(series.points);
            }
        }
        Collections.sort(points, new Comparator<DataPoint2>() {
            @Override
            public int compare(DataPoint2 a, DataPoint2 b) {
                return Long.compare(a.timestamp, b.timestamp);
            }
        });
        for (DataPoint2 point : points) {
            // HighFreqGps is a GPS subtype, so it is tested first; otherwise high frequency fixes
            // would reach onGps. Points of any other type are skipped.
            if (point instanceof HighFreqGps) {
                onHighFreqGps((HighFreqGps) point);
            } else if (point instanceof GPS) {
                onGps((GPS) point);
            } else if (point instanceof Motion) {
                onMotion((Motion) point);
            } else if (point instanceof PhoneScreenTap) {
                onScreenTap((PhoneScreenTap) point);
            }
        }
    }
}
