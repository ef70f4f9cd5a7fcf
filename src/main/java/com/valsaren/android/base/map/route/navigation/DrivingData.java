package com.valsaren.android.base.map.route.navigation;

import navmiisdk.ValsarenControl;

/**
 * The driving values known with or without a route, refreshed in place by NavigationManager on each
 * navigation update.
 */
public class DrivingData {
    public String countryCode;
    public ValsarenControl.RoadInfo currentRoadInfo;
    /** In km/h. */
    public int currentSpeed;
    /** In km/h. */
    public int speedLimit;
    public boolean isTrafficInfoDownloadFinished;

    public int getCurrentSpeed() {
        return currentSpeed;
    }
}
