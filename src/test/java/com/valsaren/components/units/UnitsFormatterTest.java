/*
 * Checks how UnitsFormatter turns meters, speeds and seconds into display strings paired with
 * integer unit codes. Each distance case builds a fresh formatter for one system with Locale.US,
 * so decimals use a point. The formatter writes its result into a ValueWithUnits it is handed
 * rather than returning one. Time spans go through static methods that either fill a caller's
 * array or return a list of values.
 */
package com.valsaren.components.units;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class UnitsFormatterTest {

    /**
     * Formats the meters under the given system, with the second constructor argument fixed at 0,
     * and returns the value the formatter filled in.
     */
    private static ValueWithUnits distance(int system, int meters) {
        ValueWithUnits value = new ValueWithUnits();
        new UnitsFormatter(system, 0, Locale.US).formatDistance(meters, value);
        return value;
    }

    @Test
    public void metricDistancesRoundDownToStepsThenShowKilometres() {
        // Below a kilometre the value drops to the step below rather than to the nearest one: 742
        // gives 700, 215 gives 200 and 57 gives 50. From 1500 on the unit code changes and one
        // decimal shows, while 150600 rounds to 151 with no decimal.
        assertEquals("700", distance(0, 742).getValue());
        assertEquals("200", distance(0, 215).getValue());
        assertEquals("50", distance(0, 57).getValue());
        assertEquals(0, distance(0, 57).getUnits());
        assertEquals("1.5", distance(0, 1500).getValue());
        assertEquals("151", distance(0, 150600).getValue());
        assertEquals(1, distance(0, 150600).getUnits());
    }

    @Test
    public void imperialAndUsDistancesUseMileFractions() {
        // In system 1, 1000 meters shows as the one-half sign and 2000 as a whole 1 under unit
        // code 3. Short spans fall back to round steps, so 302 gives 300 and 15 gives 10.
        assertEquals("\u00bd", distance(1, 1000).getValue());
        assertEquals("1", distance(1, 2000).getValue());
        assertEquals(3, distance(1, 2000).getUnits());
        assertEquals("300", distance(1, 302).getValue());
        assertEquals(2, distance(1, 302).getUnits());
        assertEquals("10", distance(1, 15).getValue());
        assertEquals("\u00bd", distance(2, 1000).getValue());
        assertEquals("800", distance(2, 250).getValue());
        assertEquals(4, distance(2, 250).getUnits());
    }

    @Test
    public void speedsConvertBeforeRoundingToFives() {
        ValueWithUnits value = new ValueWithUnits();
        UnitsFormatter formatter = new UnitsFormatter(1, 1, Locale.US);
        // 100 converts to 62 before any rounding is applied. The rounded form then takes the
        // nearest multiple of five, 60, and a multiple of 0 leaves the number as it is.
        formatter.formatSpeed(100, value);
        assertEquals("62", value.getValue());
        formatter.formatSpeedRounded(100, value);
        assertEquals("60", value.getValue());
        assertEquals(1, value.getUnits());
        assertEquals(65, UnitsFormatter.toNearestMultipleOf(63, 5));
        assertEquals(7, UnitsFormatter.toNearestMultipleOf(7, 0));
    }

    @Test
    public void timeSpansShowTheLargestUnits() {
        // 90061 seconds is 25 h 1 min 1 s, and this form does not fold the hours into days.
        assertEquals("25:01:01", UnitsFormatter.formatDuration(90061));

        int[] span = new int[4];
        // 89770 seconds splits into 1 day, 0 hours, 56 minutes and 10 seconds.
        UnitsFormatter.dumpTimeSpan(24 * 3600 + 56 * 60 + 10, span);
        assertArrayEquals(new int[]{1, 0, 56, 10}, span);

        String[] formatted = new String[3];
        // From that split only the middle of the three slots is filled, with 24. 20 seconds alone
        // fill only the last slot, with 1.
        UnitsFormatter.formatTimeSpan(span, formatted, false);
        assertArrayEquals(new String[]{"", "24", ""}, formatted);
        UnitsFormatter.formatTimeSpan(20, formatted, false);
        assertArrayEquals(new String[]{"", "", "1"}, formatted);

        List<ValueWithUnits> hoursAndMinutes = UnitsFormatter.formatTimeSpan(3 * 3600 + 5 * 60);
        assertEquals(2, hoursAndMinutes.size());
        assertEquals("3", hoursAndMinutes.get(0).getValue());
        assertEquals("5", hoursAndMinutes.get(1).getValue());
        assertEquals(2, hoursAndMinutes.get(1).getUnits());

        // 3661 seconds gives hours, minutes and seconds as three items with unit codes 1, 2 and 3.
        List<ValueWithUnits> withSeconds = UnitsFormatter.formatTimeSpanWithSeconds(3600 + 60 + 1);
        assertEquals(3, withSeconds.size());
        assertEquals(1, withSeconds.get(0).getUnits());
        assertEquals(2, withSeconds.get(1).getUnits());
        assertEquals(3, withSeconds.get(2).getUnits());
        // Under a minute, the seconds alone.
        assertEquals(1, UnitsFormatter.formatTimeSpanWithSeconds(20).size());
    }
}
