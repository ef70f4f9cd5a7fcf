package mivono.android.navigationsystem;

import android.location.Location;

/**
 * A source of positions that reports to its registered handlers.
 */
public interface ILocationProvider {
    void registerLocationHandler(ILocationHandler handler);

    void unregisterLocationHandler(ILocationHandler handler);

    void startLocationUpdates();

    void stopLocationUpdates();

    boolean areLocationUpdatesStarted();

    Location getLastKnownLocation();

    Location getCurrentLocation();
}
