/*
 * Holds one route request in final fields: an optional start, ordered waypoints, a finish and two
 * routing options. Plans are made through the nested Builder, which gathers waypoints in a mutable
 * list and copies them into an array at build(). toBuilder goes the other way, so a plan can be
 * edited and rebuilt. toList flattens the plan into the coordinate order start, waypoints, finish,
 * leaving out a null end.
 */
package com.valsaren.android.base.map.route.routing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.route.Backupable;
import com.valsaren.android.base.map.route.routing.exceptions.RouteCreatingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import navmiisdk.ValsarenControl;

public class RoutePlan implements Backupable {

    @Nullable
    public final PoiItem startLocation;

    /**
     * Builder always supplies an array, though toBuilder and toList still check for null before
     * reading it.
     */
    public final PoiItem[] waypoints;

    public final PoiItem finishLocation;

    public final boolean avoidTollRoads;

    public final boolean ignoreAlternativesForShortRoutes;

    private RoutePlan(@Nullable PoiItem startLocation, PoiItem[] waypoints, PoiItem finishLocation, boolean avoidTollRoads, boolean ignoreAlternativesForShortRoutes) {
        this.startLocation = startLocation;
        this.waypoints = waypoints;
        this.finishLocation = finishLocation;
        this.avoidTollRoads = avoidTollRoads;
        this.ignoreAlternativesForShortRoutes = ignoreAlternativesForShortRoutes;
    }

    /**
     * Waypoints go into a fresh list, so edits on the builder leave this plan's array untouched.
     */
    public Builder toBuilder(){
        final Builder builder = new Builder(finishLocation);
        builder.startLocation = startLocation;
        builder.waypoints = new ArrayList<>();
        if(waypoints != null)
            builder.waypoints.addAll(Arrays.asList(waypoints));
        builder.ignoreAlternativesForShortRoutes = this.ignoreAlternativesForShortRoutes;
        return builder;
    }

    @NonNull
    public  List<ValsarenControl.MapCoord> toList(){
        final List<ValsarenControl.MapCoord> result = new ArrayList<>();

        if(startLocation != null)
            result.add(startLocation.location);

        if(waypoints != null && waypoints.length > 0)
            for (PoiItem waypoint : waypoints)
                result.add(waypoint.location);


        if(finishLocation != null)
            result.add(finishLocation.location);

        return result;
    }

    /**
     * Mutable collector for a RoutePlan, with defaults of avoidTollRoads false and
     * ignoreAlternativesForShortRoutes true.
     */
    public static class Builder {

        @NonNull
        final PoiItem finishLocation;

        @NonNull
        List<PoiItem> waypoints;

        @Nullable
        PoiItem startLocation;

        boolean avoidTollRoads = false;

        boolean ignoreAlternativesForShortRoutes = true;

        public Builder(@NonNull PoiItem finishLocation) {
            this.finishLocation = finishLocation;
            waypoints = new ArrayList<>();
        }

        /**
         * Splits a flat array of locations. Without the flag the first entry becomes the start and
         * the last becomes the finish, so at least two are needed. With the flag the start stays
         * null and one entry, the finish, is enough. Example: false with [A, B, C, D] gives start
         * A, waypoints [B, C] and finish D, while true with [A] gives finish A and no waypoints.
         */
        public Builder(boolean fromCurrentAsStartLocation, @NonNull PoiItem[] locations){
            List<PoiItem> locationList = new ArrayList<>();
            final int requiredLocationCount = fromCurrentAsStartLocation ? 1 : 2;
            if(locations.length < requiredLocationCount)
                throw new RouteCreatingException("If creating from GPS then need minimum one location, else two locations");
            // Copies into a new list, so the removals below leave the caller's array as it was.
            Collections.addAll(locationList, locations);
            if(!fromCurrentAsStartLocation){
                this.startLocation = locationList.get(0);
                locationList.remove(0);
            } else startLocation = null;
            // The index is taken after the start was removed, so the finish is always the array's
            // last entry.
            final int lastIndex = locationList.size() - 1;
            this.finishLocation = locationList.get(lastIndex);
            locationList.remove(lastIndex);
            this.waypoints = locationList;
        }

        public Builder addWaypoint(int index, @NonNull PoiItem poiItem){
            // The index may range from 0 to size inclusive; any other value makes ArrayList throw
            // IndexOutOfBoundsException.
            waypoints.add(index, poiItem);
            return this;
        }

        public Builder addWaypointToBegin(@NonNull PoiItem poiItem){
            return addWaypoint(0, poiItem);
        }

        public Builder addWaypointToEnd(@NonNull PoiItem poiItem){
            waypoints.add(poiItem);
            return this;
        }

        public Builder removeWaypoint(@NonNull PoiItem poiItem){
            // Removes only the first entry that equals the item, and leaves the list unchanged if
            // none does.
            waypoints.remove(poiItem);
            return this;
        }

        public Builder startLocation(@Nullable PoiItem poiItem){
            this.startLocation = poiItem;
            return this;
        }

        /**
         * These option setters are package-private, so only routing package code can change them.
         */
        Builder avoidTollRoads(boolean onOff){
            this.avoidTollRoads = onOff;
            return this;
        }

        Builder ignoreAlternativesForShortRoutes(boolean onOff){
            this.ignoreAlternativesForShortRoutes = onOff;
            return this;
        }

        public RoutePlan build(){
            // Copies into a new array, so later builder edits do not change a plan that has
            // already been built.
            PoiItem[] waypoints = new PoiItem[this.waypoints.size()];
            this.waypoints.toArray(waypoints);
            return new RoutePlan(startLocation, waypoints, finishLocation, avoidTollRoads, ignoreAlternativesForShortRoutes);
        }
    }
}
