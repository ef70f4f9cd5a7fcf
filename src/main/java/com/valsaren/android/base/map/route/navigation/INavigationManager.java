/*
 * Read side of turn-by-turn navigation: current snapshots of navigation and driving data, the SDK
 * direction list, Rx streams for updates to each, events for reaching waypoints and the arrival
 * point, and a switch for the demo route.
 */
package com.valsaren.android.base.map.route.navigation;

import com.valsaren.android.base.common.poi.models.PoiItem;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

@SuppressWarnings("UnnecessaryInterfaceModifier")
public interface INavigationManager {

    public boolean hasRoute();

    @NotNull
    NavigationData getNavigationData();

    ValsarenControl.DirectionList getDirectionList();

    Observable<ValsarenControl.DirectionList> directionListUpdatedStream();

    Observable<ValsarenControl.DirectionList> directionListCreatedStream();

    @NotNull
    DrivingData getDrivingData();

    Observable<NavigationData> navigationData();

    Observable<DrivingData> drivingData();

    /**
     * Emits the flag passed on arrival, which tells the final destination apart from an
     * intermediate arrival.
     */
    Observable<Boolean> finishLocationReachedStream();

    Observable<PoiItem> waypointReachedStream();

    void toggleDemoRoute();
}
