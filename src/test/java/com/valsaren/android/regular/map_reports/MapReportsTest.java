/*
 * Robolectric tests that drive the full main activity the way a driver makes map reports from the
 * HUD's report button. The setup opens the main screen, takes the HUD fragment and the
 * MapReportsManager from the activity, and puts the position at the gate. Most tests then open the
 * report list with a synthetic tap, pick a type from the grid by its label, and check both what
 * the HUD shows and what reaches the manager. Network state is faked through the
 * ConnectivityManager shadow, and screens the activity starts are caught through its shadow, built
 * on their own and their results fed back. One test calls the report type's factory directly to
 * check speed-unit conversion.
 */
package com.valsaren.android.regular.map_reports;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.containers.PriorityViewContainer;
import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.units.AppUnitsSystem;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.map_reports.MapReportSpecificContent;
import com.valsaren.android.base.map_reports.MapReportType;
import com.valsaren.android.regular.hud.RegularHudFragment;
import com.valsaren.android.regular.map_reports.sent_reports.MapReportsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import navmiisdk.ValsarenControl.MapCoord;
import navmiisdk.mapreports.MapReportsManager;
import navmiisdk.mapreports.reports.MapReportSafetyCamera;
import navmiisdk.mapreports.reporttypes.RoadSide;
import navmiisdk.mapreports.reporttypes.SafetyCameraType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map reports made from the phone HUD's report button, as a driver makes them, and the reports list. */
@RunWith(RobolectricTestRunner.class)
public class MapReportsTest {
    /**
     * The gate is where the driver stands; the square lies in another country, far from it, for
     * the too-far test.
     */
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord TRAFALGAR_SQUARE = new MapCoord(-0.128069, 51.508039);

    private MainActivity activity;
    private RegularHudFragment hud;
    private MapReportsManager reports;

    @Before
    public void standAtTheGate() {
        activity = MainScreen.open().get();
        hud = (RegularHudFragment) activity.getFragmentManager().findFragmentById(R.id.hud_container);
        reports = activity.getMapReportsManager();
        // The position is set after the activity opens; a report submitted later is expected to
        // sit within a distance of 1 of it.
        MainScreen.drive(BRANDENBURGER_TOR, 0);
    }

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void speedCameraWithItsLimitReachesTheSdkAndWaitsOfflineInMyReportsUntilSent() {
        openReportList();
        // The street name comes from looking up the position when the list opens.
        assertEquals("Pariser Platz", text(activity.findViewById(R.id.current_street)));
        choose("Safety camera");
        // Picking the safety camera switches the HUD from the list to the panel for that report
        // type.
        assertEquals(HudInfoType.MapReportSpecific, hud.getCurrentInfoType());

        // The centre button and the 80 sign together give the text checked next; the SDK later
        // reads MOBILE and 80 from the same choices.
        activity.findViewById(R.id.map_report_type_center_button).performClick();
        speedLimitSign("80").performClick();
        assertEquals("Mobile camera 80 km/h", text(activity.findViewById(R.id.map_report_incident_type_text_view)));
        // Driving on the right, the left half of the road is the opposite side: both sides now.
        activity.findViewById(R.id.map_report_layout_left_side_road).performClick();
        assertEquals("Both sides of the road", text(activity.findViewById(R.id.map_report_bottom_text)));
        // Going offline before submitting keeps the report pending, which both the manager and the
        // reports list then show.
        online(false);
        activity.findViewById(R.id.submit_layout).performClick();

        MapReportSafetyCamera camera = (MapReportSafetyCamera) reports.getMapEvent(0);
        assertEquals(SafetyCameraType.MOBILE, camera.getCameraType());
        assertEquals(80, camera.getSpeedLimit());
        assertEquals(RoadSide.BOTH_SIDES, camera.getRoadSide());
        // The report is placed at the driver's position, not at wherever the map is centred.
        assertTrue(camera.getLocation().getDistanceTo(BRANDENBURGER_TOR) < 1);
        assertTrue(reports.isPending(camera));

        // The report list is opened again to reach its menu button, which asks the main activity
        // to start the sent-reports list for a result.
        openReportList();
        activity.findViewById(R.id.map_report_menu_button).performClick();
        // The list activity isn't launched for real; it is built below from this captured intent,
        // and its result is handed back to the main activity by hand.
        ShadowActivity.IntentForResult listIntent = shadowOf(activity).getNextStartedActivityForResult();
        MapReportsListActivity list = Robolectric.buildActivity(MapReportsListActivity.class, listIntent.intent).setup().get();
        MainScreen.idle(100);
        View row = list.findViewById(R.id.recycler_view);
        assertEquals("Mobile camera", text(row.findViewById(R.id.title)));
        // The subtitle is the street with a house number added.
        assertEquals("Pariser Platz, 1", text(row.findViewById(R.id.subtitle)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.pending_text).getVisibility());

        // A send while offline leaves the report pending; only after going online does the second
        // send clear it, once the frames have run.
        list.findViewById(R.id.send_button).performClick();
        assertTrue(reports.isPending(camera));
        online(true);
        list.findViewById(R.id.send_button).performClick();
        MainScreen.frames(list);
        assertFalse(reports.isPending(camera));
        assertEquals(View.GONE, list.findViewById(R.id.pending_text).getVisibility());
        // With the report sent, the container shows no view.
        assertNull(((PriorityViewContainer) list.findViewById(R.id.container)).getCurrentView());

        // The report picked goes back to the map, which shows it.
        ((View) list.findViewById(R.id.title).getParent().getParent().getParent()).performClick();
        assertTrue(list.isFinishing());
        // Feeding the list's result back to the main activity makes the HUD switch to showing the
        // chosen report as a Poi.
        shadowOf(activity).receiveResult(listIntent.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(HudInfoType.Poi, hud.getCurrentInfoType());
    }

    @Test
    public void mapErrorWaitsForTheOsmSignInWhichRefusesAndDropsIt() {
        openReportList();
        choose("Map error");
        // The error type is picked by its label and copied into the message field.
        clickText(activity.findViewById(R.id.error_types_list), "One-way road");
        assertEquals("One-way road", text(activity.findViewById(R.id.message)));
        // A map error isn't sent straight away: submitting starts the OpenStreetMap sign-in, and
        // the manager holds no error until that sign-in returns.
        activity.findViewById(R.id.submit_layout).performClick();

        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OsmAuthActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertNull(reports.getMapError(0));

        OsmAuthActivity osm = Robolectric.buildActivity(OsmAuthActivity.class, signIn.intent).setup().get();
        // Built in the test environment, the sign-in fails at once, showing the toast and a retry
        // button.
        assertEquals("OpenStreetMap sign-in failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, osm.findViewById(R.id.retry_button).getVisibility());
        // Clearing the toasts first means the assertion after the retry sees a toast from the
        // retry itself, not the one left from the first attempt.
        ShadowToast.reset();
        osm.findViewById(R.id.retry_button).performClick();
        assertEquals("OpenStreetMap sign-in failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, osm.findViewById(R.id.progress_bar).getVisibility());

        // Backing out returns the sign-in's result code, and with a refused sign-in the report is
        // dropped rather than stored.
        osm.onBackPressed();
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(osm).getResultCode(), null);
        assertNull(reports.getMapError(0));
    }

    @Test
    public void aPlaceTooFarFromThePositionCantBeReported() {
        // Only the map centre moves; the position stays at the gate, so reporting at the centre is
        // too far from the driver.
        MainScreen.app().getValsarenControl().setMapCenter(TRAFALGAR_SQUARE);
        openReportList();
        choose("Traffic");
        // The refusal shows as a toast, and the HUD stays on the list instead of opening the
        // report panel.
        assertEquals("You are too far away to report here", ShadowToast.getTextOfLatestToast());
        assertEquals(HudInfoType.MapReportList, hud.getCurrentInfoType());
    }

    @Test
    public void speedLimitsChosenInMilesReachTheSdkInKilometres() {
        // With the speed setting at 1, a limit of "30" reaches the SDK as 48: 30 mph is about 48.3
        // km/h, and 48 is the whole number it comes to.
        AppUnitsSystem.setSpeedUnitSystem(1);
        try {
            MapReportSpecificContent content = new MapReportSpecificContent(MapReportType.SAFETY_CAMERA, BRANDENBURGER_TOR, null, true);
            content.currentSpeedLimit = "30";
            assertEquals(48, ((MapReportSafetyCamera) MapReportType.SAFETY_CAMERA.createMapReport(content)).getSpeedLimit());
            // A limit that isn't a number, such as "?", gives 0.
            content.currentSpeedLimit = "?";
            assertEquals(0, ((MapReportSafetyCamera) MapReportType.SAFETY_CAMERA.createMapReport(content)).getSpeedLimit());
        } finally {
            // The setting is static, so it is put back to 0 in a finally block, which still runs
            // when an assertion above fails and leaves later tests unaffected.
            AppUnitsSystem.setSpeedUnitSystem(0);
        }
    }

    /** The HUD's report button, as a finger presses it; the list opens once the place is looked up. */
    private void openReportList() {
        View button = activity.findViewById(R.id.map_report_button);
        long down = SystemClock.uptimeMillis();
        // A real down and up pair, 50 ms apart at (5, 5) inside the button, goes through the
        // button's touch handling and not only its click listener.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Settling and then running frames lets the place lookup finish and the list slide in; the
        // assertion makes sure it is open before the caller goes on.
        MainScreen.settle();
        MainScreen.frames(activity);
        assertEquals(HudInfoType.MapReportList, hud.getCurrentInfoType());
    }

    private void choose(String type) {
        GridView grid = activity.findViewById(R.id.map_report_grid_view);
        // Only the grid's current children are searched, so the type has to be among the laid-out
        // cells.
        for (int cell = 0; cell < grid.getChildCount(); cell++) {
            if (type.equals(text(grid.getChildAt(cell).findViewById(R.id.map_report_element_text)))) {
                // Position and id are both passed as the cell index.
                grid.performItemClick(grid.getChildAt(cell), cell, cell);
                MainScreen.frames(activity);
                return;
            }
        }
        // A missing label fails the test with that label named, rather than with a null pointer
        // later.
        throw new AssertionError("no " + type + " in the report list");
    }

    private View speedLimitSign(String limit) {
        ViewGroup strip = activity.findViewById(R.id.speed_limits_scroll_layout);
        for (int sign = 0; sign < strip.getChildCount(); sign++) {
            // The sign's view is returned, not clicked, so the caller decides when to press it.
            if (limit.equals(text(strip.getChildAt(sign).findViewById(R.id.view_speed_limit)))) {
                return strip.getChildAt(sign);
            }
        }
        throw new AssertionError("no " + limit + " sign");
    }

    private static void clickText(ViewGroup list, String label) {
        for (int item = 0; item < list.getChildCount(); item++) {
            // Rows without a text view, such as headers, give null and are skipped.
            TextView text = list.getChildAt(item).findViewById(R.id.text);
            if (text != null && label.equals(text(text))) {
                list.getChildAt(item).performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    private static void online(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) MainScreen.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is an active network of null; online is a connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The caller must pass the TextView itself; any other view fails the cast.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
