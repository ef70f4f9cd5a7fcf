/*
 * The test starts the SDK, puts the position at one coordinate, asks RoutingHelper for a route to
 * another, and idles the main thread so the calculation can finish. tearDown puts the distance
 * units back to 0 and destroys the SDK, so the unit switch does not reach other tests.
 */
package com.valsaren.android.base.common.tts;

import com.valsaren.android.MainScreen;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.components.units.UnitsFormatterProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;

/** The route overview the voice says once a route is calculated, in the units chosen. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerTextGeneratorTest {

    @After
    public void tearDown() {
        UnitsFormatterProvider.getUnitsFormatterInstance().setDistanceUnitsSystem(0);
        MainScreen.destroySdk();
    }

    @Test
    public void routeOverviewSaysTheRouteLengthAndTimeInTheUnitsChosen() {
        ValsarenControl control = MainScreen.startSdk().getValsarenControl();
        MainScreen.drive(new MapCoord(13.377704, 52.516275), 0);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(new MapCoord(13.413215, 52.521918))).build());
        MainScreen.idle(1000);

        assertEquals("2 routes calculated. Recommended route, 2.5 kilometers. Route time: 3 minutes", spoken(control));
        // The same calculated route is read again after the switch to system 1, so only the
        // distance text changes.
        UnitsFormatterProvider.getUnitsFormatterInstance().setDistanceUnitsSystem(1);
        assertEquals("2 routes calculated. Recommended route, 1.5 miles. Route time: 3 minutes", spoken(control));

        control.clearRoute();
        // With the route cleared there is nothing to say, and the generator returns null.
        assertEquals(null, SpeakerTextGenerator.getRouteOverviewSpeakerText(MainScreen.app(), control));
    }

    private static String spoken(ValsarenControl control) {
        // Runs of spaces collapse to one, so the comparison does not depend on the spacing the
        // text pieces are joined with.
        return SpeakerTextGenerator.getRouteOverviewSpeakerText(MainScreen.app(), control).replaceAll(" +", " ");
    }
}
