/*
 * Translates SDK map report objects and POI items into the app's MapReportType and
 * MapReportEventType values. getReportType and getEventType both classify a MapReport by testing
 * it against the seven SDK report subclasses in the same order; getEventType then reads the
 * subtype code and searches only the chosen category's event list. getMapReportData instead
 * switches on a POI item's report type enum and builds a PoiItem.MapReportData, or returns null
 * for values it does not handle. None of the methods keep state.
 */
package com.valsaren.android.base.map_reports;

import android.support.annotation.Nullable;

import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.List;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reports.MapReport;
import navmiisdk.mapreports.reports.MapReportAccident;
import navmiisdk.mapreports.reports.MapReportHazard;
import navmiisdk.mapreports.reports.MapReportMapError;
import navmiisdk.mapreports.reports.MapReportPolice;
import navmiisdk.mapreports.reports.MapReportRoadWorks;
import navmiisdk.mapreports.reports.MapReportSafetyCamera;
import navmiisdk.mapreports.reports.MapReportTraffic;

public class MapReportUtils {
    /**
     * Returns UNDEFINED for null or for a MapReport of none of the seven subclasses, since every
     * instanceof test then fails; the first matching test wins.
     */
    public static MapReportType getReportType(MapReport mapReport) {
            MapReportType result = MapReportType.UNDEFINED;
            if (mapReport instanceof MapReportMapError) {
                result = MapReportType.MAP_ERROR;
            } else if (mapReport instanceof MapReportTraffic) {
                result = MapReportType.TRAFFIC;
            } else if (mapReport instanceof MapReportPolice) {
                result = MapReportType.POLICE;
            } else if (mapReport instanceof MapReportAccident) {
                result = MapReportType.ACCIDENT;
            } else if (mapReport instanceof MapReportSafetyCamera) {
                result = MapReportType.SAFETY_CAMERA;
            } else if (mapReport instanceof MapReportHazard) {
                result = MapReportType.HAZARD;
            } else if (mapReport instanceof MapReportRoadWorks) {
                result = MapReportType.ROAD_WORKS;
            }
            return result;
    }

    /**
     * Example: a MapReportTraffic whose traffic type is HEAVY yields sdkEventType
     * TrafficType.HEAVY.toInt() and parentType TRAFFIC, so the scan returns TRAFFIC_MEDIUM, whose
     * sdkType was built from that same value, provided TRAFFIC's available events include it.
     */
    public static MapReportEventType getEventType(MapReport mapReport) {
        MapReportEventType result = MapReportEventType.UNDEFINED;
        // Starts from UNDEFINED's code so an unmatched report keeps a defined value; parentType
        // then stays UNDEFINED too.
        int sdkEventType = result.sdkType;
        MapReportType parentType = MapReportType.UNDEFINED;
        if (mapReport instanceof MapReportMapError) {
            MapReportMapError mapError = (MapReportMapError)mapReport;
            sdkEventType = mapError.getMapErrorType().toInt();
            parentType = MapReportType.MAP_ERROR;
        } else if (mapReport instanceof MapReportTraffic) {
            MapReportTraffic trafficReport = (MapReportTraffic)mapReport;
            sdkEventType = trafficReport.getTrafficType().toInt();
            parentType = MapReportType.TRAFFIC;
        } else if (mapReport instanceof MapReportPolice) {
            MapReportPolice policeReport = (MapReportPolice)mapReport;
            sdkEventType = policeReport.getPoliceType().toInt();
            parentType = MapReportType.POLICE;
        } else if (mapReport instanceof MapReportAccident) {
            MapReportAccident accidentReport = (MapReportAccident)mapReport;
            sdkEventType = accidentReport.getAccidentType().toInt();
            parentType = MapReportType.ACCIDENT;
        } else if (mapReport instanceof MapReportSafetyCamera) {
            MapReportSafetyCamera cameraReport = (MapReportSafetyCamera)mapReport;
            sdkEventType = cameraReport.getCameraType().toInt();
            parentType = MapReportType.SAFETY_CAMERA;
        } else if (mapReport instanceof MapReportHazard) {
            MapReportHazard hazardReport = (MapReportHazard)mapReport;
            sdkEventType = hazardReport.getHazardType().toInt();
            parentType = MapReportType.HAZARD;
        } else if (mapReport instanceof MapReportRoadWorks) {
            MapReportRoadWorks roadWorksReport = (MapReportRoadWorks)mapReport;
            sdkEventType = roadWorksReport.getRoadWorksType().toInt();
            parentType = MapReportType.ROAD_WORKS;
        }
        // Searching only the parent category's list keeps a code from one SDK enum from matching
        // an equal code from another; an unrecognised report is looked up in UNDEFINED's list.
        List<MapReportEventType> possibleTypes = parentType.getAvailableEvents();

        // Linear scan where the first match wins; if no event in the list has the code, UNDEFINED
        // is returned.
        for (MapReportEventType eventType : possibleTypes) {
            if (eventType.sdkType == sdkEventType) {
                result = eventType;
                break;
            }
        }
        return result;
    }

    /**
     * Each specific SDK value maps to its matching event, and each bare category value maps to a
     * default event of that category. Precondition: item and its map report type must be non-null,
     * since a switch on a null enum throws NullPointerException.
     */
    @Nullable
    public static PoiItem.MapReportData getMapReportData(ValsarenControl.PoiItem item) {
        // Allocated before the switch and dropped again in the default branch.
        PoiItem.MapReportData mapReportData = new PoiItem.MapReportData();
        switch (item.getMapReportType()) {
            // Example: a bare TRAFFIC item and a TRAFFIC_MODERATE item both become TRAFFIC with
            // TRAFFIC_LOW.
            case TRAFFIC:
            case TRAFFIC_MODERATE:
                mapReportData.mapReportType = MapReportType.TRAFFIC;
                mapReportData.eventType = MapReportEventType.TRAFFIC_LOW;
                break;
            case TRAFFIC_HEAVY:
                mapReportData.mapReportType = MapReportType.TRAFFIC;
                mapReportData.eventType = MapReportEventType.TRAFFIC_MEDIUM;
                break;
            case TRAFFIC_STANDSTILL:
                mapReportData.mapReportType = MapReportType.TRAFFIC;
                mapReportData.eventType = MapReportEventType.TRAFFIC_HIGH;
                break;
            case POLICE_HIDDEN:
            // Bare POLICE folds into POLICE_HIDDEN, as bare ACCIDENT, SAFETY_CAMERA, HAZARD and
            // ROAD_WORKS below fold into ACCIDENT_MINOR, CAMERA_FIXED, HAZARD_ON_ROAD and
            // ROAD_WORKS_SHORT.
            case POLICE:
                mapReportData.mapReportType = MapReportType.POLICE;
                mapReportData.eventType = MapReportEventType.POLICE_HIDDEN;
                break;
            case POLICE_VISIBLE:
                mapReportData.mapReportType = MapReportType.POLICE;
                mapReportData.eventType = MapReportEventType.POLICE_VISIBLE;
                break;
            case ACCIDENT_MAJOR:
                mapReportData.mapReportType = MapReportType.ACCIDENT;
                mapReportData.eventType = MapReportEventType.ACCIDENT_MAJOR;
                break;
            case ACCIDENT_MINOR:
            case ACCIDENT:
                mapReportData.mapReportType = MapReportType.ACCIDENT;
                mapReportData.eventType = MapReportEventType.ACCIDENT_MINOR;
                break;
            case SAFETY_CAMERA_FIXED:
            case SAFETY_CAMERA:
                mapReportData.mapReportType = MapReportType.SAFETY_CAMERA;
                mapReportData.eventType = MapReportEventType.CAMERA_FIXED;
                break;
            case SAFETY_CAMERA_MOBILE:
                mapReportData.mapReportType = MapReportType.SAFETY_CAMERA;
                mapReportData.eventType = MapReportEventType.CAMERA_MOBILE;
                break;
            case SAFETY_CAMERA_RED_LIGHT:
                mapReportData.mapReportType = MapReportType.SAFETY_CAMERA;
                mapReportData.eventType = MapReportEventType.CAMERA_RED_LIGHT;
                break;
            case HAZARD_ON_ROAD:
            case HAZARD:
                mapReportData.mapReportType = MapReportType.HAZARD;
                mapReportData.eventType = MapReportEventType.HAZARD_ON_ROAD;
                break;
            case HAZARD_POTHOLE:
                mapReportData.mapReportType = MapReportType.HAZARD;
                mapReportData.eventType = MapReportEventType.HAZARD_SIDE_POT_HOLE;
                break;
            case HAZARD_SIDE_OF_ROAD:
                mapReportData.mapReportType = MapReportType.HAZARD;
                mapReportData.eventType = MapReportEventType.HAZARD_SIDE_ROAD;
                break;
            case ROAD_WORKS_CLOSURE:
                mapReportData.mapReportType = MapReportType.ROAD_WORKS;
                mapReportData.eventType = MapReportEventType.ROAD_WORKS_BLOCKED;
                break;
            case ROAD_WORKS_SHORT_TERM:
            case ROAD_WORKS:
                mapReportData.mapReportType = MapReportType.ROAD_WORKS;
                mapReportData.eventType = MapReportEventType.ROAD_WORKS_SHORT;
                break;
            case ROAD_WORKS_LONG_TERM:
                mapReportData.mapReportType = MapReportType.ROAD_WORKS;
                mapReportData.eventType = MapReportEventType.ROAD_WORKS_LONG;
                break;
            // Any value not listed above yields null, matching the @Nullable return.
            default:
                mapReportData = null;
                break;
        }
        // Comments are copied only onto a built result; a null result is returned as is.
        if (mapReportData != null) {
            mapReportData.comments = item.getComments();
        }
        return mapReportData;
    }
}
