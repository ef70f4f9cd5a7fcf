/*
 * Carries an opaque speed limit byte payload with a timestamp, and sizes its upload from the
 * payload length.
 */
package com.gallevo.sdk.data;

import android.support.annotation.Keep;

public class SpeedLimitDataPoint extends DataPoint2 {
  private static final String LOG_TAG = "SpeedLimitDataPoint";

  public byte[] speedLimitData;

  @Keep
  public SpeedLimitDataPoint() {
    super();
  }

  public SpeedLimitDataPoint(long timestamp,
                             byte[] speedLimitData) {
    this.timestamp = timestamp;
    this.speedLimitData = speedLimitData;
  }

  @Override
  public int uploadSizeBytes() {
    // A null payload counts as 0 bytes, so the minimum is the 8 timestamp bytes.
    int len = 0;
    if (speedLimitData != null) {
      len += speedLimitData.length;
    }
    len += 8; // timestamp
    return len;
  }
}
