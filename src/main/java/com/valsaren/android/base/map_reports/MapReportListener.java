package com.valsaren.android.base.map_reports;

import navmiisdk.ValsarenControl;

/**
 * What the map report list and the specific report screens tell their host.
 */
public interface MapReportListener {

    void onMapReportOpenListClicked();

    void onMapReportChosen(MapReportListContent mapReportListContent, MapReportType mapReportType);

    void onMapReportListClosed(MapReportListContent mapReportListContent);

    void onMapErrorTypeSelected(ValsarenControl.MapCoord mapCoord);

    void onMapReportConfirmed(MapReportSpecificContent mapReportContent);

    void onMapReportSpecificClosed(MapReportSpecificContent mapReportSpecificContent);
}
