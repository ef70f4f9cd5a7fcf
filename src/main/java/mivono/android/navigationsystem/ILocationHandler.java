package mivono.android.navigationsystem;

import android.location.Location;

/**
 * Receives what a location provider hears: positions, raw NMEA sentences and the provider's state.
 */
public interface ILocationHandler {
    void onLocationUpdated(Location location);

    void onNmeaReceived(long timestamp, String data);

    void onLocationProviderEnabled();

    void onLocationProviderDisabled();

    void onLocationProviderFailed();
}
