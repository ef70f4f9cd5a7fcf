/*
 * Stores one screen tap as an immutable timestamp, integer angle and in-app flag. A tap can be
 * built directly or through PhoneScreenTapBuilder, and equality checks angle and inApp on top of
 * the base check.
 */
package com.gallevo.sdk.data;

import android.support.annotation.Keep;

/**
 * POJO class representing a tap on the phone screen
 */

public class PhoneScreenTap extends DataPoint2 {
  private static final String LOG_TAG = "PhoneScreenTap";

  public final int angle;
  public final boolean inApp;

  public PhoneScreenTap(long timestamp, int angle, boolean inApp) {
    this.timestamp = timestamp;
    this.angle = angle;
    this.inApp = inApp;
  }

  @Keep
  public static Class<?> getBuilderClass() {
    return PhoneScreenTapBuilder.class;
  }

  /**
   * The builder's public fields stay 0 and false until set. build() reads them at call time, so
   * one builder can produce several taps.
   */
  public static class PhoneScreenTapBuilder extends DataPointBuilder {
    public long timestamp;
    public int angle;
    public boolean inApp;

    public final PhoneScreenTap build() {
      return new PhoneScreenTap(timestamp, angle, inApp);
    }

    @Override
    public final DataPoint2 buildDataPoint() {
      return build();
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    PhoneScreenTap that = (PhoneScreenTap) o;

    if (angle != that.angle) return false;
    return inApp == that.inApp;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Standard 31-multiplier chain: with a base hash h, angle 90 and inApp true, the result is 31
    // * (31 * h + 90) + 1.
    result = 31 * result + angle;
    result = 31 * result + (inApp ? 1 : 0);
    return result;
  }

  @Override
  public int uploadSizeBytes() {
    return 13;  // timestamp(8) + angle(4) + inApp(1)
  }
}
