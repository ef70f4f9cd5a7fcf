package com.valsaren.android.base.map.route.navigation;

import navmiisdk.ValsarenControl;

/**
 * The guidance values of the route being driven, refreshed in place by NavigationManager on each
 * navigation update.
 */
public class NavigationData {
    public ValsarenControl.DirectionType directionType;
    public int timeToDestinationInSeconds;
    public int distanceToDestination;
    public int distanceToDirection;
    public String motorwayExitNumber;
    public ValsarenControl.RoadInfo nextRoad;
    public int roundAboutAngle;
    public int roundAboutExitNumber;

    public int getTimeToDestinationInSeconds() {
        return timeToDestinationInSeconds;
    }
}
