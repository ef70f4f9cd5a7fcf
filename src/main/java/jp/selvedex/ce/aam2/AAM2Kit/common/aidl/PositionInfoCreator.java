/*
 * Rebuilds GpsLocationData from a Parcel for the Parcelable framework; createFromParcel and
 * newArray simply delegate to readFromParcel and createArray.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class PositionInfoCreator
  implements Parcelable.Creator<GpsLocationData>
{
  public GpsLocationData readFromParcel(Parcel parcel)
  {
    GpsLocationData data = new GpsLocationData();
    // Reads must follow the writer's order exactly: one field out of place shifts every later
    // value, for example turning speed into part of a double.
    data.latitude = parcel.readDouble();
    data.longitude = parcel.readDouble();
    data.altitude = parcel.readDouble();
    data.speed = parcel.readFloat();
    data.bearing = parcel.readFloat();
    data.type = parcel.readByte();
    data.time = parcel.readLong();
    data.status = parcel.readByte();
    return data;
  }
  
  public GpsLocationData[] createArray(int size)
  {
    // The array starts with every slot null.
    return new GpsLocationData[size];
  }
  
  @Override
  public GpsLocationData createFromParcel(Parcel parcel)
  {
    return readFromParcel(parcel);
  }
  
  @Override
  public GpsLocationData[] newArray(int size)
  {
    return createArray(size);
  }
}
