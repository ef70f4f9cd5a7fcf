/*
 * Holds one GPS-derived sample (a smoothed position, a computed course and the raw speed) on top
 * of the base data point. It adds value equality, a matching hash and a fixed upload size
 * estimate.
 */
package com.gallevo.sdk.data;

/**
 * POJO class representing observed features based on GPS data
 */
public class GPSDerivedFeature extends DataPoint2 {
  private static final String LOG_TAG = "GPSDerivedFeature";

  public double smoothedLatitude;
  public double smoothedLongitude;
  public double computedCourse;
  public double rawSpeed;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    GPSDerivedFeature that = (GPSDerivedFeature) o;

    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees with
    // the doubleToLongBits values hashed below.
    if (Double.compare(that.smoothedLatitude, smoothedLatitude) != 0) return false;
    if (Double.compare(that.smoothedLongitude, smoothedLongitude) != 0) return false;
    if (Double.compare(that.computedCourse, computedCourse) != 0) return false;
    return Double.compare(that.rawSpeed, rawSpeed) == 0;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    long temp;
    temp = Double.doubleToLongBits(smoothedLatitude);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(smoothedLongitude);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(computedCourse);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(rawSpeed);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public int uploadSizeBytes() {
    // Fixed estimate: four 8-byte doubles plus an 8-byte timestamp give 40.
    return 40;
  }
}
