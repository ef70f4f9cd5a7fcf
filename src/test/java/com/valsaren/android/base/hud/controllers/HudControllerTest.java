/*
 * Drives the SDK along a route in Berlin and checks what HudController puts into its HudData. The
 * setup order matters: the SDK is started and positioned, a route to Alexanderplatz is planned and
 * given time to build, and only then is the controller created, registered for HUD events and told
 * a route is active. A later move along the route at 60 km/h produces the navigation info under
 * test. Each test fetches the controller's HudData once, and the later setter calls change the
 * values read from that same object. The SDK is destroyed after every test.
 */
package com.valsaren.android.base.hud.controllers;

import android.app.Activity;
import android.content.Context;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RoutingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the HUD shows of the SDK's navigation info, through HudController as HudFragment joins it. */
@RunWith(RobolectricTestRunner.class)
public class HudControllerTest {
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord ALEXANDERPLATZ = new MapCoord(13.413215, 52.521918);
    private static final MapCoord UNTER_DEN_LINDEN = new MapCoord(13.387900, 52.516900);
    /**
     * 60 km/h in metres per second, the unit drive takes: 60 / 3.6 is about 16.67, which the HUD
     * shows again as 60.
     */
    private static final float SIXTY_KMH = 60 / 3.6f;

    private HudController controller;

    @Before
    public void driveARoute() {
        MainScreen.startSdk();
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(ALEXANDERPLATZ)).build());
        // Lets the SDK run so the route exists before the controller is attached.
        MainScreen.idle(1000);

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        controller = new HudController(activity);
        MainScreen.app().getValsarenControl().addHudEventsListener(controller);
        // Marks a route as active; only the move made after this point feeds navigation info to
        // the controller.
        controller.setRoute(true);
        MainScreen.drive(UNTER_DEN_LINDEN, SIXTY_KMH);
    }

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void navigationInfoBecomesTheHudData() {
        HudData data = controller.getHudData();

        float[] left = new float[1];
        // The expected remaining distance is the straight-line distance in metres from the current
        // point to the destination, computed by the platform.
        android.location.Location.distanceBetween(UNTER_DEN_LINDEN.lat, UNTER_DEN_LINDEN.lon,
                ALEXANDERPLATZ.lat, ALEXANDERPLATZ.lon, left);
        Matcher distance = Pattern.compile("(\\d+\\.\\d) km").matcher(data.getDistanceToDestination());
        assertTrue(data.getDistanceToDestination(), distance.find());
        // The HUD shows kilometres with one decimal, so the straight-line figure divided by 1000
        // must agree with the number captured before " km" to within 0.1.
        assertEquals(left[0] / 1000, Float.parseFloat(distance.group(1)), 0.1);
        assertTrue(data.getTimeToDestination(), data.getTimeToDestination().contains("min"));
        assertFalse(data.getArrivalTime().isEmpty());

        // The route's next manoeuvre is its destination, on a road with neither name nor number.
        Context context = RuntimeEnvironment.getApplication();
        // The next manoeuvre's road has neither name nor number, so the next-address line falls
        // back to the localized finish text and the finish arrow.
        assertEquals(context.getString(R.string.Finish), data.getNextAddress());
        assertEquals(R.drawable.direction_white_finish, data.getIdDirectionWhiteImage());
        assertEquals(60, data.getSpeedInKm());
        // Progress is a fraction strictly between 0 and 1 once part of the route has been driven.
        assertTrue(data.getProgressLevel() > 0 && data.getProgressLevel() < 1);
    }

    @Test
    public void speedLimitShowsAsTheAlertModeSays() {
        HudData data = controller.getHudData();

        // In the speeding-only mode the limit shows only while the current 60 km/h is above the
        // captured limit: it shows for 50 and is hidden for 80.
        controller.setSpeedLimitAlertMode(HudModeInfo.WHEN_SPEDING_ONLY_SPEED_LIMIT_ALERT_MODE);
        controller.setCapturedSpeedlimit(50);
        assertTrue("60 in a 50 zone", data.getShowSpeedLimit());
        controller.setCapturedSpeedlimit(80);
        assertFalse("60 in an 80 zone", data.getShowSpeedLimit());

        // The always mode shows the limit even when the car is under it, and the never mode hides
        // it even when the car is over it.
        controller.setSpeedLimitAlertMode(HudModeInfo.ALWAYS_SPEED_LIMIT_ALERT_MODE);
        controller.setCapturedSpeedlimit(90);
        assertTrue(data.getShowSpeedLimit());

        controller.setSpeedLimitAlertMode(HudModeInfo.NEVER_SPEED_LIMIT_ALERT_MODE);
        controller.setCapturedSpeedlimit(50);
        assertFalse(data.getShowSpeedLimit());
    }
}
