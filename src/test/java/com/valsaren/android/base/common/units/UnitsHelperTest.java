/*
 * Checks that UnitsHelper turns a value and its numeric unit code into display text, the value,
 * one space and the localized unit name, using the application context Robolectric provides.
 */
package com.valsaren.android.base.common.units;

import android.content.Context;

import com.valsaren.components.units.ValueWithUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnitsHelperTest {

    @Test
    public void valuesAreJoinedWithTheirUnitNames() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("1.5 km", UnitsHelper.getDistanceString(new ValueWithUnits("1.5", 1), context));
        assertEquals("300 ft", UnitsHelper.getDistanceString(new ValueWithUnits("300", 4), context));
        // The unit code is read per quantity: code 1 gives "km" for a distance but "mph" for a
        // speed, so a code means nothing without the helper that reads it.
        assertEquals("60 mph", UnitsHelper.getSpeedString(new ValueWithUnits("60", 1), context));
        // an unknown speed unit falls back to kilometres per hour
        assertEquals("90 km/h", UnitsHelper.getSpeedString(new ValueWithUnits("90", -2), context));
        assertEquals("5 min", UnitsHelper.getDurationString(new ValueWithUnits("5", 2), context));
    }
}
