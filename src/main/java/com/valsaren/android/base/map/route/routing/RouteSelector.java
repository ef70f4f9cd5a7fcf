/*
 * Lets a caller look through a fixed set of alternative routes, choose one by index, then apply or
 * skip that choice. Subclasses in the package react through onSelect, onApply and onSkip. select
 * must come before apply or apply throws. select may be called again, and the last index wins.
 */
package com.valsaren.android.base.map.route.routing;

import com.valsaren.android.base.map.route.routing.exceptions.RouteIndexOutOfBoundException;
import com.valsaren.android.base.map.route.routing.exceptions.RouteSelectingException;

import navmiisdk.ValsarenControl;

public abstract class RouteSelector {

    /**
     * The array holds the alternatives, and every index used below must fall within its bounds.
     */
    private final ValsarenControl.RouteInfo[] routeInfoArray;

    private int selectedIndex = -1;

    private boolean isApplied = false;

    /**
     * Set once in the constructor: true if any alternative has toll roads.
     */
    private boolean isHaveTollRoads = false;

    public static final int SELECT_ACTION = 0, SKIP_ACTION = 1, APPLY_ACTION = 2;

    RouteSelector(ValsarenControl.RouteInfo[] routes){
        this.routeInfoArray = routes;
        for (ValsarenControl.RouteInfo routeInfo : routes) {
            if(routeInfo.hasTollRoads) isHaveTollRoads = true;
        }
    }

    public ValsarenControl.RouteInfo getRouteInfo(int index){
        // Valid indices run from 0 to length-1, so with 3 routes both -1 and 3 throw.
        if(index >= routeInfoArray.length || index < 0)
            throw new RouteIndexOutOfBoundException(index, routeInfoArray.length);
        return routeInfoArray[index];
    }

    public boolean isHaveTollRoads(){
        return isHaveTollRoads;
    }

    public int getRouteCount(){
        return routeInfoArray.length;
    }

    /**
     * Stores the index before calling onSelect, so the subclass sees a settled state and apply can
     * later use the same index.
     */
    public RouteSelector select(int index){
        if(index >= routeInfoArray.length || index < 0)
            throw new RouteIndexOutOfBoundException(index, routeInfoArray.length);

        this.selectedIndex = index;
        onSelect(index);
        return this;
    }

    public void apply(){
        // -1 is the unselected starting value, so apply before any select fails here.
        if(selectedIndex < 0)
            throw new RouteSelectingException("Route is not selected. Use select(index) first");
        this.isApplied = true;
        onApply(selectedIndex);
    }

    public void skip(){
        // Needs no earlier select and leaves selectedIndex unchanged.
        onSkip();
    }

    abstract void onApply(int selectedIndex);

    abstract void onSelect(int index);

    abstract void onSkip();
}
