/*
 * Gives a GPS fix a distinct runtime type. Its builder assembles an ordinary GPS through the
 * inherited builder logic and then copies every field into the subclass.
 */
package com.gallevo.sdk.data;

import android.support.annotation.Keep;

public class HighFreqGps extends GPS {
  private static final String LOG_TAG = "HighFreqGps";

  @Keep
  public static Class<?> getBuilderClass() {
    return HighFreqGpsBuilder.class;
  }

  public static class HighFreqGpsBuilder extends GPSBuilder {
    @Override
    public final GPS buildGps() {
      return build();
    }

    @Override
    public final DataPoint2 buildDataPoint() {
      return build();
    }

    public HighFreqGpsBuilder() {
      super();
    }

    public HighFreqGpsBuilder(GPS gps) {
      super(gps);
    }

    public final HighFreqGps build() {
      // Calls super.buildGps() rather than buildGps(), because the override above routes back here
      // and would recurse without end.
      return new HighFreqGps(super.buildGps());
    }
  }

  private HighFreqGps(GPS gps) {
    super(gps.latitude, gps.longitude, gps.altitude, gps.rawSpeed, gps.heading, gps.course,
          gps.horizontalAccuracy, gps.verticalAccuracy, gps.estimatedSpeed, gps.smoothedLatitude,
          gps.smoothedLongitude, gps.timestamp);
  }
}
