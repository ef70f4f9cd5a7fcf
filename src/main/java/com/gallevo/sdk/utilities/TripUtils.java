package com.gallevo.sdk.utilities;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.storage.DataStore;

import java.util.List;
import java.util.Locale;

public final class TripUtils {

    private TripUtils() {
    }

    /**
     * The network's country, else the locale's, upper case.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getNetworkCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.US);
    }

    /**
     * Metres summed between consecutive smoothed positions stored over the trip's span.
     */
    public static double computeDistance(DataStore db, Trip trip) {
        List<GPS> points = db.getGpsPoints(trip.timestamp, trip.timestampEnd);
        double distance = 0.0;
        for (int i = 1; i < points.size(); i++) {
            GPS from = points.get(i - 1);
            GPS to = points.get(i);
            distance += GeoUtils.distance(from.smoothedLatitude, from.smoothedLongitude,
                    to.smoothedLatitude, to.smoothedLongitude);
        }
        return distance;
    }

    /**
     * Trips keep empty ids; callers are given null for them.
     */
    public static String normalizeId(String id) {
        return TextUtils.isEmpty(id) ? null : id;
    }
}
