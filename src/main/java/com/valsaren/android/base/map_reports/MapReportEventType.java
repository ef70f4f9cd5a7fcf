/*
 * Catalog of map report events, each binding an SDK event code to its UI resources. Each constant
 * stores the integer from the matching SDK report-type enum, a description string, a name string
 * and three drawables. MapReportUtils resolves an SDK report to one of these constants by
 * comparing sdkType within the list of events a MapReportType makes available, and
 * MapReportSpecificContent starts from the first such event. The fields are plain public ints read
 * directly by callers.
 */
package com.valsaren.android.base.map_reports;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.valsaren.android.R;

import navmiisdk.mapreports.reporttypes.AccidentType;
import navmiisdk.mapreports.reporttypes.HazardType;
import navmiisdk.mapreports.reporttypes.MapErrorType;
import navmiisdk.mapreports.reporttypes.PoliceType;
import navmiisdk.mapreports.reporttypes.RoadWorksType;
import navmiisdk.mapreports.reporttypes.SafetyCameraType;
import navmiisdk.mapreports.reporttypes.TrafficType;

/**
 * Constants fall into groups that mirror the SDK report families: traffic, police, accident,
 * safety camera, hazard, road works and map error; within one group each sdkType comes from a
 * single SDK enum.
 */
public enum MapReportEventType {

          /**
           * UNDEFINED is the fallback returned by MapReportUtils.getEventType. The app names are
           * offset from the SDK names: TRAFFIC_LOW wraps TrafficType.MODERATE, TRAFFIC_MEDIUM
           * wraps HEAVY and TRAFFIC_HIGH wraps STANDSTILL. ROAD_WORKS_BLOCKED reuses the
           * blocked-street description string, and each map error constant passes one string for
           * both description and name and 0 for all three icons.
           */
          UNDEFINED(TrafficType.UNDEFINED.toInt(),R.string.Undefined, R.string.Undefined, -1, -1, -1)

        , TRAFFIC_LOW(TrafficType.MODERATE.toInt(), R.string.MapReportsDialog_TrafficModerate, R.string.MapReportNames_TrafficModerate,
                        R.drawable.map_report_button_selector_traffic_moderate, R.drawable.map_reports_new_button_on_moderate,
                    R.drawable.map_reports_new_triangle_moderate)
    , TRAFFIC_MEDIUM(TrafficType.HEAVY.toInt(), R.string.MapReportsDialog_TrafficHeavy, R.string.MapReportNames_TrafficHeavy,
                        R.drawable.map_report_button_selector_traffic_heavy, R.drawable.map_reports_new_button_on_heavy,
                        R.drawable.map_reports_new_triangle_heavy)
    , TRAFFIC_HIGH(TrafficType.STANDSTILL.toInt(), R.string.MapReportsDialog_TrafficStandstill, R.string.MapReportNames_TrafficStandstill,
                    R.drawable.map_report_button_selector_traffic_standstill, R.drawable.map_reports_new_button_on_standstill,
                    R.drawable.map_reports_new_triangle_standstill)

    , POLICE_HIDDEN(PoliceType.HIDDEN.toInt(), R.string.MapReportsDialog_PoliceHidden, R.string.MapReportNames_PoliceHidden,
                    R.drawable.map_report_button_selector_police_hidden, R.drawable.map_reports_new_button_on_police_hidden,
                    R.drawable.map_reports_new_triangle_police_hidden)
    , POLICE_VISIBLE(PoliceType.VISIBLE.toInt(), R.string.MapReportsDialog_PoliceVisible, R.string.MapReportNames_PoliceVisible,
                    R.drawable.map_report_button_selector_police_visible, R.drawable.map_reports_new_button_on_police_visible,
                    R.drawable.map_reports_new_triangle_police_visible)

     , ACCIDENT_MAJOR(AccidentType.MAJOR.toInt(), R.string.MapReportsDialog_AccidentMajor, R.string.MapReportNames_AccidentMajor,
                    R.drawable.map_report_button_selector_accident_major, R.drawable.map_reports_new_button_on_accident_major,
                        R.drawable.map_reports_new_triangle_accident)
     , ACCIDENT_MINOR(AccidentType.MINOR.toInt(), R.string.MapReportsDialog_AccidentMinor, R.string.MapReportNames_AccidentMinor,
                     R.drawable.map_report_button_selector_accident_minor, R.drawable.map_reports_new_button_on_minor_accident,
                     R.drawable.map_reports_new_triangle_accident)

    , CAMERA_FIXED(SafetyCameraType.FIXED.toInt(), R.string.MapReportsDialog_CameraFixed, R.string.MapReportNames_CameraFixed,
                    R.drawable.map_report_button_selector_camera_fixed, R.drawable.map_reports_new_button_on_camera_fixed,
                    R.drawable.map_report_triangle_camera_fixed)
    , CAMERA_MOBILE(SafetyCameraType.MOBILE.toInt(), R.string.MapReportsDialog_CameraMobile, R.string.MapReportNames_CameraMobile,
                    R.drawable.map_report_button_selector_camera_mobile, R.drawable.map_reports_new_button_on_camera_mobile,
                    R.drawable.map_report_triangle_camera_mobile)
    , CAMERA_RED_LIGHT(SafetyCameraType.RED_LIGHT.toInt(), R.string.MapReportsDialog_CameraRedlight, R.string.MapReportNames_CameraRedLight,
                        R.drawable.map_report_button_selector_camera_red_light, R.drawable.map_reports_new_button_on_camera_redlight,
                        R.drawable.map_report_triangle_camera_redlight)

     , HAZARD_ON_ROAD(HazardType.ON_ROAD.toInt(), R.string.MapReportsDialog_HazardOnRoad, R.string.MapReportNames_HazardOnRoad,
                    R.drawable.map_report_button_selector_hazard_on_road, R.drawable.map_reports_new_button_on_onroad,
                        R.drawable.map_reports_new_triangle_hazard)
     , HAZARD_SIDE_ROAD(HazardType.SIDE_OF_ROAD.toInt(), R.string.MapReportsDialog_HazardSideOfRoad, R.string.MapReportNames_HazardRoadSide,
                    R.drawable.map_report_button_selector_hazard_road_side, R.drawable.map_reports_new_button_on_sideofroad,
                        R.drawable.map_reports_new_triangle_hazard)
     , HAZARD_SIDE_POT_HOLE(HazardType.POTHOLE.toInt(), R.string.MapReportsDialog_HazardPotHole, R.string.MapReportNames_HazardPotHole,
                        R.drawable.map_report_button_selector_hazard_pothole, R.drawable.map_reports_new_button_on_pothole,
                        R.drawable.map_reports_new_triangle_hazard)

    , ROAD_WORKS_SHORT(RoadWorksType.SHORT_TERM.toInt(), R.string.MapReportsDialog_RoadworksShortTerm, R.string.MapReportNames_RoadWorksShort,
                    R.drawable.map_report_button_selector_roadworks_short, R.drawable.map_reports_new_button_on_roadworks,
                    R.drawable.map_reports_new_triangle_roadworks_minor)
    , ROAD_WORKS_LONG(RoadWorksType.LONG_TERM.toInt(), R.string.MapReportsDialog_RoadworksLongTerm, R.string.MapReportNames_RoadWorksLong,
                    R.drawable.map_report_button_selector_roadworks_long, R.drawable.map_reports_new_button_on_major_roadworks,
                    R.drawable.map_reports_new_triangle_major_roadworks)
     , ROAD_WORKS_BLOCKED(RoadWorksType.CLOSURE.toInt(), R.string.MapReportsDialog_MapErrorBlockedStreet, R.string.MapReportNames_RoadWorksBlocked,
                    R.drawable.map_report_button_selector_blocked, R.drawable.map_reports_new_button_on_blocked,
                     R.drawable.map_reports_new_triangle_blocked)

     , ERROR_BLOCKED_STREET(MapErrorType.BLOCKED_STREET.toInt(), R.string.MapError_BlockedStreet, R.string.MapError_BlockedStreet, 0, 0, 0)
     , ERROR_INCOMPLETE_ADDRESS(MapErrorType.INCOMPLETE_ADDRESS.toInt(), R.string.MapError_IncompleteAddress, R.string.MapError_IncompleteAddress, 0, 0, 0)
     , ERROR_MISSING_ADDRESS(MapErrorType.MISSING_ADDRESS.toInt(), R.string.MapError_MissingAddress, R.string.MapError_MissingAddress, 0, 0, 0)
     , ERROR_MISSING_BARRIER(MapErrorType.MISSING_BARRIER.toInt(), R.string.MapError_MissingBarrier, R.string.MapError_MissingBarrier, 0, 0, 0)
     , ERROR_MISSING_SPEED_LIMIT(MapErrorType.MISSING_SPEED_LIMIT.toInt(), R.string.MapError_MissingSpeedLimit, R.string.MapError_MissingSpeedLimit, 0, 0, 0)
     , ERROR_MISSING_STREET(MapErrorType.MISSING_STREET.toInt(), R.string.MapError_MissingStreet, R.string.MapError_MissingStreet, 0, 0, 0)
     , ERROR_MISSING_STATION(MapErrorType.MISSING_STATION.toInt(), R.string.MapError_MissingStation, R.string.MapError_MissingStation, 0, 0, 0)
     , ERROR_MISSING_STOP(MapErrorType.MISSING_STOP.toInt(), R.string.MapError_MissingStop, R.string.MapError_MissingStop, 0, 0, 0)
     , ERROR_ONE_WAY_ROAD(MapErrorType.ONE_WAY_ROAD.toInt(), R.string.MapError_OneWayRoad, R.string.MapError_OneWayRoad, 0, 0, 0)
     , ERROR_OTHER(MapErrorType.OTHER.toInt(), R.string.MapError_Other, R.string.MapError_Other, 0, 0, 0)
     , ERROR_WRONG_ROUNDABOUT(MapErrorType.WRONG_ROUNDABOUT.toInt(), R.string.MapError_WrongRoundabout, R.string.MapError_WrongRoundabout, 0, 0, 0)
     , ERROR_WRONG_TURN(MapErrorType.WRONG_TURN.toInt(), R.string.MapError_WrongTurn, R.string.MapError_WrongTurn, 0, 0, 0)

     ;

    /**
     * Arguments are stored in declaration order: SDK code, description string, name string, then
     * the main, secondary and side drawables; swapping two of them still compiles, since all six
     * are int.
     */
    MapReportEventType(int sdkType, int descriptionStringId, int nameStringId, int resIdMain, int resIdSecondary, int resIdSide) {
        this.sdkType = sdkType;
        this.descriptionId = descriptionStringId;
        this.nameId = nameStringId;
        this.mainIconId = resIdMain;
        this.secondaryIconId = resIdSecondary;
        this.sideIconId = resIdSide;
    }

    /**
     * Integer from an SDK type enum's toInt(); nothing here keeps values from different SDK enums
     * distinct, so two groups may share a number, which is why matching is done only within one
     * category's event list.
     */
    public int sdkType;
    /**
     * For map error constants this is the same id as nameId.
     */
    public @StringRes int descriptionId;
    public @StringRes int nameId;
    /**
     * UNDEFINED holds -1 in all three icon fields and every map error constant holds 0; neither is
     * a generated Android resource id.
     */
    public @DrawableRes int mainIconId;
    public @DrawableRes int secondaryIconId;
    /**
     * Among real drawables, only side icons are shared between constants: ACCIDENT_MAJOR and
     * ACCIDENT_MINOR use the same one, and all three hazard constants use another.
     */
    public @DrawableRes int sideIconId;
}
