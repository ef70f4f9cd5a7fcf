/*
 * State for reporting one specific map event at a location: the report category, the selected
 * event, coordinate, address, and optional speed limit text, comment and road side. All fields are
 * public and not final, so they can be changed in place; getTag returns the class's simple name.
 */
package com.valsaren.android.base.map_reports;

import com.valsaren.android.base.hud.contents_v2.ContentManager;

import java.util.List;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reporttypes.RoadSide;

public class MapReportSpecificContent implements ContentManager.Content{

    public static final String TAG = MapReportSpecificContent.class.getSimpleName();

    public MapReportType mapReportType;
    public ValsarenControl.MapCoord locationCoord;
    public MapReportEventType currentEvent;
    public ValsarenControl.Address address;
    public String currentSpeedLimit = "";
    public String commentText = "";

    /**
     * Starts on MY_SIDE; isRightHandTraffic starts false, but the constructor always overwrites
     * it.
     */
    public RoadSide roadSide = RoadSide.MY_SIDE;
    public boolean isRightHandTraffic = false;

    public MapReportSpecificContent(MapReportType reportType, ValsarenControl.MapCoord currentCoord, ValsarenControl.Address currentAddress, boolean isRightHandTraffic) {
        mapReportType = reportType;
        List<MapReportEventType> eventTypes = reportType.getAvailableEvents();
        // Preselects the first event the category offers; reportType must be non-null and its
        // event list non-empty, since get(0) on an empty standard list throws
        // IndexOutOfBoundsException.
        currentEvent = eventTypes.get(0);
        locationCoord = currentCoord;
        address = currentAddress;
        this.isRightHandTraffic = isRightHandTraffic;
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
