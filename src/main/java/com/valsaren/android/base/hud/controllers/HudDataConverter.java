/*
 * Turns navigation-engine data into display strings for the HUD: distances, speeds, durations,
 * clock times and labels for the current and next road. Distance and speed methods pass raw
 * numbers through a UnitsFormatter into one shared static ValueWithUnits, then read the value and
 * unit back out as strings through UnitsHelper and context resources. Road methods combine a
 * road's name, number, class and usage, and fall back to direction or placeholder strings when
 * nothing else is left. Instance overloads just hand the stored context to the static versions,
 * and the formatter is set by the constructor, so an instance must exist before any static
 * formatting method runs.
 */
package com.valsaren.android.base.hud.controllers;

import android.content.Context;
import android.location.Location;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.common.units.UnitsHelper;
import com.valsaren.android.base.common.utils.WordUtils;
import com.valsaren.android.base.hud.utils.DirectionsHelper;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.components.units.UnitsFormatter;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import navmiisdk.ValsarenControl;

public class HudDataConverter {

    /**
     * Single-element output buffer that Location.distanceBetween writes into; every call shares
     * it, so the result is read from index 0 straight after the write.
     */
    private static final float[] FLOAT_DISTANCE = new float[]{Float.MAX_VALUE};
    /**
     * Shared holder that the unit formatter fills and the same method reads back at once; each
     * formatting call overwrites it.
     */
    private static final ValueWithUnits VALUE_WITH_UNITS = new ValueWithUnits();

    private Context mContext;
    /**
     * Global 12-hour switch read by formatTime and getStringArrivalTime; when true a time comes
     * out like "02:05 PM", otherwise like "14:05".
     */
    public static boolean isAmDateFormat = false;

    /**
     * Static but assigned in the constructor, so the static toString* methods depend on an
     * instance having been created first.
     */
    private static UnitsFormatter mUnitFormatter;

    /**
     * Bounds of the distance window, exclusive at both ends, inside which
     * shouldShowSignpostingBoard allows the motorway board.
     */
    private static final int MINIMAL_DISTANCE_WHEN_MOTORWAY_BANNER_CAN_BE_SHOWN_IN_METERS = 300;
    private static final int MAXIMAL_DISTANCE_WHEN_MOTORWAY_BANNER_CAN_BE_SHOWN_IN_METERS = 2500;

    public HudDataConverter(Context context) {
        mContext = context;
        mUnitFormatter = UnitsFormatterProvider.getUnitsFormatterInstance();
    }


    public static String formatMonthDay(Date date) {
        SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
        // Day without padding plus abbreviated month, e.g. "5 Mar" in an English locale; month
        // names follow the default locale.
        df.applyPattern("d MMM");
        return df.format(date);
    }

    public static String formatTime(Date dateToFormat) {
        SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
        if (isAmDateFormat) {
            df.applyPattern("hh:mm a");
        } else {
            df.applyPattern("HH:mm");
        }
        return df.format(dateToFormat);
    }

    public static float distanceBetween(ValsarenControl.MapCoord startPoint, ValsarenControl.MapCoord endPoint) {
        // Writes the distance in meters into element 0 of the shared buffer.
        Location.distanceBetween(startPoint.lat, startPoint.lon, endPoint.lat, endPoint.lon, FLOAT_DISTANCE);
        return FLOAT_DISTANCE[0];
    }

    public String toStringDistance(float meters) {
        return toStringDistance(meters, getContext());
    }

    public static String toStringDistance(float meters, Context context) {
        // The float is truncated toward zero, so 999.9 m is formatted as 999 m.
        mUnitFormatter.formatDistance((int) meters, VALUE_WITH_UNITS);
        return UnitsHelper.getDistanceString(VALUE_WITH_UNITS, context);
    }

    public String toStringSpeed(int kilometersPerHour) {
        return toStringSpeed((float) kilometersPerHour);
    }

    public String toStringSpeed(float kilometersPerHour) {
        return toStringSpeed(kilometersPerHour, getContext());
    }

    public static String toStringSpeed(float kilometersPerHour, Context context) {
        mUnitFormatter.formatSpeed((int) kilometersPerHour, VALUE_WITH_UNITS);
        return UnitsHelper.getSpeedString(VALUE_WITH_UNITS, context);
    }

    public String[] toStringArraySpeed(ValueWithUnits valueWithUnits) {
        return toStringArraySpeed(valueWithUnits, getContext());
    }

    public static String[] toStringArraySpeed(ValueWithUnits valueWithUnits, Context context) {
        int speedUnits = valueWithUnits.getUnits();
        // A units value of -1 is treated as unit 0 before the resource lookup.
        if (speedUnits == -1) {
            speedUnits = 0;
        }
        int stringRes = UnitsHelper.getSpeedUnitStringRes(speedUnits);
        String speedUnitStr = "";
        // A resource id of 0 means there is no unit label, so the unit part stays empty instead of
        // getString being called with 0.
        if (stringRes != 0) {
            speedUnitStr = context.getString(stringRes);
        }
        return new String[]{valueWithUnits.getValue(), speedUnitStr};
    }


    public String[] toStringArrayDistance(int meters) {
        // Returns the value and the unit label, both read from the shared holder just filled.
        mUnitFormatter.formatDistance(meters, VALUE_WITH_UNITS);
        return new String[]{
                VALUE_WITH_UNITS.getValue(),
                mContext.getString(UnitsHelper.getDistanceUnitStringRes(VALUE_WITH_UNITS.getUnits()))};
    }

    public String toStringDistance(int meters) {
        return toStringDistance((float) meters);
    }

    public String getStringArrivalTime(long milliseconds) {

        Date date = new Date(milliseconds);
        SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
        if (isAmDateFormat) {
            df.applyPattern("hh:mm a");
        } else {
            df.applyPattern("HH:mm");
        }
        return df.format(date);
    }

    public static String[] toStringArrayTimeSpan(Context context, long milliseconds, int length) {
        String[] result = new String[length];

        // The long is cast to int, so spans above Integer.MAX_VALUE milliseconds (about 24.8 days)
        // wrap before formatting.
        List<ValueWithUnits> timeUnits = UnitsFormatter.formatTimeSpan((int) milliseconds);
        // The array always has exactly length slots: missing parts become empty strings and extra
        // parts are dropped, so length 3 with two parts gives {part1, part2, ""}.
        for (int j = 0; j < result.length; j++) {
            if (timeUnits.size() > j) {
                result[j] = UnitsHelper.getDurationString(timeUnits.get(j), context);
            } else {
                result[j] = "";
            }
        }

        return result;
    }

    public static String toStringTimeSpan(Context context, long milliseconds, int length) {

        String rawResult[] = toStringArrayTimeSpan(context, milliseconds, length);

        String result = "";

        // Each part, empty ones included, is followed by one space, so {"a", "b", ""} becomes "a b
        // " with two trailing spaces.
        for (String part : rawResult) {
            result += part + " ";
        }
        return result;
    }

    public String toStringTimeToDestination(long milliseconds) {
        return toStringTimeToDestination(getContext(), milliseconds);
    }

    public static String toStringTimeToDestination(Context context, long milliseconds) {

        List<ValueWithUnits> timeUnits = UnitsFormatter.formatTimeSpan((int) milliseconds);

        String result = "";

        // Each part is appended after a space, so the result begins with one: parts "a" and "b"
        // give " a b", and no parts leave it empty.
        for (ValueWithUnits timeUnit : timeUnits) {
            result = String.format("%s %s", result, UnitsHelper.getDurationString(timeUnit, context));
        }

        return result;
    }

    public String[] toStringArrayTimeToDestination(long milliseconds) {
        String value = "";
        String unit = "";

        List<ValueWithUnits> timeUnits = UnitsFormatter.formatTimeSpan((int) milliseconds);
        // With two or more parts the first two are parsed as integers and joined as "%d:%02d", so
        // 1 and 5 give "1:05", labelled with the first part's unit, and later parts are ignored;
        // one part is used as it is, and none leaves both strings empty.
        if(timeUnits.size() >= 2){
            int hours = Integer.valueOf(timeUnits.get(0).getValue());
            int minute = Integer.valueOf(timeUnits.get(1).getValue());
            value = String.format(Locale.getDefault(), "%d:%02d", hours, minute);
            unit = mContext.getString(UnitsHelper.getTimeUnitStringRes(timeUnits.get(0).getUnits()));
        } else if(timeUnits.size() == 1){
            value = timeUnits.get(0).getValue();
            unit = mContext.getString(UnitsHelper.getTimeUnitStringRes(timeUnits.get(0).getUnits()));
        }

        return new String[]{
                value,
                unit
        };
    }

    public String[] toStringArraySpeed(int speed) {
        return toStringArraySpeed(speed, getContext());
    }

    public static String[] toStringArraySpeed(int speed, Context context) {
        // Rounded speed formatting fills the shared holder, which is then split into value and
        // unit as above.
        mUnitFormatter.formatSpeedRounded(speed, VALUE_WITH_UNITS);
        return toStringArraySpeed(VALUE_WITH_UNITS, context);
    }

    public String getStringCurrentRoad(ValsarenControl.NavigationInfo navigationInfo) {
        ValsarenControl.RoadInfo currentRoad = navigationInfo.getCurrentRoadInfo();

        String currentRoadName = ViewUtils.processString(currentRoad.getName(), mContext);
        String currentRoadNumber = currentRoad.getNumber();

        // long road numbers are shown as part of the name
        if (currentRoadNumber.length() > 8) {
            // A number longer than 8 characters moves to the front of the name, so a 9-character
            // number N with name "Main St" becomes "N, Main St", and the number is then cleared.
            if (currentRoadName.isEmpty()) {
                currentRoadName = currentRoadNumber;
            } else {
                currentRoadName = currentRoadNumber + ", " + currentRoadName;
            }
            currentRoadNumber = "";
        }

        // On a motorway that still has a short number, the name is dropped.
        if ((currentRoad.getRoadClass() == ValsarenControl.RoadClass.Motorways)
                && (!currentRoadNumber.isEmpty())) {
            currentRoadName = "";
        }

        if (shouldFormatAddress()) {
            currentRoadName = WordUtils.capitalize(currentRoadName);
        }

        // The number itself is never returned, so a road known only by a short number yields an
        // empty string; the placeholders apply only when name and number are both empty.
        if (currentRoadName.isEmpty() && currentRoadNumber.isEmpty()) {
            currentRoadName = getEmptyCurrentRoadName(navigationInfo);
        }

        return currentRoadName;
    }

    private String getEmptyCurrentRoadName(ValsarenControl.NavigationInfo navigationInfo) {
        String result;
        if (navigationInfo.getCurrentRoadInfo().getUsage() == ValsarenControl.RoadUsage.Ramp) {
            result = mContext.getString(R.string.Hud_Ramp);
        } else {
            result = mContext.getString(R.string.Hud_UnknownRoad);
        }
        return result;
    }

    private String toTitleCase(String source) {
        final StringBuilder res = new StringBuilder();
        boolean flag = true;
        for (final char ch : source.toCharArray()) {
            if (Character.isSpaceChar(ch)) {
                flag = true;
            } else if (flag) {
                flag = false;
                res.append(Character.toTitleCase(ch));
                continue;
            }
            res.append(ch);
        }
        return res.toString();
    }

    public String getStringNextRoad(ValsarenControl.NavigationInfo navigationInfo) {
        ValsarenControl.RoadInfo nextRoadInfo = navigationInfo.getNextRoadInfo();
        String exitNumber = navigationInfo.getMotorwayExitNumber();

        String nextRoadNumber = nextRoadInfo.getNumber();
        boolean isRamp = nextRoadInfo.getUsage() == ValsarenControl.RoadUsage.Ramp;
        boolean isMotorways = nextRoadInfo.getRoadClass() == ValsarenControl.RoadClass.Motorways;
        boolean isShowSignposting;
        isShowSignposting = shouldShowSignpostingBoard(navigationInfo);

        String nextRoadName = ViewUtils.processString(nextRoadInfo.getName(), mContext);

        // long road numbers are shown as part of the name
        if (nextRoadNumber.length() > 10) {
            // The threshold here is 10 characters, two more than for the current road.
            if (TextUtils.isEmpty(nextRoadName)) {
                nextRoadName = nextRoadNumber;
            } else {
                nextRoadName = nextRoadNumber + ", " + nextRoadName;
            }
            nextRoadNumber = "";
        }

        if (isMotorways && !TextUtils.isEmpty(nextRoadNumber)) {
            nextRoadName = "";
        }

        // With neither a name nor a number, a ramp reads as an exit label and any other road as
        // direction text built from the direction type and roundabout exit number.
        if (TextUtils.isEmpty(nextRoadName) && TextUtils.isEmpty(nextRoadNumber)) {
            if (isRamp) {
                nextRoadName = mContext.getString(R.string.Hud_Exit);
            } else {
                nextRoadName = DirectionsHelper.getDirectionString(mContext, navigationInfo.getDirectionType(), navigationInfo.getRoundAboutExitNumber());
            }
        }

        if (TextUtils.isEmpty(nextRoadName)) {
            // Reached when the direction string came back empty or a short number is the only
            // identifier, and the label may still end up empty.
            nextRoadName = getLabelForEmptyNextRoadName(navigationInfo.getDirectionType(), exitNumber, nextRoadNumber, navigationInfo.getRoundAboutExitNumber(), isShowSignposting);
        }

        return nextRoadName;
    }

    private String getLabelForEmptyNextRoadName(ValsarenControl.DirectionType directionType, String exitNumber, String nextRoadNumber, int roundAboutExitNumber, boolean isShowSignposting) {
        String result = "";

        // && binds tighter than ||, so the direction label is used when signposting shows with no
        // exit number, or whenever the next road number is empty; a road with both a number and an
        // exit number while signposting gives "".
        if (isShowSignposting && TextUtils.isEmpty(exitNumber) || TextUtils.isEmpty(nextRoadNumber)) {
            result = DirectionsHelper.getDirectionString(mContext, directionType, roundAboutExitNumber);
            if (TextUtils.isEmpty(result)) {
                result = mContext.getString(R.string.Hud_UnknownRoad);
            }
        }

        return result;
    }

    public boolean shouldShowSignpostingBoard(ValsarenControl.NavigationInfo navigationInfo) {
        boolean isShow = false;
        if (navigationInfo == null) {
            return false;
        }

        // Start, Finish, Continue and Straight manoeuvres never get the board.
        if ((navigationInfo.getDirectionType() == ValsarenControl.DirectionType.Start)
                || (navigationInfo.getDirectionType() == ValsarenControl.DirectionType.Finish)
                || (navigationInfo.getDirectionType() == ValsarenControl.DirectionType.Continue)
                || (navigationInfo.getDirectionType() == ValsarenControl.DirectionType.Straight)) {
            return false;
        }

        ValsarenControl.RoadClass nextRoadClass = navigationInfo.getNextRoadInfo().getRoadClass();
        ValsarenControl.RoadClass currentRoadClass = navigationInfo.getCurrentRoadInfo().getRoadClass();
        ValsarenControl.RoadUsage roadUsage = navigationInfo.getCurrentRoadInfo().getUsage();

        // Checked only when the current road is a ramp leading to a motorway or is itself a
        // motorway; otherwise the result stays false.
        if (((nextRoadClass == ValsarenControl.RoadClass.Motorways) && (roadUsage == ValsarenControl.RoadUsage.Ramp))
                || (currentRoadClass == ValsarenControl.RoadClass.Motorways)) {
            int distance = navigationInfo.getDistanceToDirectionInMeters();
            // && binds tighter than ||, so the board shows inside the window or at any distance on
            // a ramp: on a motorway 1000 m shows it, while 3000 m shows it only if the current
            // road is a ramp.
            isShow = (distance > MINIMAL_DISTANCE_WHEN_MOTORWAY_BANNER_CAN_BE_SHOWN_IN_METERS &&
                    distance < MAXIMAL_DISTANCE_WHEN_MOTORWAY_BANNER_CAN_BE_SHOWN_IN_METERS
                    || (roadUsage == ValsarenControl.RoadUsage.Ramp));
        }

        return isShow;
    }

    public Context getContext() {
        return mContext;
    }

    public ValueWithUnits getValueWithUnits() {
        return VALUE_WITH_UNITS;
    }

    public UnitsFormatter getUnitFormatter() {
        return mUnitFormatter;
    }

    public String getStringChangingTime(boolean isArrivalTime) {
        String result;

        if (isArrivalTime) {
            result = mContext.getResources().getString(R.string.RouteSelectionHeaderView_Title);
        } else {
            result = mContext.getResources().getString(R.string.Hud_ChangingArrivalTime);
        }

        return result;
    }

    public static double getWalkingDistanceInMinutes(ValsarenControl.MapCoord start, ValsarenControl.MapCoord end) {
        // The distance is divided by 4000 per hour and multiplied by 60 to give minutes, so 2000 m
        // becomes 2000 * 60 / 4000 = 30.
        final double averageSpeedInMetersPerHour = 4000;

        double totalDistanceInMeters = HudDataConverter.distanceBetween(start, end);

        return totalDistanceInMeters * 60.0D / averageSpeedInMetersPerHour;
    }

    public String getStringRecalculating() {
        return mContext.getString(R.string.Hud_RecalculatingRoute);
    }

    public String getString(@StringRes int stringResId) {
        return mContext.getResources().getString(stringResId);
    }

    public int distanceToWaypoint(ValsarenControl.MapCoord startCoordinate, RoutePlan routePlan) {
        int distanceToWaypoint;
        try {
            // Measures to the first waypoint when there is one, otherwise to the finish location,
            // and truncates the result to an int.
            if (routePlan.waypoints.length > 0) {
                distanceToWaypoint = (int) startCoordinate.getDistanceTo(routePlan.waypoints[0].location);
            } else {
                distanceToWaypoint = (int) startCoordinate.getDistanceTo(routePlan.finishLocation.location);
            }
        } catch (IndexOutOfBoundsException e) {
            distanceToWaypoint = -1;
        } catch (NullPointerException e) {
            distanceToWaypoint = -1;
        }
        return distanceToWaypoint;
    }

    public String processRoadName(String roadName) {
        return ViewUtils.processString(roadName, mContext);
    }

    private boolean shouldFormatAddress() {
        // address capitalization is disabled
        return false;
    }
}
