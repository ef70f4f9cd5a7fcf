/*
 * Content for the map report list: the current address, the current coordinate and the report
 * types to offer, kept in public mutable fields.
 */
package com.valsaren.android.base.map_reports;

import com.valsaren.android.base.hud.contents_v2.ContentManager;

import java.util.List;

import navmiisdk.ValsarenControl;

public class MapReportListContent implements ContentManager.Content{

    public static final String TAG = MapReportListContent.class.getSimpleName();
    public List<MapReportType> mapReportList;

    public ValsarenControl.Address address;
    public ValsarenControl.MapCoord locationCoord;

    /**
     * Stores the caller's list reference as is, so later changes to that list are visible here.
     */
    public MapReportListContent(ValsarenControl.Address currentAddress, ValsarenControl.MapCoord currentCoord, List<MapReportType> listMapReports) {
        address = currentAddress;
        locationCoord = currentCoord;
        mapReportList = listMapReports;
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
