/*
 * Robolectric tests that plan a route through the engine and check that the route slide-up views
 * show what the engine reports for it. The setup starts the SDK, puts the position at the gate,
 * plans a route to the square with the street added as a waypoint, and idles the SDK before the
 * engine's control is read. It then builds a bare themed activity that hosts each view under test.
 * Each assertion formats the same engine value through HudDataConverter that the view is expected
 * to use, so the checks follow the app's unit settings rather than fixed strings. The SDK is
 * destroyed after each test, so every setup starts from a fresh engine.
 */
package com.valsaren.android.regular.hud.route_overview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RoutingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;

/** The route slide-ups' own views over a route of the engine: its directions, length and time. */
@RunWith(RobolectricTestRunner.class)
public class RouteOverviewTest {
    /**
     * Start, waypoint and destination of the planned route; the body test expects the engine to
     * give two directions for it, the last of them the finish.
     */
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord UNTER_DEN_LINDEN = new MapCoord(13.387900, 52.516900);
    private static final MapCoord ALEXANDERPLATZ = new MapCoord(13.413215, 52.521918);

    private Activity activity;
    private ValsarenControl control;
    private HudDataConverter converter;
    /**
     * Collects what the header's click callback reports, so one assertion on its toString checks
     * both that the callback ran and that it ran once.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void planARoute() {
        MainScreen.startSdk();
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        // The builder takes the square as its target, and the street is appended as a waypoint
        // before the plan is built.
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(ALEXANDERPLATZ))
                .addWaypointToEnd(new PoiItem(UNTER_DEN_LINDEN)).build());
        MainScreen.idle(1000);
        control = MainScreen.app().getValsarenControl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before any slide-up is built in the tests, so their layouts inflate
        // against its attributes.
        activity.setTheme(R.style.CommonTheme_Day);
        // The HUD's controller makes the converter, whose units the static formatting uses too.
        converter = new HudDataConverter(activity);
    }

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void bodyListsTheRoutesDirections() {
        RouteOverviewBodySlideUp body = new RouteOverviewBodySlideUp(activity);
        activity.setContentView(body);
        // Idling before the list is read gives the body time to fill and lay out its rows, so the
        // child count below is compared after that has happened.
        MainScreen.idle(100);

        ValsarenControl.DirectionList directions = control.getDirectionList();
        RecyclerView list = body.findViewById(R.id.directions);
        assertEquals(2, directions.getSize());
        // One row per direction; with only two directions, every row is expected to be laid out
        // and counted as a child.
        assertEquals(directions.getSize(), list.getChildCount());
        // The next manoeuvre is measured from the position, the others from the one before.
        assertEquals(HudDataConverter.toStringDistance((int) directions.getDistanceToCurrentDirection(), activity),
                text(list.getChildAt(0), R.id.distance_to));
        assertEquals(HudDataConverter.toStringDistance((int) directions.get(1).distanceFromPrevDirection, activity),
                text(list.getChildAt(1), R.id.distance_to));
        // The last row is the finish, so its text is the Finish string rather than a manoeuvre.
        assertEquals(activity.getString(R.string.Finish), text(list.getChildAt(1), R.id.navigate_text));
    }

    @Test
    public void headerShowsTheRoutesLengthAndArrivalAndStartsIt() {
        RouteOverviewHeaderSlideUp header = new RouteOverviewHeaderSlideUp(activity);
        activity.setContentView(header);
        ValsarenControl.RouteInfo route = control.getRouteInfo(0);
        header.setRouteInfo(route, converter);

        // The array splits the route length into its number at index 0 and its unit at index 1,
        // which the header shows in two separate views.
        String[] length = converter.toStringArrayDistance((int) route.length);
        assertEquals(length[0], text(header, R.id.full_distance));
        assertEquals(length[1], text(header, R.id.distinct_units));
        // Arrival is now plus routeTime in seconds, turned into milliseconds: a routeTime of 300
        // gives now + 300000. The check assumes the formatted time doesn't change in the moment
        // between the header's setRouteInfo and this line.
        assertEquals(converter.getStringArrivalTime(System.currentTimeMillis() + (long) route.routeTime * 1000),
                text(header, R.id.arrival_time));
        assertEquals(View.GONE, header.findViewById(R.id.toll_roads_image).getVisibility());

        // Pressing start_route has to call this listener exactly once for heard to read "[start]".
        header.setOnRouteOverviewHeaderClickListener(() -> heard.add("start"));
        header.findViewById(R.id.start_route).performClick();
        assertEquals("[start]", heard.toString());
    }

    /**
     * Finds the id under the given parent and casts it to TextView, so a missing id fails with a
     * NullPointerException and a view of another type with a ClassCastException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
