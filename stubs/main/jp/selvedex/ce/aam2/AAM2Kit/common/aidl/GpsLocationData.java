// Stand-in for the Pioneer AAM2 kit's GpsLocationData (the kit is not served): a position
// parcelled in the order PositionInfoCreator reads it.
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class GpsLocationData implements Parcelable {
    public static final Parcelable.Creator<GpsLocationData> CREATOR = new PositionInfoCreator();

    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float bearing;
    public byte type;
    public long time;
    public byte status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeDouble(altitude);
        parcel.writeFloat(speed);
        parcel.writeFloat(bearing);
        parcel.writeByte(type);
        parcel.writeLong(time);
        parcel.writeByte(status);
    }
}
