package com.rentanex.android.navmiiviews.controllers.w3w;

import com.what3words.javawrapper.Coordinates;

/**
 * Value form of W3wPosition; both fields are required.
 */
final class AutoValue_W3wPosition extends W3wPosition {

  private final String threeWordAddr;
  private final Coordinates centreLatLng;

  AutoValue_W3wPosition(String threeWordAddr, Coordinates centreLatLng) {
    if (threeWordAddr == null) {
      throw new NullPointerException("Null threeWordAddr");
    }
    this.threeWordAddr = threeWordAddr;
    if (centreLatLng == null) {
      throw new NullPointerException("Null centreLatLng");
    }
    this.centreLatLng = centreLatLng;
  }

  @Override
  public String threeWordAddr() {
    return threeWordAddr;
  }

  @Override
  public Coordinates centreLatLng() {
    return centreLatLng;
  }

  @Override
  public String toString() {
    return "W3wPosition{"
        + "threeWordAddr=" + threeWordAddr + ", "
        + "centreLatLng=" + centreLatLng
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof W3wPosition) {
      W3wPosition that = (W3wPosition) o;
      return this.threeWordAddr.equals(that.threeWordAddr())
          && this.centreLatLng.equals(that.centreLatLng());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= threeWordAddr.hashCode();
    h *= 1000003;
    h ^= centreLatLng.hashCode();
    return h;
  }
}
