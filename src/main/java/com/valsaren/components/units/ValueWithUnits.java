/*
 * Carries one formatted quantity: a display string with its unit code and a numeric value with its
 * own unit code, and it can be passed between Android components as a Parcelable.
 */
package com.valsaren.components.units;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public final class ValueWithUnits implements android.os.Parcelable {
    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<ValueWithUnits> CREATOR = new Creator<ValueWithUnits>() {
        @Override
        public ValueWithUnits createFromParcel(Parcel in) {
            return new ValueWithUnits(in);
        }

        @Override
        public ValueWithUnits[] newArray(int size) {
            return new ValueWithUnits[size];
        }
    };

    private String value;
    private int units;

    private float numberValue;
    private int numberUnits;

    /**
     * -1 in each code and in the number marks a value not yet set.
     */
    public ValueWithUnits() {
        this.value = "";
        this.units = -1;
        this.numberValue = -1;
        this.numberUnits = -1;
    }

    /**
     * Only the text and its unit are set here; numberValue and numberUnits keep Java's default 0,
     * not -1.
     */
    public ValueWithUnits(@NonNull String value, int units) {
        this.value = value;
        this.units = units;
    }

    protected ValueWithUnits(Parcel in) {
        value = in.readString();
        // All fields come from the parcel, in the order writeToParcel writes them.
        units = in.readInt();
        numberValue = in.readFloat();
        numberUnits = in.readInt();
    }  @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in the Parcel
        // constructor.
        dest.writeString(value);
        dest.writeInt(units);
        dest.writeFloat(numberValue);
        dest.writeInt(numberUnits);
    }

    @NonNull
    public String getValue() {
        return value;
    }

    public void setValue(@NonNull String value) {
        this.value = value;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public float getNumberValue() {
        return numberValue;
    }

    public void setNumberValue(float numberValue) {
        this.numberValue = numberValue;
    }

    public int getNumberUnits() {
        return numberUnits;
    }

    public void setNumberUnits(int numberUnits) {
        this.numberUnits = numberUnits;
    }
}
