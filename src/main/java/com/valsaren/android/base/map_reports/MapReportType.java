/*
 * Describes each map report category and turns a filled MapReportSpecificContent into the SDK
 * report class for that category. The category chooses the report class and the SDK enum for the
 * subtype. The content supplies the coordinate, address, comment and road side. MAP_ERROR takes no
 * road side, and SAFETY_CAMERA also takes a speed limit converted to km/h. UNDEFINED lists no
 * events and yields no report.
 */
package com.valsaren.android.base.map_reports;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.valsaren.android.R;
import com.valsaren.android.base.common.units.AppUnitsSystem;
import com.valsaren.android.base.common.units.UnitsHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import navmiisdk.mapreports.reports.MapReport;
import navmiisdk.mapreports.reports.MapReportAccident;
import navmiisdk.mapreports.reports.MapReportHazard;
import navmiisdk.mapreports.reports.MapReportMapError;
import navmiisdk.mapreports.reports.MapReportPolice;
import navmiisdk.mapreports.reports.MapReportRoadWorks;
import navmiisdk.mapreports.reports.MapReportSafetyCamera;
import navmiisdk.mapreports.reports.MapReportTraffic;
import navmiisdk.mapreports.reporttypes.AccidentType;
import navmiisdk.mapreports.reporttypes.HazardType;
import navmiisdk.mapreports.reporttypes.MapErrorType;
import navmiisdk.mapreports.reporttypes.PoliceType;
import navmiisdk.mapreports.reporttypes.RoadWorksType;
import navmiisdk.mapreports.reporttypes.SafetyCameraType;
import navmiisdk.mapreports.reporttypes.TrafficType;

import static com.valsaren.android.base.map_reports.MapReportEventType.*;

/**
 * A category of map reports: its title, the texts to confirm or refuse a shown report, and the
 * events that can be reported in it, the first being the preselected one. The SDK subtype of an
 * event is its SDK enum's toInt(), which is the enum's ordinal.
 */
public enum MapReportType {

    /**
     * UNDEFINED passes no events, so getAvailableEvents is empty for it and there is no
     * preselected event.
     */
    UNDEFINED(R.string.Undefined, R.string.Undefined, R.string.Undefined, false),
    TRAFFIC(R.string.MapReportsDialog_Traffic, R.string.MapReportSubmit_Traffic, R.string.MapReportRefuse_Traffic, false,
            TRAFFIC_LOW, TRAFFIC_MEDIUM, TRAFFIC_HIGH),
    POLICE(R.string.MapReportsDialog_Police, R.string.MapReportSubmit_Police, R.string.MapReportRefuse_Police, false,
            POLICE_HIDDEN, POLICE_VISIBLE),
    ACCIDENT(R.string.MapReportsDialog_Accident, R.string.MapReportSubmit_Accident, R.string.MapReportRefuse_Accident, false,
            ACCIDENT_MAJOR, ACCIDENT_MINOR),
    /**
     * Only SAFETY_CAMERA passes true for showSpeedLimit, and only its report is built with a speed
     * limit.
     */
    SAFETY_CAMERA(R.string.MapReportsDialog_SafetyCamera, R.string.MapReportSubmit_SafetyCamera, R.string.MapReportRefuse_SafetyCamera, true,
            CAMERA_FIXED, CAMERA_MOBILE, CAMERA_RED_LIGHT),
    HAZARD(R.string.MapReportsDialog_Hazard, R.string.MapReportSubmit_Hazard, R.string.MapReportRefuse_Hazard, false,
            HAZARD_ON_ROAD, HAZARD_SIDE_ROAD, HAZARD_SIDE_POT_HOLE),
    ROAD_WORKS(R.string.MapReportsDialog_RoadWorks, R.string.MapReportSubmit_RoadWorks, R.string.MapReportRefuse_RoadWorks, false,
            ROAD_WORKS_SHORT, ROAD_WORKS_LONG, ROAD_WORKS_BLOCKED),
    /**
     * MAP_ERROR lists twelve events, the most of any category.
     */
    MAP_ERROR(R.string.MapReportsDialog_MapError, R.string.MapReportSubmit_MapError, R.string.MapReportRefuse_MapError, false,
            ERROR_BLOCKED_STREET, ERROR_INCOMPLETE_ADDRESS, ERROR_MISSING_ADDRESS, ERROR_MISSING_BARRIER,
            ERROR_MISSING_SPEED_LIMIT, ERROR_MISSING_STREET, ERROR_MISSING_STATION, ERROR_MISSING_STOP,
            ERROR_ONE_WAY_ROAD, ERROR_OTHER, ERROR_WRONG_ROUNDABOUT, ERROR_WRONG_TURN);

    private final @StringRes int descriptionId;
    private final @StringRes int submitTextId;
    private final @StringRes int refuseTextId;
    private final boolean showSpeedLimit;
    private final List<MapReportEventType> availableEvents;

    MapReportType(int descriptionId, int submitTextId, int refuseTextId, boolean showSpeedLimit, MapReportEventType... events) {
        this.descriptionId = descriptionId;
        this.submitTextId = submitTextId;
        this.refuseTextId = refuseTextId;
        this.showSpeedLimit = showSpeedLimit;
        // The varargs array is wrapped in an unmodifiable view, so callers cannot change a
        // category's events. The order is kept, so index 0 stays the preselected event.
        this.availableEvents = Collections.unmodifiableList(Arrays.asList(events));
    }

    public @StringRes int getDescriptionId() {
        return descriptionId;
    }

    public @StringRes int getSubmitTextId() {
        return submitTextId;
    }

    public @StringRes int getRefuseTextId() {
        return refuseTextId;
    }

    public boolean shouldShowSpeedLimit() {
        return showSpeedLimit;
    }

    public List<MapReportEventType> getAvailableEvents() {
        return availableEvents;
    }

    /**
     * Builds the SDK report of this category for the chosen event, place, side and comment;
     * null for UNDEFINED.
     */
    @Nullable
    public MapReport createMapReport(MapReportSpecificContent content) {
        // currentEvent is read before the switch, so it must be set even for UNDEFINED. Its
        // sdkType indexes the values() array of the category's SDK enum: for example, sdkType 2
        // under TRAFFIC picks TrafficType.values()[2]. A value past that enum's length throws
        // ArrayIndexOutOfBoundsException.
        int sdkType = content.currentEvent.sdkType;
        switch (this) {
            case TRAFFIC:
                return new MapReportTraffic(content.locationCoord, content.address, content.commentText,
                        content.roadSide, TrafficType.values()[sdkType]);
            case POLICE:
                return new MapReportPolice(content.locationCoord, content.address, content.commentText,
                        content.roadSide, PoliceType.values()[sdkType]);
            case ACCIDENT:
                return new MapReportAccident(content.locationCoord, content.address, content.commentText,
                        content.roadSide, AccidentType.values()[sdkType]);
            case SAFETY_CAMERA:
                // The speed limit is entered in the app's speed unit, so it goes through
                // speedLimitKmh first.
                return new MapReportSafetyCamera(content.locationCoord, content.address, content.commentText,
                        content.roadSide, SafetyCameraType.values()[sdkType], speedLimitKmh(content.currentSpeedLimit));
            case HAZARD:
                return new MapReportHazard(content.locationCoord, content.address, content.commentText,
                        content.roadSide, HazardType.values()[sdkType]);
            case ROAD_WORKS:
                return new MapReportRoadWorks(content.locationCoord, content.address, content.commentText,
                        content.roadSide, RoadWorksType.values()[sdkType]);
            case MAP_ERROR:
                // The map error report is built without a road side, unlike the other categories.
                return new MapReportMapError(content.locationCoord, content.address, content.commentText,
                        MapErrorType.values()[sdkType]);
            default:
                return null;
        }
    }

    /**
     * The chosen speed limit in km/h: the speed limit strip shows it in the app's speed units; "?"
     * (not known) is 0.
     */
    private static int speedLimitKmh(String speedLimit) {
        // isDigitsOnly accepts empty text, so the empty check must come first. Text with any
        // non-digit gives 0, and a null string throws at isEmpty.
        if (speedLimit.isEmpty() || !TextUtils.isDigitsOnly(speedLimit)) {
            return 0;
        }
        // A digit string too long for an int makes parseInt throw NumberFormatException.
        int value = Integer.parseInt(speedLimit);
        // When getSpeedUnitSystem returns 0 the number is used as it is. Otherwise it goes through
        // milesToKilometersPerHour and is rounded to the nearest whole number, so 48.3 becomes 48
        // and 48.5 becomes 49.
        return AppUnitsSystem.getSpeedUnitSystem() == 0 ? value : Math.round(UnitsHelper.milesToKilometersPerHour(value));
    }
}
