/*
 * Carries one motion sensor sample as immutable fields: acceleration and gyroscope axes, roll,
 * pitch, yaw, an orientation quaternion and a proximity flag. Instances come from MotionBuilder,
 * whose public mutable fields are filled and then turned into a Motion by build(), or from the
 * copy constructor. asMapForUpload turns the angles and rates into fixed-point integers and drops
 * the quaternion. accelerationXYMagnitude derives the horizontal acceleration size.
 */
package com.gallevo.sdk.data;

import android.support.annotation.Keep;

import java.util.Map;

/**
 * POJO class representing motion sensor data as a collection of
 * accelerations, gyroscope, orientation and proximity readings
 */
public class Motion extends DataPoint2 {
  private static final String LOG_TAG = "Motion";

  public final double accelerationX;
  public final double accelerationY;
  public final double accelerationZ;
  public final double gyroscopeX;
  public final double gyroscopeY;
  public final double gyroscopeZ;
  public final double roll;
  public final double pitch;
  public final double yaw;
  public final double quaternionX;
  public final double quaternionY;
  public final double quaternionZ;
  public final double quaternionW;
  public final boolean proximity;

  /**
   * Private, so new samples are made through MotionBuilder; the timestamp is assigned directly
   * onto the inherited field.
   */
  private Motion(double accelerationX,
         double accelerationY,
         double accelerationZ,
         double gyroscopeX,
         double gyroscopeY,
         double gyroscopeZ,
         double roll,
         double pitch,
         double yaw,
         double quaternionX,
         double quaternionY,
         double quaternionZ,
         double quaternionW,
         boolean proximity,
         long timestamp) {
    this.accelerationX = accelerationX;
    this.accelerationY = accelerationY;
    this.accelerationZ = accelerationZ;
    this.gyroscopeX = gyroscopeX;
    this.gyroscopeY = gyroscopeY;
    this.gyroscopeZ = gyroscopeZ;
    this.roll = roll;
    this.pitch = pitch;
    this.yaw = yaw;
    this.quaternionX = quaternionX;
    this.quaternionY = quaternionY;
    this.quaternionZ = quaternionZ;
    this.quaternionW = quaternionW;
    this.proximity = proximity;
    this.timestamp = timestamp;
  }

  // Copy constructor for class Motion
  public Motion(Motion motion){
    // Base fields are handled by super(motion), and every sensor field of this class is then
    // copied one by one.
    super(motion);
    this.accelerationX =motion.accelerationX;
    this.accelerationY =motion.accelerationY;
    this.accelerationZ =motion.accelerationZ;
    this.gyroscopeX =motion.gyroscopeX;
    this.gyroscopeY =motion.gyroscopeY;
    this.gyroscopeZ =motion.gyroscopeZ;
    this.roll =motion.roll;
    this.pitch =motion.pitch;
    this.yaw =motion.yaw;
    this.quaternionW =motion.quaternionW;
    this.quaternionX =motion.quaternionX;
    this.quaternionY =motion.quaternionY;
    this.quaternionZ =motion.quaternionZ;
    this.proximity =motion.proximity;
  }

  @Keep
  public static Class<?> getBuilderClass() {
    return MotionBuilder.class;
  }

  /**
   * Mutable staging object: callers set the public fields in any order, then call build() or
   * buildDataPoint(). Fields that are never set stay 0 or false.
   */
  public static class MotionBuilder extends DataPointBuilder {
    public long timestamp;
    public double accelerationX;
    public double accelerationY;
    public double accelerationZ;
    public double gyroscopeX;
    public double gyroscopeY;
    public double gyroscopeZ;
    public double roll;
    public double pitch;
    public double yaw;
    public double quaternionX;
    public double quaternionY;
    public double quaternionZ;
    public double quaternionW;
    public boolean proximity;

    public Motion build() {
      return new Motion(accelerationX, accelerationY, accelerationZ, gyroscopeX, gyroscopeY,
                        gyroscopeZ, roll, pitch, yaw, quaternionX, quaternionY,
                        quaternionZ, quaternionW, proximity, timestamp);
    }

    @Override
    public DataPoint2 buildDataPoint() {
      // Lets generic code that only knows DataPointBuilder obtain a Motion.
      return build();
    }
  }

  @Override
  public boolean equals(Object o) {
    // Uses instanceof, so a subclass instance can compare equal; the doubles are compared with
    // primitive ==.
    if (o instanceof Motion) {
      Motion other = (Motion) o;
      return (super.equals(other)) &&
             (accelerationX == other.accelerationX) &&
             (accelerationY == other.accelerationY) &&
             (accelerationZ == other.accelerationZ) &&
             (gyroscopeX == other.gyroscopeX) &&
             (gyroscopeY == other.gyroscopeY) &&
             (gyroscopeZ == other.gyroscopeZ) &&
             (roll == other.roll) &&
             (pitch == other.pitch) &&
             (yaw == other.yaw) &&
             (proximity == other.proximity) &&
             (quaternionX == other.quaternionX) &&
             (quaternionY == other.quaternionY) &&
             (quaternionZ == other.quaternionZ) &&
             (quaternionW == other.quaternionW);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fields are combined with XOR, which is order-independent: swapping two field values, for
    // example roll and pitch, leaves the hash unchanged while equals still tells them apart.
    return super.hashCode() ^
           Double.valueOf(accelerationX).hashCode() ^
           Double.valueOf(accelerationY).hashCode() ^
           Double.valueOf(accelerationZ).hashCode() ^
           Double.valueOf(gyroscopeX).hashCode() ^
           Double.valueOf(gyroscopeY).hashCode() ^
           Double.valueOf(gyroscopeZ).hashCode() ^
           Double.valueOf(roll).hashCode() ^
           Double.valueOf(pitch).hashCode() ^
           Double.valueOf(yaw).hashCode() ^
           Boolean.valueOf(proximity).hashCode() ^
           Double.valueOf(quaternionX).hashCode() ^
           Double.valueOf(quaternionY).hashCode() ^
           Double.valueOf(quaternionZ).hashCode() ^
           Double.valueOf(quaternionW).hashCode();
  }

  @Override
  public Map<String,Object> asMapForUpload() {
    Map<String,Object> map = super.asMapForUpload();
    // Fixed-point scaling by one million with truncation toward zero, so 9.81 becomes 9810000 and
    // -0.0000015 becomes -1. Magnitudes above about 2147.48 saturate at the int limits.
    map.put("accelerationX", (int)(accelerationX * 1e6));
    map.put("accelerationY", (int)(accelerationY * 1e6));
    map.put("accelerationZ", (int)(accelerationZ * 1e6));
    map.put("gyroscopeX", (int)(gyroscopeX * 1e6));
    map.put("gyroscopeY", (int)(gyroscopeY * 1e6));
    map.put("gyroscopeZ", (int)(gyroscopeZ * 1e6));
    map.put("roll", (int)(roll * 1e6));
    map.put("pitch", (int)(pitch * 1e6));
    map.put("yaw", (int)(yaw * 1e6));
    map.put("proximity", proximity);
    // Removes any quaternion keys the base map may carry, so the quaternion is not uploaded even
    // though equals and hashCode use it.
    map.remove("quaternionX");
    map.remove("quaternionY");
    map.remove("quaternionZ");
    map.remove("quaternionW");
    return map;
  }

  public double accelerationXYMagnitude() {
    // Euclidean length of the X and Y components only, ignoring Z; for X = 3 and Y = 4 it returns
    // 5.
    return Math.sqrt(Math.pow(this.accelerationX, 2.0) + Math.pow(this.accelerationY, 2.0));
  }

  @Override
  public int uploadSizeBytes() {
    // Fixed estimate that does not change with the values.
    return 45;
  }
}
