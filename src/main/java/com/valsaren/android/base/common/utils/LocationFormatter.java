/*
 * Converts coordinates between decimal degrees and a database scale of 10^5 and formats them as
 * text. The text is either degrees, minutes and seconds or scaled decimals in longitude-first
 * order.
 */
package com.valsaren.android.base.common.utils;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import java.text.NumberFormat;
import java.util.Locale;

import navmiisdk.ValsarenControl;

public class LocationFormatter
{

    /**
     * The scale is 10^5, e.g. 5991234 becomes 59.91234 and back.
     */
    public static double fromDatabaseFormat(double value)
    {
        return value / Math.pow(10, 5);
    }

    public static float toDatabaseFormat(float value)
    {
        return value * (float) Math.pow(10, 5);
    }

    public static double toDatabaseFormat(double value)
    {
        return value * Math.pow(10, 5);
    }

    public static String toString(ValsarenControl.MapCoord mapCoord)
    {
        if (mapCoord == null)
        {
            return "";
        }
        return toString(mapCoord.lat, mapCoord.lon);
    }

    public static String toString(double lat, double lon)
    {
        return toString(lat) + " " + toString(lon);
    }

    public static String toString(double coord)
    {
        try
        {
            // Works in whole arc seconds, e.g. 59.91234 gives 215684, which splits into 59
            // degrees, 54 minutes and 44 seconds as 59°54'44". Every part is made absolute, so a
            // negative coordinate prints the same as a positive one.
            int calculatedValue = (int) Math.round(coord * 60 * 60);
            int degrees = calculatedValue / 3600;
            // Java's % keeps the sign of a negative value, so the remainder is made positive
            // before minutes and seconds are split.
            calculatedValue = Math.abs(calculatedValue % 3600);
            int minutes = calculatedValue / 60;
            int seconds = calculatedValue % 60;
            return String.format(Locale.getDefault(), "%1$02d\u00B0%2$02d'%3$02d\"", Math.abs(degrees), Math.abs(minutes), Math.abs(seconds));
        }
        catch (Exception e)
        {
            String defaultValue = "";
            defaultValue += String.format(Locale.getDefault(), "%8.5f", coord);
            return defaultValue;
        }
    }

    public static String toDatabaseString(ValsarenControl.MapCoord mapCoord)
    {
        if (mapCoord == null)
        {
            return "";
        }
        // Longitude comes first, and Locale.US keeps a dot as the decimal point, e.g.
        // "1075000.00000,5991234.00000".
        return String.format(Locale.US, "%.5f,%.5f", toDatabaseFormat(mapCoord.lon), toDatabaseFormat(mapCoord.lat));
    }

    @CheckResult
    @NonNull
    public static NumberFormat createNumberFormatForUrls()
    {
        // Locale.US keeps a dot as the decimal separator regardless of the default locale.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
        // With grouping off and at most six decimals, 12345.6 formats as "12345.6" rather than
        // "12,345.6".
        numberFormat.setMaximumFractionDigits(6);

        return numberFormat;
    }
}
