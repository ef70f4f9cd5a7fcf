/*
 * Holds the text row for a parking point of interest: a title, content text and two nullable
 * counts of available and total spaces. fillInDefault resets the row to visible with localized
 * default strings and both counts at zero. mergeWith then lets non-null counts from an older
 * instance of the same type replace the current ones. Setters return this so calls can be chained.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.TextViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

public class ParkingSpacesPoiData extends TextViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.ParkingSpaces;

    /**
     * Kept as Integer so mergeWith can tell an unset count (null, ignored) from a set one;
     * fillInDefault gives both 0 rather than null, so a defaulted instance always counts as set.
     */
    Integer parkingSpacesAvailableNumber;
    Integer parkingSpacesTotalNumber;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public ParkingSpacesPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        this.title = context.getString(R.string.GeoItemsOnMap_Parking_CheapestNearby);
        this.contentText = context.getString(R.string.GeoItemsOnMap_Parking_Places);
        this.visibility = View.VISIBLE;
        this.parkingSpacesAvailableNumber = 0;
        this.parkingSpacesTotalNumber = 0;
        return this;
    }

    @Override
    public void mergeWith(PoiData oldData) {
        super.mergeWith(oldData);
        // Counts are taken only from another ParkingSpacesPoiData; other types leave them
        // untouched. A non-null old count replaces the current one, so an old available count of 0
        // overwrites a newly set 5.
        if (oldData instanceof ParkingSpacesPoiData) {
            ParkingSpacesPoiData oldSpacesPoiData = (ParkingSpacesPoiData) oldData;

            if (oldSpacesPoiData.parkingSpacesAvailableNumber != null) setParkingSpacesAvailableNumber(oldSpacesPoiData.parkingSpacesAvailableNumber);
            if (oldSpacesPoiData.parkingSpacesTotalNumber != null) setParkingSpacesTotalNumber(oldSpacesPoiData.parkingSpacesTotalNumber);
        }
    }

    public Integer getParkingSpacesAvailableNumber() {
        return parkingSpacesAvailableNumber;
    }

    public ParkingSpacesPoiData setParkingSpacesAvailableNumber(Integer parkingSpacesAvailableNumber) {
        this.parkingSpacesAvailableNumber = parkingSpacesAvailableNumber;
        return this;
    }

    public Integer getParkingSpacesTotalNumber() {
        return parkingSpacesTotalNumber;
    }

    public ParkingSpacesPoiData setParkingSpacesTotalNumber(Integer parkingSpacesTotalNumber) {
        this.parkingSpacesTotalNumber = parkingSpacesTotalNumber;
        return this;
    }
}
