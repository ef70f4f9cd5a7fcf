/*
 * Builds route items and turns the comparison of two routes into display strings. create adds one
 * RouteViewItem per RouteInfo to a container. The calculating methods compare a current route with
 * the selected one and store the result in this object's lists and flags: the absolute value of
 * the difference, whether it is positive, and whether the two are the same route. The generate
 * methods then read that state, so they must be called after the matching calculating call for the
 * same pair of routes. Because isSelectedRoute is written by both calculating methods, the last
 * one called decides whether a sign or suffix is added.
 */
package com.valsaren.android.in_car.hud.route_overview.factory;

import android.content.Context;

import com.valsaren.android.R;
import com.valsaren.android.base.common.units.UnitsHelper;
import com.valsaren.components.units.UnitsFormatter;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

public class RouteViewFactory {

    /**
     * mTime holds at most two formatted time units, the largest first, and mLength holds one
     * formatted distance.
     */
    private List<ValueWithUnits> mTime = new ArrayList<>();
    private List<ValueWithUnits> mLength = new ArrayList<>();

    private RouteViewContainer mLayout;
    private boolean isPositiveDistance = true;
    private boolean isPositiveTime = true;
    private boolean isSelectedRoute = true;

    private List<ValsarenControl.RouteInfo> mListData;
    private List<RouteViewItem> mListViews = new ArrayList<>();

    /**
     * Makes one RouteViewItem per RouteInfo, in order, and adds it to the layout. Calling again
     * appends without clearing mListViews.
     */
    protected void create(RouteViewContainer layout, List<ValsarenControl.RouteInfo> data) {
        for (ValsarenControl.RouteInfo info : data) {
            RouteViewItem view = new RouteViewItem(layout.getContext());
            view.setData(info);
            mListViews.add(view);
            layout.addView(view);
        }
    }

    public void calculatingTime(ValsarenControl.RouteInfo selected, ValsarenControl.RouteInfo currentRoute) {
        mTime.clear();
        isSelectedRoute = false;
        float timeFloat;

        // This is an identity check, so an equal but separate RouteInfo object counts as a
        // different route and gets a difference.
        if (currentRoute == selected) {
            timeFloat = currentRoute.routeTime;
            isSelectedRoute = true;
        } else {
            // For example, a current time of 1800 and a selected time of 1500 give 300, which is
            // positive, so the current route is shown as the longer one.
            timeFloat = currentRoute.routeTime - selected.routeTime;
        }

        // A difference of exactly 0 counts as not positive, so it gets the "-" or "faster" form.
        isPositiveTime = (timeFloat > 0);

        // The fractional part is cut off by the int cast before formatting.
        List<ValueWithUnits> time = UnitsFormatter.formatTimeSpan((int) Math.abs(timeFloat));

        // Anything beyond the first two units is dropped, and an empty result leaves mTime empty.
        if (time.size() >= 2) {
            mTime.add(time.get(0));
            mTime.add(time.get(1));
        } else if (time.size() == 1) {
            mTime.add(time.get(0));
        }
    }

    public void calculatingDistance(ValsarenControl.RouteInfo selected, ValsarenControl.RouteInfo currentRoute) {
        mLength.clear();
        isSelectedRoute = false;
        double distanceFloat;

        if (currentRoute == selected) {
            distanceFloat = currentRoute.length;
            isSelectedRoute = true;
        } else {
            // For example, 12000 against 10000 gives 2000, which is positive, so
            // isPositiveDistance is true.
            distanceFloat = currentRoute.length - selected.length;
        }

        isPositiveDistance = (distanceFloat > 0);

        double distance = Math.abs(distanceFloat);

        UnitsFormatter formatter = UnitsFormatterProvider.getUnitsFormatterInstance();
        ValueWithUnits way = new ValueWithUnits();
        // The distance is truncated to an int and formatted into a single value with units.
        formatter.formatDistance((int) distance, way);
        mLength.add(way);
    }

    public List<ValueWithUnits> getTime() {
        return mTime;
    }

    public String generateTimeString(Context context) {
        String time = "";

        // The sign is added only when comparing against another route. The selected route shows
        // its plain total.
        if (!isSelectedRoute) {
            time = time + (isPositiveTime ? "+" : "-");
        }

        for (ValueWithUnits value : mTime) {
            // Each unit gets a trailing space, and trim removes the last one.
            time = time + UnitsHelper.getDurationString(value, context) + " ";
        }

        time = time.trim();
        return time;
    }

    public String generateSpeedTimeString(Context context) {
        String time = "";

        for (ValueWithUnits value : mTime) {
            time = time + UnitsHelper.getDurationString(value, context) + " ";
        }

        if (!isSelectedRoute) {
            // A positive difference means the current route takes longer, so it gets the "slower"
            // string. Zero or negative gets "faster".
            time = time + (isPositiveTime ? context.getString(R.string.InCar_RouteOverview_Slower) : context.getString(R.string.InCar_RouteOverview_Faster));
        }

        time = time.trim();
        return time;
    }

    /**
     * duration[1] is used for a positive difference and duration[0] otherwise, so the array needs
     * at least two entries unless this is the selected route.
     */
    public String generateSpeedTimeString(Context context, String[] duration) {
        String time = "";

        for (ValueWithUnits value : mTime) {
            time = time + UnitsHelper.getDurationString(value, context) + " ";
        }

        if (!isSelectedRoute) {
            time = time + (isPositiveTime ? duration[1] : duration[0]);
        }

        time = time.trim();
        return time;
    }

    /**
     * Works like the time version but on mLength and isPositiveDistance. The length values also go
     * through getDurationString.
     */
    public String generateDistanceString(Context context, String[] duration) {
        String distance = "";

        for (ValueWithUnits value : mLength) {
            distance = distance + UnitsHelper.getDurationString(value, context) + " ";
        }

        if (!isSelectedRoute) {
            distance = distance + (isPositiveDistance ? duration[1] : duration[0]);
        }

        distance = distance.trim();
        return distance;
    }
}
