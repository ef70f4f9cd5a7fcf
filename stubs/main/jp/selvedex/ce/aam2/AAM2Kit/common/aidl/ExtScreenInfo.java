// Stand-in for the Pioneer AAM2 kit's ExtScreenInfo (the kit is not served); it carries nothing.
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtScreenInfo implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
