/*
 * Holds a gravity vector reading as mutable X, Y and Z doubles. It supports copying, value
 * equality, and an upload map in which each axis becomes a fixed-point integer.
 */
package com.gallevo.sdk.data;

import java.util.Map;

/**
 * POJO class representing RawGravity readings
 */
public class RawGravity extends DataPoint2 {
  private static final String LOG_TAG = "RawGravity";

  public double gravityX;
  public double gravityY;
  public double gravityZ;

  /**
   * Leaves every axis at 0.0 for callers to assign.
   */
  public RawGravity() {
    // Default constructor
  }

  // Copy constructor for class RawGravity
  public RawGravity(RawGravity rawGravity) {
    super(rawGravity);
    this.gravityX = rawGravity.gravityX;
    this.gravityY = rawGravity.gravityY;
    this.gravityZ = rawGravity.gravityZ;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof RawGravity) {
      RawGravity other = (RawGravity) o;
      return (super.equals(other)) &&
             (gravityX == other.gravityX) &&
             (gravityY == other.gravityY) &&
             (gravityZ == other.gravityZ);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Equal objects share all compared fields, so the XOR of their field hashes also matches.
    return super.hashCode() ^
           Double.valueOf(gravityX).hashCode() ^
           Double.valueOf(gravityY).hashCode() ^
           Double.valueOf(gravityZ).hashCode();
  }

  @Override
  public Map<String,Object> asMapForUpload() {
    Map<String,Object> map = super.asMapForUpload();
    // Each axis is multiplied by one million and truncated before being stored as an int, so -1.25
    // becomes -1250000.
    map.put("gravityX", (int)(gravityX * 1e6));
    map.put("gravityY", (int)(gravityY * 1e6));
    map.put("gravityZ", (int)(gravityZ * 1e6));
    return map;
  }

  @Override
  public int uploadSizeBytes() {
    return 20;  // gravityX,Y,Z(4) + timestamp(8) (store as int to save space)
  }
}
