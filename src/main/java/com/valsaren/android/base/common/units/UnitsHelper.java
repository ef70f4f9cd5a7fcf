/*
 * Formats values with units into localized strings and converts amounts between metric and
 * imperial units. Each format method maps the integer unit code to a short unit string resource,
 * then passes the value and that unit into a shared format string. The lookup methods return 0 for
 * codes they do not know. Conversions multiply by fixed factors in double precision and narrow the
 * result to float.
 */
package com.valsaren.android.base.common.units;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.valsaren.android.R;
import com.valsaren.components.units.ValueWithUnits;

public class UnitsHelper 
{
    public static String getDistanceString(@NonNull ValueWithUnits valueWithUnits, @NonNull Context context) 
    {
        // Codes outside 0 to 4 give resource id 0 from the lookup.
        String distanceUnitString = context.getString(getDistanceUnitStringRes(valueWithUnits.getUnits()));
        // The value and the unit string are the two format arguments, in that order.
        return context.getString(R.string.Global_Units_DistanceValue, valueWithUnits.getValue(), distanceUnitString);
    }

    public static String getSpeedString(@NonNull ValueWithUnits valueWithUnits, @NonNull Context context) 
    {
        @StringRes int speedUnitStringRes = getSpeedUnitStringRes(valueWithUnits.getUnits());
        // Fall back to kilometers per hour for unknown units
        if (speedUnitStringRes <= 0) speedUnitStringRes = getSpeedUnitStringRes(0);

        String speedUnitString = context.getString(speedUnitStringRes);
        return context.getString(R.string.Global_Units_SpeedValue, valueWithUnits.getValue(), speedUnitString);
    }

    public static String getDurationString(@NonNull ValueWithUnits valueWithUnits, @NonNull Context context) 
    {
        // Codes outside 0 to 2 give resource id 0, with none of the fallback that speed has.
        String timeUnitString = context.getString(getTimeUnitStringRes(valueWithUnits.getUnits()));
        return context.getString(R.string.Global_Units_DurationValue, valueWithUnits.getValue(), timeUnitString);
    }
    
    public static float yardsToMeters(float valueInYards) 
    {
        // Example: 10 yards gives 9.144 meters; the double product is narrowed to float.
        return (float) (valueInYards * 0.9144);
    }

    public static float metersToYards(float valueInMeters) 
    {
        // 1.09361 is close to, but not exactly, the inverse of 0.9144, so a round trip through
        // yardsToMeters returns nearly the starting value.
        return (float) (valueInMeters * 1.09361);
    }

    public static float milesToKilometers(float valueInMiles) 
    {
        // Example: 5 miles gives about 8.0467 kilometers.
        return (float) (valueInMiles * 1.60934);
    }

    public static float kilometersToMiles(float valueInKilometer) 
    {
        return (float) (valueInKilometer * 0.621371);
    }

    public static float kilometersToMilesPerHour(float valueInKilometersPerHour)
    {
        // Uses the same factor as kilometersToMiles, since a per-hour rate converts like the
        // distance.
        return (float) (valueInKilometersPerHour * 0.621371);
    }
    
    public static float milesToKilometersPerHour(float valueInMilesPerHour) 
    {
        return (float) (valueInMilesPerHour * 1.60934);
    }

    // Units: 0 - meters, 1 - kilometers, 2 - yards, 3 - miles, 4 - feet
    @StringRes
    public static int getDistanceUnitFullStringRes(int distanceUnit)
    {
        // Stays 0 for unknown codes because the switch has no default.
        @StringRes int resId = 0;

        switch (distanceUnit)
        {
            case 0:
                resId = R.string.Metres;
                break;
            case 1:
                resId = R.string.Kilometres;
                break;
            case 2:
                resId = R.string.yards;
                break;
            case 3:
                resId = R.string.miles;
                break;
            case 4:
                resId = R.string.Feet;
                break;
        }
        return resId;
    }
    
    @StringRes
    public static int getDistanceUnitStringRes(int distanceUnit)
    {
        // Short forms of the same codes as the full-name lookup; unknown codes give 0.
        @StringRes int resId = 0;
        
        switch (distanceUnit)
        {
            case 0:
                resId = R.string.Units_Distance_Metres_Short;
                break;
            case 1:
                resId = R.string.Units_Distance_Kilometres_Short;
                break;
            case 2:
                resId = R.string.Units_Distance_Yards_Short;
                break;
            case 3:
                resId = R.string.Units_Distance_Miles_Short;
                break;
            case 4:
                resId = R.string.unit_distance_feet_short;
                break;
        }
        return resId;
    }

    // Units: 0 - kilometers per hour, 1 - miles per hour
    @StringRes
    public static int getSpeedUnitStringRes(int speedUnit) 
    {
        // getSpeedString tests for this 0 to fall back to kilometers per hour.
        @StringRes int resId = 0;
        
        switch (speedUnit)
        {
            case 0:
                resId = R.string.MapReportsDialog_KilometresPerHour;
                break;
            case 1:
                resId = R.string.MapReportsDialog_MilesPerHour;
                break;
        }
        return resId;
    }
    
    // Units: 0 - days, 1 - hours, 2 - minutes
    @StringRes
    public static int getTimeUnitStringRes(int timeUnit) 
    {
        // Unknown codes return 0, which getDurationString passes on unchanged.
        @StringRes int resId = 0;
        
        switch (timeUnit)
        {
            case 0:
                resId = R.string.Abbreviations_ShortDay;
                break;
            case 1:
                resId = R.string.Abbreviations_ShortHour;
                break;
            case 2:
                resId = R.string.Abbreviations_ShortMinutes;
                break;
        }
        return resId;
    }
}
