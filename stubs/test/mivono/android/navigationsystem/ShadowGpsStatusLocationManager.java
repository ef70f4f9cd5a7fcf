/*
 * Stand-in for the device's LocationManager as Android runs it: the GpsStatus listener calls that
 * LocationManagerLocationProvider makes are blocked only for applications that target Android
 * S or later, whereas Robolectric's shadow blocks them on every API level above R. No GPS status
 * events are simulated, so the listeners are not kept. Everything else is Robolectric's
 * ShadowLocationManager.
 */
package mivono.android.navigationsystem;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {
    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        checkTargetSdk();
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        checkTargetSdk();
    }

    private static void checkTargetSdk() {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R)
            throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
    }
}
