/*
 * Turns meters, km/h speeds and second counts into display strings paired with integer unit codes,
 * written into a caller's ValueWithUnits or into a new list. An instance holds a distance and a
 * speed system code and a NumberFormat capped at one fraction digit; formatDistance and
 * formatSpeed pick the static converter for the code, and those converters can also be called
 * directly. Durations go through dumpTimeSpan, which splits seconds into days, hours, minutes and
 * seconds, then formatTimeSpan, which keeps only the larger parts as strings. A system code
 * outside 0 to 2 leaves the target untouched.
 */
package com.valsaren.components.units;

import android.support.annotation.NonNull;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class UnitsFormatter {
    // Units systems: 0 - metric, 1 - imperial, 2 - USA
    private int mDistanceUnitsSystem = 0;
    /**
     * Codes 1 and 2 both select miles per hour.
     */
    private int mSpeedUnitsSystem = 0;

    /**
     * Uses the default locale; setLocale replaces the whole object, which is why it has to set the
     * fraction limit again.
     */
    private NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
    
    public UnitsFormatter() {
        // At most one decimal digit, so 1.34 shows as 1.3.
        mNumberFormat.setMaximumFractionDigits(1);
    }

    public UnitsFormatter(int distanceUnitsSystem, int speedUnitsSystem) {
        this();
        mDistanceUnitsSystem = distanceUnitsSystem;
        mSpeedUnitsSystem = speedUnitsSystem;
    }

    public UnitsFormatter(int distanceUnitsSystem, int speedUnitsSystem, Locale locale) {
        this(distanceUnitsSystem, speedUnitsSystem);
        setLocale(locale);
    }

    public void setDistanceUnitsSystem(int distanceUnitsSystem) {
        mDistanceUnitsSystem = distanceUnitsSystem;
    }

    public int getDistanceUnitsSystem() {
        return mDistanceUnitsSystem;
    }


    public int getSpeedUnitsSystem() {
        return mSpeedUnitsSystem;
    }

    public void setSpeedUnitsSystem(int speedUnitsSystem) {
        mSpeedUnitsSystem = speedUnitsSystem;
    }

    public void setLocale(Locale locale) {
        mNumberFormat = NumberFormat.getNumberInstance(locale);
        mNumberFormat.setMaximumFractionDigits(1);
    }

    public void formatDistance(int meters, @NonNull ValueWithUnits valueWithUnits) {
        // An unknown code matches no case and leaves valueWithUnits as it was.
        switch (mDistanceUnitsSystem) {
            case 0:
                formatDistanceMetric(meters, valueWithUnits, mNumberFormat);
                break;

            case 1:
                formatDistanceImperial(meters, valueWithUnits, mNumberFormat);
                break;

            case 2:
                formatDistanceUSA(meters, valueWithUnits, mNumberFormat);
                break;
        }
    }

    public static void formatDistanceMetric(int meters, @NonNull ValueWithUnits valueWithUnits, @NonNull NumberFormat numberFormat) {
        // Three bands: 123456 m is 123.456 km, shown rounded as 123 km; 1340 m shows as 1.3 km
        // while its number keeps 1.34; under 1000 m the meters are rounded down to a step.
        double km = meters / 1000.;
        if (km >= 100d) {
            valueWithUnits.setValue(numberFormat.format(Math.round(km)));
            valueWithUnits.setUnits(1); // kilometers
            valueWithUnits.setNumberValue(Math.round(km));
            valueWithUnits.setNumberUnits(1);
            return;
        }

        if (km >= 1d) {
            // remove trailing zeros, e.g. not display 6.0 -> display just 6
            valueWithUnits.setValue(numberFormat.format(km));
            valueWithUnits.setUnits(1); // kilometers
            valueWithUnits.setNumberValue((float) km);
            valueWithUnits.setNumberUnits(1);
            return;
        }

        // Steps by size: 347 m shows as 300, 137 as 125, 57 as 50 and 7 as 7.
        int step;
        if (meters >= 300) {
            step = 50;
        } else if (meters >= 100) {
            step = 25;
        } else if (meters >= 10) {
            step = 10;
        } else {
            step = 1;
        }

        // Integer division truncates, so positive values are rounded down, never up.
        meters = (meters / step) * step;

        valueWithUnits.setValue(numberFormat.format(meters));
        valueWithUnits.setUnits(0); // meters
        valueWithUnits.setNumberValue(meters);
        valueWithUnits.setNumberUnits(0);
    }

    public static void formatDistanceImperial(int meters, @NonNull ValueWithUnits valueWithUnits, @NonNull NumberFormat numberFormat) {
        // Yards are truncated before any band test: 5000 m gives 5468 yd, about 3.1 mi.
        int yards = (int) (meters * 1.09361);

        float miles = (float)yards / 1760;
        if (miles >= 100) {
            valueWithUnits.setValue(numberFormat.format(Math.round(miles)));
            valueWithUnits.setUnits(3); // miles
            valueWithUnits.setNumberValue(Math.round(miles));
            valueWithUnits.setNumberUnits(3);
            return;
        }

        if (miles >= 2) {
            valueWithUnits.setValue(numberFormat.format(miles));
            valueWithUnits.setUnits(3); // miles
            valueWithUnits.setNumberValue(miles);
            valueWithUnits.setNumberUnits(3);
            return;
        }

        // 1440 * 0.3055 is 439.92, so 440 yd, a quarter mile, is the first count shown as a
        // fraction; from there up to 2 mi values snap to quarters.
        if (yards >= 1440 * 0.3055) { // 1/4 mi to display
            String mileFraction;
            int wholeMiles = 0;
            float numberFraction = 0;
            mileFraction = "";
            // Yards here are below 3520, so at most one whole mile is taken off before the
            // remainder picks the fraction.
            if (yards >= 1760) {
                wholeMiles++;
                yards -= 1760;
            }

            // Remainder bands: 1540 and up rounds to the next whole mile, 1100 up gives ¾, 660 up
            // ½, 440 up ¼, and less gives no fraction. 2800 yd leaves 1040, shown as 1½ with
            // number 1.5; 1900 yd leaves 140, shown as 1.
            if (yards >= 1760 * 7f / 8) {
                wholeMiles++;
            } else if (yards >= 1760 * 5f / 8) {
                mileFraction += (char) 0xbe; // ¾
                numberFraction = 3f/4;
            } else if (yards >= 1760 * 3f / 8) {
                mileFraction += (char) 0xbd; // ½
                numberFraction = 4f/8f;
            } else if (yards >= 1760 * 2f / 8) {
                mileFraction += (char) 0xbc; // ¼
                numberFraction = 2f/8;
            }

            // With no whole mile the yards were at least 440, so one fraction branch has run and
            // the text is never empty.
            if (wholeMiles != 0) {
                valueWithUnits.setValue(wholeMiles + mileFraction);
            } else {
                valueWithUnits.setValue(mileFraction);
            }
            valueWithUnits.setUnits(3); // miles
            valueWithUnits.setNumberValue(wholeMiles + numberFraction);
            valueWithUnits.setNumberUnits(3);
            return;
        }

        // Round down to a step that depends on the distance
        int step;
        // Only counts under 440 reach here: 380 yd shows as 350, 150 as 150, 47 as 40.
        if (yards >= 300) {
            step = 50;
        } else if (yards >= 100) {
            step = 25;
        } else if (yards >= 10) {
            step = 10;
        } else {
            step = 1;
        }

        yards = (yards / step) * step;
        // Plain String.valueOf here, not the locale NumberFormat used for miles.
        valueWithUnits.setValue(String.valueOf(yards));
        valueWithUnits.setUnits(2); // yards
        valueWithUnits.setNumberValue(yards);
        valueWithUnits.setNumberUnits(2);
    }

    public static void formatDistanceUSA(int meters, @NonNull ValueWithUnits valueWithUnits, @NonNull NumberFormat numberFormat) {
        // Feet are truncated first: 1000 m gives 3280 ft, about 0.62 mi, which lands in the
        // fraction band and shows as ½.
        int feets = (int) (meters * 3.28084);
        float miles = (float) feets / 5280f;
        if (miles > 100) {
            valueWithUnits.setValue(numberFormat.format(Math.round(miles)));
            valueWithUnits.setUnits(3); // miles
            valueWithUnits.setNumberValue(Math.round(miles));
            valueWithUnits.setNumberUnits(3);
            return;
        }

        if (miles >= 2) { // 2 mi
            valueWithUnits.setValue(numberFormat.format(miles));
            valueWithUnits.setUnits(3); // miles
            valueWithUnits.setNumberValue(miles);
            valueWithUnits.setNumberUnits(3);
            return;
        }

        // 1440 * 0.916 is 1319.04, so 1320 ft, a quarter mile, is the first count shown as a
        // fraction; the bands below mirror the yard ones at 4620, 3300, 1980 and 1320 ft.
        if (feets >= 1440 * 0.916) { // 1/4 mi to display
            String mileFraction;
            int wholeMiles = 0;
            float numberFraction = 0;
            mileFraction = "";
            if (feets >= 5280) {
                wholeMiles++;
                feets -= 5280;
            }

            if (feets >= 5280 * 7f / 8) {
                wholeMiles++;
            } else if (feets >= 5280 * 5f / 8) {
                mileFraction += (char) 0xbe; // ¾
                numberFraction = 3f/4;
            } else if (feets >= 5280 * 3f / 8) {
                mileFraction += (char) 0xbd; // ½
                numberFraction = 4f/8f;
            } else if (feets >= 5280 * 2f / 8) {
                mileFraction += (char) 0xbc; // ¼
                numberFraction = 2f/8;
            }

            if (wholeMiles != 0) {
                valueWithUnits.setValue(wholeMiles + mileFraction);
            } else {
                valueWithUnits.setValue(mileFraction);
            }
            valueWithUnits.setUnits(3); // miles
            valueWithUnits.setNumberValue(wholeMiles + numberFraction);
            valueWithUnits.setNumberUnits(3);
            return;
        }

        int step;
        // Steps for counts under 1320: 1234 ft shows as 1200, 650 as 650, 260 as 250, 47 as 40.
        if (feets >= 700) {
            step = 100;
        } else if (feets >= 500) {
            step = 50;
        } else if (feets >= 200) {
            step = 25;
        } else if (feets >= 10) {
            step = 10;
        } else {
            step = 1;
        }

        feets = (feets / step) * step;
        valueWithUnits.setValue(String.valueOf(feets));
        valueWithUnits.setUnits(4); // feet
        valueWithUnits.setNumberValue(feets);
        valueWithUnits.setNumberUnits(4);
    }

    public static void formatSpeedKilometersPerHour(int kmhSpeed, boolean round, @NonNull ValueWithUnits valueWithUnits) {
        if (round) {
            // Rounds to the nearest 5: 87 becomes 85, 88 becomes 90.
            kmhSpeed = toNearestMultipleOf(kmhSpeed, 5);
        }

        valueWithUnits.setValue(Integer.toString(kmhSpeed));
        valueWithUnits.setUnits(0); // kilometers per hour
        valueWithUnits.setNumberValue(kmhSpeed);
        valueWithUnits.setNumberUnits(0);
    }

    public static void formatSpeedMilesPerHour(int kmhSpeed, boolean round, @NonNull ValueWithUnits valueWithUnits) {
        // Converted and rounded to a whole number before the optional rounding to 5: 100 km/h is
        // 62.1 mph, shown as 62, or as 60 when rounded.
        int mphSpeed = (int) Math.round(kmhSpeed * 0.621371);
        if (round) {
            mphSpeed = toNearestMultipleOf(mphSpeed, 5);
        }
        valueWithUnits.setValue(Integer.toString(mphSpeed));
        valueWithUnits.setUnits(1); // miles per hour
        valueWithUnits.setNumberValue(mphSpeed);
        valueWithUnits.setNumberUnits(1);
    }

    public void formatSpeed(int kmhSpeed, @NonNull ValueWithUnits valueWithUnits) {
        formatSpeed(kmhSpeed, false, valueWithUnits);
    }

    public void formatSpeedRounded(int kmhSpeed, @NonNull ValueWithUnits valueWithUnits) {
        formatSpeed(kmhSpeed, true, valueWithUnits);
    }

    public void formatSpeed(int kmhSpeed, boolean round, @NonNull ValueWithUnits valueWithUnits) {
        switch (mSpeedUnitsSystem) {
            case 0:
                formatSpeedKilometersPerHour(kmhSpeed, round, valueWithUnits);
                break;

            case 1:
            case 2:
                formatSpeedMilesPerHour(kmhSpeed, round, valueWithUnits);
                break;
        }
    }

    public static String formatDuration(int seconds) {
        // Hours are not wrapped at a day, so 90061 s gives 25:01:01; Locale.US keeps the digits
        // ASCII.
        final int hr = seconds / 3600;
        final int min = (seconds % 3600) / 60;
        final int sec = (seconds % 3600) % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hr, min, sec);
    }

    /**
     * Dumps duration to the {@code timeSpan} array.
     * <p>
     *     Example: {@code 24 hours 56 minutes 10 seconds} to the {@code {1, 0, 56, 10}}.
     * </p>
     * @param seconds Duration in the seconds.
     * @param timeSpan Array to store dumped values.
     */
    public static void dumpTimeSpan(int seconds, @NonNull int[] timeSpan) {
        int length = timeSpan.length;
        // A shorter array is left untouched.
        if (length < 4) {
            return;
        }

        final int days = seconds / (24 * 3600);
        int remainSeconds = seconds - days * 24 * 3600;
        final int hours = remainSeconds / 3600;
        remainSeconds -= hours * 3600;
        final int minutes = remainSeconds / 60;
        remainSeconds -= minutes * 60;

        timeSpan[0] = days;
        timeSpan[1] = hours;
        timeSpan[2] = minutes;
        timeSpan[3] = remainSeconds;
    }

    /**
     * Formats duration in short format.
     * <p>
     *     Example: {@code 24 hours 56 minutes} will be converted to the {@code { "", "24", ""}}.
     * </p>
     * @param timeSpan Array with dumped time.
     * @param formattedTimeSpan Array to store formatted time.
     * @param shortFormat If {@code true} then a duration under a minute is shown as one minute even without seconds.
     */
    public static void formatTimeSpan(@NonNull int[] timeSpan, @NonNull String[] formattedTimeSpan, boolean shortFormat) {
        // Returns quietly when fewer than three output slots exist; timeSpan still needs four
        // entries, since index 3 is read.
        if (formattedTimeSpan.length < 3) {
            return;
        }

        int days = timeSpan[0];
        int hours = timeSpan[1];
        int minutes = timeSpan[2];
        int seconds = timeSpan[3];

        // More than one day shows days only: 3 days 5 h gives "3", "", "". Exactly one day is
        // folded into hours, so 1 day 2 h shows 26 hours, with minutes dropped.
        if (days > 1) {
            hours = 0;
            minutes = 0;
        } else if (days == 1) {
            hours += 24;
            days = 0;
            minutes = 0;
        } else {
            // Under an hour with no whole minute: 30 s shows one minute; 0 s does so only with
            // shortFormat, otherwise all three strings are empty.
            if (hours == 0 && minutes == 0 && (seconds > 0 || shortFormat)) {
                minutes = 1;
            }
        }

        formattedTimeSpan[0] = days > 0 ? Integer.toString(days) : "";
        formattedTimeSpan[1] = hours > 0 ? Integer.toString(hours) : "";
        formattedTimeSpan[2] = minutes > 0 ? Integer.toString(minutes) : "";
    }

    /**
     * Formats duration in the seconds to the {@code formattedTimeSpan} array in short format.
     * <p>
     *     Example: {@code 24 hours 56 minutes} will be converted to the {@code { "", "24", ""}}.
     * </p>
     * @param seconds Duration in the seconds.
     * @param formattedTimeSpan Array to store formatted time.
     * @param shortFormat If {@code true} then a duration under a minute is shown as one minute even without seconds.
     */
    public static void formatTimeSpan(int seconds, @NonNull String[] formattedTimeSpan, boolean shortFormat) {
        int[] timeSpan = new int[4];
        dumpTimeSpan(seconds, timeSpan);
        formatTimeSpan(timeSpan, formattedTimeSpan, shortFormat);
    }

    @NonNull
    public static List<ValueWithUnits> formatTimeSpan(int seconds) {
        String[] timeSpan = new String[3];
        // shortFormat is true, so every input yields at least one entry: 0 s gives one minute.
        formatTimeSpan(seconds, timeSpan, true);

        List<ValueWithUnits> valueWithUnits = new ArrayList<>();
        // 3725 s, which is 1 h 2 min 5 s, gives hours 1 and minutes 2; seconds never appear in
        // this list.
        if (!timeSpan[0].isEmpty()) {
            valueWithUnits.add(new ValueWithUnits(timeSpan[0], 0)); // days
        }

        if (!timeSpan[1].isEmpty()) {
            valueWithUnits.add(new ValueWithUnits(timeSpan[1], 1)); // hours
        }

        if (valueWithUnits.size() < 2 && !timeSpan[2].isEmpty()) {
            valueWithUnits.add(new ValueWithUnits(timeSpan[2], 2)); // minutes
        }

        return valueWithUnits;
    }

    public static List<ValueWithUnits> formatTimeSpanWithSeconds(int seconds) {
        int[] dumpedTimeSpan = new int[4];
        dumpTimeSpan(seconds, dumpedTimeSpan);
        String[] timeSpan = new String[4];
        // Unlike formatTimeSpan, seconds are kept even beside days or hours: 125 s gives 2 min and
        // 5 s, 45 s gives only 45 s, and 0 s gives an empty list.
        formatTimeSpanWithSeconds(dumpedTimeSpan, timeSpan, true);

        List<ValueWithUnits> valueWithUnits = new ArrayList<>();
        if (!timeSpan[0].isEmpty()) {
            valueWithUnits.add(new ValueWithUnits(timeSpan[0], 0)); // days
        }

        if (!timeSpan[1].isEmpty()) {
            valueWithUnits.add(new ValueWithUnits(timeSpan[1], 1)); // hours
        }

        // formatTimeSpan shows a duration under a minute as one minute; here its seconds show it.
        if (!timeSpan[2].isEmpty() && seconds >= 60) {
            valueWithUnits.add(new ValueWithUnits(timeSpan[2], 2)); // minutes
        }

        if (!timeSpan[3].isEmpty()) {
            valueWithUnits.add(new ValueWithUnits(timeSpan[3], 3)); // seconds
        }

        return valueWithUnits;
    }

    public static void formatTimeSpanWithSeconds(@NonNull int[] timeSpan, @NonNull String[] formattedTimeSpan, boolean shortFormat) {
        formatTimeSpan(timeSpan, formattedTimeSpan, shortFormat);
        int seconds = timeSpan[3];
        // formattedTimeSpan needs four slots here; with three, writing index 3 throws.
        formattedTimeSpan[3] = seconds > 0 ? Integer.toString(seconds) : "";
    }

    public static int toNearestMultipleOf(int value, int multipleOf) {
        if (multipleOf == 0) {
            // With zero there is no multiple to round to, so the value comes back unchanged.
            return value;
        }

        // The float division lets Math.round pick the nearest multiple, ties rounding up: 88 / 5 =
        // 17.6 gives 90, and -7 / 5 = -1.4 gives -5.
        return Math.round(1f * value / multipleOf) * multipleOf;
    }
}
