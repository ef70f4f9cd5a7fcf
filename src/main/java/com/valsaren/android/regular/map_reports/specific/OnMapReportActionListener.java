package com.valsaren.android.regular.map_reports.specific;

import navmiisdk.ValsarenControl;

/**
 * What the header and body of a specific map report tell the slide-up: send, cancel, and for a
 * map error the chosen error type.
 */
public interface OnMapReportActionListener {

    void onSubmitClicked();

    void onCancelClicked();

    void onMapErrorTypeSelected(ValsarenControl.MapCoord mapCoord);
}
