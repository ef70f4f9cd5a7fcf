/*
 * Drives the in-car HUD inside a full MainActivity, which MainScreen opens and a touch on the
 * mode_change button switches to the car layout before every test. Tests place the vehicle with
 * MainScreen.drive and create routes through RoutingHelper. They wait with MainScreen.await until
 * the HUD fragment reports an info type, then read the left panel, the ok panel and the menu's
 * lists. The private helpers open the menu at a pager page, press buttons inside
 * main_menu_test_holder, send touch sequences and read row titles. tearDown resets the head-unit
 * flag and the UI mode, then destroys the SDK.
 */
package com.valsaren.android.in_car.hud;

import android.app.Fragment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.KeyboardControllerTest;
import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardBaseView;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RouteStorage;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.map.route.routing.utils.RouteStorageUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.preferences.manager.SettingsManager;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.regular.hud.RegularHudFragment;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-car HUD on the main screen, reached as a driver reaches it: the phone HUD's car button. */
@RunWith(RobolectricTestRunner.class)
public class InCarHudTest {
    /**
     * MapCoord takes longitude first, then latitude, which the .lon and .lat arithmetic below
     * relies on.
     */
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord ALEXANDERPLATZ = new MapCoord(13.413215, 52.521918);
    /** The east end of Unter den Linden. */
    private static final MapCoord LINDEN_EAST = new MapCoord(13.398400, 52.517700);

    private MainActivity activity;
    private ValsarenControl control;

    @Before
    public void openTheInCarHud() {
        activity = MainScreen.open().get();
        control = MainScreen.app().getValsarenControl();
        // The car button gets a down-and-up touch rather than performClick, and frames lets the
        // swap to the in-car HUD finish.
        tap(activity.findViewById(R.id.mode_change));
        MainScreen.frames(activity);
    }

    @After
    public void tearDown() {
        // The head-unit flag and the UI mode are held in shared instances, not in the activity, so
        // both are put back for the next test.
        MySpinServerSDK.sharedInstance().setHeadUnitConnected(false);
        UiModeManager.getInstance().setUiMode(UIMode.Regular);
        MainScreen.destroySdk();
    }

    @Test
    public void theCarButtonShowsTheInCarHudAndPhoneModeBringsThePhoneHudBack() {
        assertTrue(shownHud() instanceof InCarHudFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left_panel).getVisibility());

        // The default-mode button sits on page 3 of the in-car menu pager.
        openMenu(3, R.id.button_default_mode);
        MainScreen.frames(activity);
        assertTrue(shownHud() instanceof RegularHudFragment);
    }

    @Test
    public void aRouteShowsItsOverviewWithTheEnginesLengthAndTimeAndItsDirections() {
        // Placed at the start with speed 0, standing still.
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(LINDEN_EAST)).build());
        MainScreen.await(activity, hud(), HudInfoType.RouteOverview);
        // One route of 1.4 km: its length and its time in whole minutes.
        View route = activity.findViewById(R.id.faster_route);
        // Route 0 is the one read; its time is in seconds, going by the division by 60 below.
        ValsarenControl.RouteInfo info = control.getRouteInfo(0);
        // The expected text comes from the same converter, so the check sets no unit or format of
        // its own; element 0 of its array is compared.
        assertEquals(new HudDataConverter(activity).toStringArrayDistance((int) info.length)[0],
                text(route.findViewById(R.id.full_distance)));
        // The (int) cast applies before the integer division by 60, so 150 s gives "0:02"; the
        // hour part stays fixed at 0.
        assertEquals(String.format("0:%02d", (int) info.routeTime / 60), text(route.findViewById(R.id.travel_time)));
        // On a fresh route, the ok panel's title offers to start.
        assertEquals("Start", text(activity.findViewById(R.id.ok_panel).findViewById(R.id.title)));

        activity.findViewById(R.id.view_directions).performClick();
        MainScreen.idle(500);
        RecyclerView directions = (RecyclerView) activity.findViewById(R.id.main_menu_test_holder).findViewById(R.id.list);
        // Every direction in the SDK's list becomes one row of the opened list.
        assertEquals(control.getDirectionList().getSize(), directions.getAdapter().getItemCount());
    }

    @Test
    public void drivingTheRouteCountsDownTheNextTurnAndShowsTheCameraAhead() {
        // 14 m/s is 50.4 km/h.
        navigateDownUnterDenLinden(14);

        String before = text(activity.findViewById(R.id.left_panel).findViewById(R.id.distance));
        // A quarter of the way: the turn is nearer, and the 50 km/h camera ahead is shown.
        MainScreen.drive(new MapCoord(BRANDENBURGER_TOR.lon + (LINDEN_EAST.lon - BRANDENBURGER_TOR.lon) / 4,
                BRANDENBURGER_TOR.lat + (LINDEN_EAST.lat - BRANDENBURGER_TOR.lat) / 4), 14);
        MainScreen.frames(activity);
        String later = text(activity.findViewById(R.id.left_panel).findViewById(R.id.distance));
        // If the two readings match, the message shows both.
        assertFalse(before + " -> " + later, before.equals(later));
        // Read from the camera view in the bottom container.
        assertEquals("50", text(activity.findViewById(R.id.bottom_container).findViewById(R.id.safety_camera_speed_limit)));
    }

    @Test
    public void milesChosenAfterTheSwapReachTheInCarHud() {
        navigateDownUnterDenLinden(0);
        // 1 is the distance unit the test name calls miles, set while the HUD is already showing a
        // route.
        SettingsManager.newHelper(activity).putInt(SettingsKeys.UnitDistance, 1);
        // The HUD shows the distance anew once it has changed by more than 10 m: 200 m on.
        MainScreen.drive(new MapCoord(BRANDENBURGER_TOR.lon + 0.003, BRANDENBURGER_TOR.lat), 0);
        MainScreen.frames(activity);
        // The whole text, unit included, is compared, so a HUD still showing metres fails here.
        assertEquals("¾ mi", text(activity.findViewById(R.id.left_panel).findViewById(R.id.distance)));
    }

    @Test
    public void theLastRouteIsOfferedAgainOnTheNextStartAndYesCalculatesIt() {
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        // Saved while the current activity still runs, so the next activity finds the route in
        // storage.
        new RouteStorage(activity).save(new RoutePlan.Builder(new PoiItem(ALEXANDERPLATZ)).build());
        // The next start of the app, in the car: the app asks the HUD to offer the stored route.
        RouteStorageUtils.setShouldTryToRestoreRoute(true);
        // The field is replaced with the new activity, so hud() and every lookup below read from
        // it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreen.settle();
        MainScreen.frames(activity);
        assertEquals(HudInfoType.RestoreRoute, hud().getCurrentInfoType());
        // The offered destination's name appears in the info text.
        assertTrue(text(activity.findViewById(R.id.poi_info_text)).contains("Alexanderplatz"));

        activity.findViewById(R.id.offer_restore_route_yes).performClick();
        MainScreen.await(activity, hud(), HudInfoType.RouteOverview);
        // Only the finish longitude is compared, and exactly.
        assertEquals(ALEXANDERPLATZ.lon, RoutingHelper.getInstance().getRoute().plan().finishLocation.location.lon, 0);
    }

    @Test
    public void aPlaceNearbyShowsItsActionsAndAddFavouriteStoresIt() {
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        // Page 0 holds the nearby button; pressing fuel next searches around the car's position.
        openMenu(0, R.id.button_nearby);
        press(R.id.button_fuel);
        MainScreen.settle();
        MainScreen.frames(activity);
        assertEquals(HudInfoType.Poi, hud().getCurrentInfoType());
        View panel = activity.findViewById(R.id.left_panel);
        assertEquals("Tankstelle Invalidenstrasse", text(panel.findViewById(R.id.title)));
        assertEquals("Route here", text(activity.findViewById(R.id.ok_panel).findViewById(R.id.title)));

        // Clicking the info layout opens the place's full menu.
        panel.findViewById(R.id.info_layout).performClick();
        MainScreen.idle(500);
        // Its full info: the place's actions first, then what is nearby and its options.
        View menu = activity.findViewById(R.id.main_menu_test_holder);
        assertEquals(3, ((RecyclerView) menu.findViewById(R.id.list)).getAdapter().getItemCount());
        // Each of the three place actions must be VISIBLE in that menu.
        for (int id : new int[]{R.id.add_favourite, R.id.set_as_home, R.id.set_as_work}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        // Two clicks, add_favourite and then the favorite view, each followed by an idle, come
        // before the favourite is read back from the database.
        menu.findViewById(R.id.add_favourite).performClick();
        MainScreen.idle(500);
        activity.findViewById(R.id.favorite).performClick();
        MainScreen.idle(500);
        List<DBPoiItem> favourites = DBPoiItem.findNotSpecial("", TableForeignHolder.favourites());
        // Exactly one favourite, the place chosen, so nothing else was stored along the way.
        assertEquals(1, favourites.size());
        assertEquals("Tankstelle Invalidenstrasse", favourites.get(0).name);
    }

    @Test
    public void aPlaceRoutedToOnARouteIsAddedAsAStopFromTheRouteDialog() {
        // Speed 0 here; the route is already started before the nearby search.
        navigateDownUnterDenLinden(0);

        openMenu(0, R.id.button_nearby);
        press(R.id.button_fuel);
        MainScreen.await(activity, hud(), HudInfoType.Poi);
        // "Route here" with a route asks how: a stop on the way keeps the destination.
        activity.findViewById(R.id.ok_panel).performClick();
        MainScreen.idle(500);
        // Adds the place as a waypoint instead of replacing the destination.
        activity.findViewById(R.id.add_waypoint_to_route).performClick();
        MainScreen.await(activity, hud(), HudInfoType.RouteOverview);
        RoutePlan plan = RoutingHelper.getInstance().getRoute().plan();
        // The place becomes the first waypoint, while the finish stays at the route's original
        // end.
        assertEquals("Tankstelle Invalidenstrasse", plan.waypoints[0].name);
        assertEquals(LINDEN_EAST.lon, plan.finishLocation.location.lon, 0);
    }

    @Test
    public void aSearchInTheCarFindsAKnownPlaceAndAFavourite() {
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        // A favourite a little east of the start, named so that the query "tor" matches it.
        PoiItem cafe = new PoiItem(new MapCoord(13.379200, 52.516800));
        cafe.name = "Tor Cafe";
        FavouritesHelper.addFavourites(cafe, new Localizer(activity));

        openMenu(0, R.id.action_search);
        EditText query = (EditText) activity.findViewById(R.id.search_text);
        query.setText("tor");
        // Runs the search the way the keyboard's search action would, not through a button.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The favourites are searched in the background, after the other sources.
        List<String> found = new ArrayList<>();
        // At most 20 settle passes, stopping early once the favourite appears; the other expected
        // place doesn't end the loop.
        for (int step = 0; step < 20 && !found.contains("Tor Cafe"); step++) {
            MainScreen.settle();
            found = resultTitles();
        }
        // If either title is missing, the message lists every title found.
        assertTrue(found.toString(), found.contains("1, Pariser Platz"));
        assertTrue(found.toString(), found.contains("Tor Cafe"));
    }

    /** With a mySPIN head unit, touching the search field shows the mySPIN keyboard: a word typed on its keys is searched. */
    @Test
    public void aWordTypedOnTheMySpinKeyboardIsSearched() {
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        // The device's keyboard language, which the mySPIN keyboard starts in.
        shadowOf(activity.getSystemService(InputMethodManager.class))
                .setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder().setLanguageTag("en").build());
        // Connected before the field is touched, so the touch brings up the mySPIN keyboard.
        MySpinServerSDK.sharedInstance().setHeadUnitConnected(true);
        activity.findViewById(R.id.menu_button).performClick();
        MainScreen.idle(500);
        EditText query = (EditText) activity.findViewById(R.id.main_menu_test_holder).findViewById(R.id.search_text);
        // A touch sequence, like the one the car button gets, rather than performClick.
        tap(query);
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The keyboard view is taken as the decor view's last child, added over the activity's
        // content.
        MySpinKeyboardBaseView keyboard = (MySpinKeyboardBaseView) window.getChildAt(window.getChildCount() - 1);
        for (String key : new String[]{"t", "o", "r"}) {
            // Keys are pressed by their labels, one letter each.
            KeyboardControllerTest.tap(keyboard, key);
        }
        // The typed word must be in the field before any search results are awaited.
        assertEquals("tor", query.getText().toString());
        // 2000 ms of idle, then up to 20 settle passes that stop once the expected place is
        // listed.
        MainScreen.idle(2000);
        for (int step = 0; step < 20 && !resultTitles().contains("1, Pariser Platz"); step++) {
            MainScreen.settle();
        }
        assertTrue(resultTitles().toString(), resultTitles().contains("1, Pariser Platz"));
    }

    /** The titles of the search's rows, source by source, as the list shows them. */
    private List<String> resultTitles() {
        List<String> titles = new ArrayList<>();
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.main_menu_test_holder).findViewById(R.id.list);
        RecyclerView.Adapter rows = results.getAdapter();
        for (int row = 0; row < rows.getItemCount(); row++) {
            // Each row is created and bound by hand, not read from laid-out children, so rows
            // outside the visible part of the list count too.
            RecyclerView.ViewHolder holder = rows.createViewHolder(results, rows.getItemViewType(row));
            rows.bindViewHolder(holder, row);
            // Every row needs a view with id title; if one lacks it, text fails.
            titles.add(text(holder.itemView.findViewById(R.id.title)));
        }
        return titles;
    }

    /** From Brandenburger Tor at the speed given, a route to the east end of Unter den Linden, started from its overview. */
    private void navigateDownUnterDenLinden(float metersPerSecond) {
        // The position and speed are set before the route is created from them.
        MainScreen.drive(BRANDENBURGER_TOR, metersPerSecond);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(LINDEN_EAST)).build());
        MainScreen.await(activity, hud(), HudInfoType.RouteOverview);
        // Pressing the ok panel starts the route, after which the HUD is expected back at Default.
        activity.findViewById(R.id.ok_panel).performClick();
        MainScreen.await(activity, hud(), HudInfoType.Default);
    }

    /** Opens the in-car menu at the page given and presses the button given there. */
    private void openMenu(int page, int button) {
        activity.findViewById(R.id.menu_button).performClick();
        // Every step is followed by an idle, so the menu and pager finish moving before the next
        // step.
        MainScreen.idle(500);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        MainScreen.idle(500);
        press(button);
    }

    private void press(int button) {
        // Buttons are looked for only inside main_menu_test_holder, the open menu.
        activity.findViewById(R.id.main_menu_test_holder).findViewById(button).performClick();
        MainScreen.idle(500);
    }

    private static String text(View view) {
        // Throws ClassCastException if the view isn't a TextView.
        return ((TextView) view).getText().toString();
    }

    private InCarHudFragment hud() {
        // Cast to InCarHudFragment, unlike shownHud, which can also return the phone HUD.
        return (InCarHudFragment) activity.getFragmentManager().findFragmentById(R.id.hud_container);
    }

    private Fragment shownHud() {
        return activity.getFragmentManager().findFragmentById(R.id.hud_container);
    }

    private static void tap(View button) {
        // Down and up share one down time and come 50 ms apart at (5, 5) inside the view, so touch
        // handling sees a whole tap; the idle lets whatever the tap posted run.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        MainScreen.idle(100);
    }
}
