/*
 * Uses the main screen's phone HUD as a driver would. It covers map buttons, the long press sheet,
 * route calculation and its overview, navigation along Unter den Linden, day and night, camera
 * beeps, route restore, favourites, map install, store promotions and the toll question. Each test
 * gets a fresh main activity and HUD fragment, and the SDK is torn down after it. Fixes go through
 * MainScreen.drive with a speed in metres per second. HUD state is read through getCurrentInfoType
 * once pending work and frames have run.
 */
package com.valsaren.android.regular.hud;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.base.map.country.CountryController;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RouteStorage;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.map.route.routing.utils.RouteStorageUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.common.day_night.DayNightManager;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.hud.bottom_bar.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone HUD on the main screen, used as a driver uses it: its buttons, the map, a route. */
@RunWith(RobolectricTestRunner.class)
public class RegularHudTest {
    /**
     * Longitude first, latitude second, as driveTo reads them back.
     */
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord ALEXANDERPLATZ = new MapCoord(13.413215, 52.521918);
    /** The east end of Unter den Linden; a speed camera (50 km/h) stands on the way there. */
    private static final MapCoord LINDEN_EAST = new MapCoord(13.398400, 52.517700);
    /** Both ends of the Dartford Crossing, a toll road. */
    private static final MapCoord DARTFORD_SOUTH = new MapCoord(0.259400, 51.465000);
    private static final MapCoord DARTFORD_NORTH = new MapCoord(0.260600, 51.478000);

    /**
     * Set again before every test; openMainScreen and the route restore test replace activity and
     * hud with a newly built screen.
     */
    private MainActivity activity;
    private ValsarenControl control;
    private RegularHudFragment hud;

    @Before
    public void openTheMap() {
        activity = MainScreen.open().get();
        control = MainScreen.app().getValsarenControl();
        hud = (RegularHudFragment) activity.getFragmentManager().findFragmentById(R.id.hud_container);
    }

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void mapButtonsZoomTurnAndFollowThePosition() {
        float zoom = control.getMapZoom();
        tap(activity.findViewById(R.id.zoom_in));
        // A zoom in lowers getMapZoom and a zoom out raises it, so the asserts check only the
        // direction of the change.
        assertTrue(control.getMapZoom() < zoom);
        zoom = control.getMapZoom();
        tap(activity.findViewById(R.id.zoom_out));
        assertTrue(control.getMapZoom() > zoom);

        control.setMapCenter(ALEXANDERPLATZ);
        // Moving the centre and turning the map 90 degrees unsnaps it from the position and brings
        // up the compass.
        control.setMapRotation(90);
        MainScreen.frames(activity);
        assertFalse(control.isMapViewSnappedToGps());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compass_button).getVisibility());
        tap(activity.findViewById(R.id.back_compass));
        // The compass resets the rotation to exactly 0.
        assertEquals(0, control.getMapRotation(), 0);

        // The multi button snaps the map back to the position.
        tap(activity.findViewById(R.id.multi_button));
        assertTrue(control.isMapViewSnappedToGps());
    }

    @Test
    public void longPressAndRouteHereShowTheEnginesRouteAndStartNavigating() {
        // Reports the speech engine ready through the app's init callback, so the route summary is
        // spoken to the shadow text-to-speech.
        MainScreen.app().onInit(TextToSpeech.SUCCESS);
        // A standing fix at the Tor, from which the route is asked.
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        control.setMapCenter(ALEXANDERPLATZ);
        MainScreen.idle(100);

        Dialog place = longPressTheMapsCentre();
        // The sheet describes the place at the map's centre.
        assertEquals("Alexanderplatz, Berlin", text(place.findViewById(R.id.description)));

        place.findViewById(R.id.route_here).performClick();
        MainScreen.await(activity, hud, HudInfoType.RouteOverview);
        // A page for each of the engine's routes, with its length.
        Set<String> shown = new HashSet<>();
        // Each length view's sibling units view completes the text a page shows. Both sides are
        // sets, so their order does not matter and two routes of the same length count once.
        for (View length : views(activity.findViewById(R.id.slide_up), R.id.full_distance)) {
            shown.add(text(length) + " " + text(((View) length.getParent()).findViewById(R.id.distinct_units)));
        }
        Set<String> routes = new HashSet<>();
        for (int route = 0; route < control.getRoutesCount(); route++) {
            // The engine's length goes through the same converter the HUD uses. Element 0 is the
            // number and element 1 the unit, joined with a space as the pages show them.
            String[] length = new HudDataConverter(activity).toStringArrayDistance((int) control.getRouteInfo(route).length);
            routes.add(length[0] + " " + length[1]);
        }
        assertEquals(routes, shown);
        // Only the start of the spoken summary is checked.
        assertTrue(shadowOf(MainScreen.app().getSpeaker().getTTS()).getLastSpokenText().startsWith("2 routes calculated"));

        activity.findViewById(R.id.start_route).performClick();
        MainScreen.await(activity, hud, HudInfoType.Default);
        assertTrue(control.isMapViewSnappedToGps());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.regular_top_navigation_bar).getVisibility());
        // One calculation, one hand-over to the overview: the summary is spoken once.
        MainScreen.settle();
        assertEquals(HudInfoType.Default, hud.getCurrentInfoType());
        // Counts every spoken text of the whole run that starts with the summary; it must be
        // exactly 1.
        int summaries = 0;
        for (String spoken : shadowOf(MainScreen.app().getSpeaker().getTTS()).getSpokenTextList()) {
            summaries += spoken.startsWith("2 routes calculated") ? 1 : 0;
        }
        assertEquals(1, summaries);
    }

    @Test
    public void cancellingTheCalculationClosesItsPanelAndTheNextRouteReachesItsOverview() {
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(ALEXANDERPLATZ)).build());
        MainScreen.idle(100);
        // One short idle leaves the calculation running, so its panel is up and can be cancelled.
        assertEquals(HudInfoType.RouteCalculation, hud.getCurrentInfoType());
        activity.findViewById(R.id.cancel_route_calculation).performClick();
        MainScreen.settle();
        MainScreen.frames(activity);
        assertEquals(HudInfoType.Default, hud.getCurrentInfoType());

        // A new route after the cancel must still reach its overview.
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(LINDEN_EAST)).build());
        MainScreen.await(activity, hud, HudInfoType.RouteOverview);
    }

    @Test
    public void aRouteThatCannotBeFoundClosesItsCalculation() {
        // With toll roads avoided, the only way across is a toll road, so the engine finds no
        // route.
        hud.getSharedPreferences().edit().putBoolean(SettingsKeys.AvoidTollRoads.key(), true).apply();
        MainScreen.drive(DARTFORD_SOUTH, 0);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(DARTFORD_NORTH)).build());
        MainScreen.settle();
        assertEquals(ValsarenControl.RouteCalculationStatus.Failed_NoRouteFound, control.getRouteCalculationStatus());
        MainScreen.await(activity, hud, HudInfoType.Default);
        // The search bar shows again once the HUD is back to its default state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hud_search_bar).getVisibility());
    }

    @Test
    public void drivingTheRouteCountsDownTheTurnAndWarnsOfTheCamera() {
        navigateDownUnterDenLinden();

        // The distance to the next direction before moving; it is compared later to prove the
        // countdown.
        String before = text(activity.findViewById(R.id.regular_top_navigation_distance_to_direction));
        driveTo(0.25);
        // A quarter of the way along, the camera comes into alert and the HUD switches to its
        // info, showing its limit.
        assertEquals(HudInfoType.SafetyCameraInfo, hud.getCurrentInfoType());
        assertEquals("50", text(activity.findViewById(R.id.safety_camera_speed_limit)));
        String later = text(activity.findViewById(R.id.regular_top_navigation_distance_to_direction));
        assertFalse(before + " -> " + later, before.equals(later));

        driveTo(0.75);
        assertEquals(HudInfoType.Default, hud.getCurrentInfoType());
        // Three quarters along, the camera is passed, the HUD is back to its default, and 350 m
        // shows to the next direction.
        assertEquals("350 m", text(activity.findViewById(R.id.regular_top_navigation_distance_to_direction)));
        // The expected time text is built the way the HUD builds it, from the engine's seconds to
        // destination.
        assertEquals(HudDataConverter.toStringTimeToDestination(activity, control.getNavigationInfo().getTimeToDestinationInSeconds()),
                text(activity.findViewById(R.id.regular_top_navigation_time_to_arrive_tw)));
    }

    @Test
    public void nightModeRebuildsTheHudInTheNightTheme() {
        DayNightManager.getInstance().setNightMode();
        MainScreen.frames(activity);
        View searchBar = activity.findViewById(R.id.hud_search_bar);
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        // The theme attribute resolved in the search bar's context must give the night colour,
        // which proves the HUD was rebuilt in the night theme.
        assertEquals(activity.getResources().getColor(R.color.map_report_background_body_night),
                DayPeriod.getColor(searchBar.getContext(), R.attr.map_report_background_body));
    }

    @Test
    public void autoModeTurnsNightAfterSunsetAndDayAfterSunrise() {
        DayNightManager.getInstance().setAutoMode();
        // In Berlin the sun sets at 15:22 UTC on 15 January and rises at 07:11 UTC on the 16th.
        MainScreen.drive(BRANDENBURGER_TOR, 0, Instant.parse("2024-01-15T16:30:00Z").toEpochMilli());
        // The third argument is the fix's time in milliseconds since the epoch. After sunset the
        // engine shows the night car scheme, and after the next sunrise the day car scheme.
        assertEquals("Night-Car@2x", control.getCurrentMapScheme());
        MainScreen.drive(BRANDENBURGER_TOR, 0, Instant.parse("2024-01-16T08:00:00Z").toEpochMilli());
        assertEquals("Eniro-Car-Day@2x", control.getCurrentMapScheme());
    }

    @Test
    public void theCameraAlertDistanceSetHastensTheBeepsOfACameraNearer() {
        // The camera comes into alert 350 m ahead: a rare beep at the default 500 m, a frequent one
        // (within a third of the distance) at 2 km.
        PreferencesUtils.createSharedPreferences(activity).edit()
                .putInt(SettingsKeys.SpeedCameraAlertDistance.key(), 2000).apply();
        // The drive starts at the Tor at 14 m/s; no route is needed for the camera alert.
        MainScreen.drive(BRANDENBURGER_TOR, 14);
        driveTo(0.25);
        // Only the first sound logged under SoundManager is checked. With a 2000 m alert distance
        // a third is about 667 m, so at 350 m the beep is the frequent one.
        assertEquals("play(SpeedCameraFrequentSignal, 1.0)", ShadowLog.getLogsForTag("SoundManager").get(0).msg);
    }

    @Test
    public void aRouteAskedForWithNoPositionIsNotCalculated() {
        // No drive has run in this test, so the engine has no position.
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(ALEXANDERPLATZ)).build());
        MainScreen.settle();
        MainScreen.frames(activity);
        assertEquals(ValsarenControl.RouteCalculationStatus.Failed_NoCurrentPosition, control.getRouteCalculationStatus());
        assertEquals(HudInfoType.Default, hud.getCurrentInfoType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hud_search_bar).getVisibility());
    }

    @Test
    public void drivingToTheDestinationEndsTheRoute() {
        navigateDownUnterDenLinden();

        // Reaches the destination in two steps: the midpoint, then the end itself.
        driveTo(0.5);
        driveTo(1);
        // Arrival clears both the helper's route and the engine's, and the search bar shows again.
        assertNull(RoutingHelper.getInstance().getRoute());
        assertFalse(control.isRouteCreated());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hud_search_bar).getVisibility());
    }

    @Test
    public void theLastRouteIsOfferedAgainAndNoForgetsIt() {
        // Frames come as time passes, as on a device, so that the question's wait takes its time.
        ShadowChoreographer.setPaused(true);
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        // The route is saved to storage, as the app would save it before its process died.
        new RouteStorage(activity).save(new RoutePlan.Builder(new PoiItem(ALEXANDERPLATZ)).build());
        // The next start of the app, after its process died with the route.
        RouteStorageUtils.setShouldTryToRestoreRoute(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The HUD is looked up again, as it belongs to the new activity.
        hud = (RegularHudFragment) activity.getFragmentManager().findFragmentById(R.id.hud_container);
        MainScreen.settle();
        MainScreen.frames(activity);
        // The restore question is the HUD's first state on the new screen.
        assertEquals(HudInfoType.RestoreRoute, hud.getCurrentInfoType());
        // Found before the answer, so it can still be clicked after the question is answered.
        View yes = activity.findViewById(R.id.alert_slide_up_yes);

        activity.findViewById(R.id.alert_text_no).performClick();
        // Past the yes button's ten-second wait, which ends in its click: the answered question does nothing more.
        for (int second = 0; second < 11; second++) {
            MainScreen.frames(activity);
        }
        // A late click on yes must not restore the route: the HUD stays default, no route is made
        // and the saved route is gone.
        yes.performClick();
        MainScreen.settle();
        MainScreen.frames(activity);
        assertEquals(HudInfoType.Default, hud.getCurrentInfoType());
        assertFalse(control.isRouteCreated());
        assertNull(new RouteStorage(activity).load());
    }

    @Test
    public void theLongPressSheetsFavouriteButtonStoresThePlace() {
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        control.setMapCenter(ALEXANDERPLATZ);
        MainScreen.idle(100);
        // The sheet's favourite button opens a second dialog, whose favorite item stores the
        // place.
        longPressTheMapsCentre().findViewById(R.id.add_favourite).performClick();
        MainScreen.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.favorite).performClick();
        MainScreen.idle(500);
        // Favourites are read straight from the database with an empty filter. There must be
        // exactly one, at the centre's longitude within a millionth of a degree.
        List<DBPoiItem> favourites = DBPoiItem.findNotSpecial("", TableForeignHolder.favourites());
        assertEquals(1, favourites.size());
        assertEquals(ALEXANDERPLATZ.lon, favourites.get(0).longitude, 1e-6);

        // On a favourite, the sheet's Favourite removes it.
        longPressTheMapsCentre().findViewById(R.id.add_favourite).performClick();
        MainScreen.idle(500);
        // The same button on the stored place removes it, leaving the table empty.
        assertTrue(DBPoiItem.findNotSpecial("", TableForeignHolder.favourites()).isEmpty());
    }

    @Test
    public void tapToInstallMapsOpensTheStoreOnTheCountry() {
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        // Germany's map removed in the store, the map is moved.
        new InAppStoreManager(activity).uninstallProduct("com.MAP.DEU");
        control.setMapCenter(ALEXANDERPLATZ);
        BottomBar bar = activity.findViewById(R.id.bottom_bar);
        // Until the look-up at the new centre has ended, the bar may still show the message it starts with.
        CountryData country = hud.getHudController().getCountryData();
        // Settles up to 10 times and stops early once the country look-up reaches its error state;
        // the assert after it fails if it never does.
        for (int step = 0; step < 10
                && country.getGlobalCountryLoadingState() != CountryController.RESULT_WITH_ERROR_COUNTRY_LOADING_STATE; step++) {
            MainScreen.settle();
        }
        assertTrue(bar.hasErrorMessage());
        // Drops earlier starts, so the next started activity is the store's.
        shadowOf(activity).clearNextStartedActivities();
        // A click on the bar with the error opens the store on Germany, identified by its
        // three-letter ISO code.
        bar.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("DEU", store.getStringExtra(InAppStoreOptions.KEY_COUNTRY_ISO3_CODE));
    }

    @Test
    public void theStoresPromotionsShowAtTheFirstMainScreenOfAProcessWhileTheSettingIsOn() {
        // A new process, with the setting off: none opens.
        MainScreen.app().setPromotionShown(false);
        hud.getSharedPreferences().edit().putBoolean(SettingsKeys.Promotions.key(), false).apply();
        // A new screen with the setting off opens on the default state.
        assertEquals(HudInfoType.Default, openMainScreen().getCurrentInfoType());
        // On, the store's promotions show over the map; a product opens its store page.
        hud.getSharedPreferences().edit().putBoolean(SettingsKeys.Promotions.key(), true).apply();
        // With the setting on, the next new screen opens on promotions, because the shown flag is
        // still unset.
        assertEquals(HudInfoType.Promotions, openMainScreen().getCurrentInfoType());
        View promotion = activity.findViewById(R.id.slide_up);
        promotion.findViewById(R.id.background).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppStorePageType.PRODUCT, store.getSerializableExtra(InAppStoreOptions.KEY_PAGE_TYPE));
        // The product opened is the first of the store manager's promotions.
        assertEquals(new InAppStoreManager(activity).getPromotions().get(0).getProductId(), store.getStringExtra(InAppStoreOptions.KEY_ITEM_ID));
        // Closing the promotions brings the HUD back to its default state.
        promotion.findViewById(R.id.close).performClick();
        MainScreen.frames(activity);
        assertEquals(HudInfoType.Default, hud.getCurrentInfoType());
        // Once a process.
        assertEquals(HudInfoType.Default, openMainScreen().getCurrentInfoType());
    }

    @Test
    public void aTollRouteAsksAboutTollsUntilTheChoiceIsRemembered() {
        // The crossing is a toll road, so the route asks about avoiding tolls before its overview.
        MainScreen.drive(DARTFORD_SOUTH, 0);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(DARTFORD_NORTH)).build());
        MainScreen.await(activity, hud, HudInfoType.RouteFreeTollRoads);
        ((CheckBox) activity.findViewById(R.id.remember_my_choice)).setChecked(true);
        // No with remember checked keeps the tolls, and the RememberTollRoadChoice key then reads
        // false.
        activity.findViewById(R.id.no).performClick();
        MainScreen.await(activity, hud, HudInfoType.RouteOverview);
        assertFalse(PreferencesUtils.getBoolean(hud.getSharedPreferences(), SettingsKeys.RememberTollRoadChoice));
        // Remembered: the next toll route goes straight to its overview.
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(DARTFORD_NORTH)).build());
        MainScreen.idle(100);
        // The next toll route shows only the calculation and then its overview, with no question.
        assertEquals(HudInfoType.RouteCalculation, hud.getCurrentInfoType());
        MainScreen.await(activity, hud, HudInfoType.RouteOverview);
    }

    @Test
    public void avoidingTollsOnARouteWithNoTollFreeWayLeavesTheEnginesSettingAsTheUsers() {
        MainScreen.drive(DARTFORD_SOUTH, 0);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(DARTFORD_NORTH)).build());
        MainScreen.await(activity, hud, HudInfoType.RouteFreeTollRoads);
        // Yes asks for a route without tolls, and none exists here.
        activity.findViewById(R.id.yes).performClick();
        // Settles up to 20 times and stops once a toast has appeared.
        for (int step = 0; step < 20 && ShadowToast.getTextOfLatestToast() == null; step++) {
            MainScreen.settle();
        }
        assertEquals("Unable to calculate without toll roads", ShadowToast.getTextOfLatestToast());
        MainScreen.settle();
        // The engine's avoid tolls setting is left off, as the user's preference stands.
        assertFalse(ValsarenControl.getSettings().getAvoidTollRoads());
        // No route is left for a settings change to calculate again.
        assertNull(RoutingHelper.getInstance().getRoute());
        // The next toll route asks again.
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(DARTFORD_NORTH)).build());
        MainScreen.await(activity, hud, HudInfoType.RouteFreeTollRoads);
    }

    /** A main screen opened again, as the app's start opens it; its HUD. */
    private RegularHudFragment openMainScreen() {
        // Built on the same app, so what the app keeps, such as whether promotions were shown,
        // carries into the new screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        hud = (RegularHudFragment) activity.getFragmentManager().findFragmentById(R.id.hud_container);
        MainScreen.frames(activity);
        return hud;
    }

    private Dialog longPressTheMapsCentre() {
        // The map's drawing view is the first child of the map container; the press goes to its
        // centre, where the test put the map centre.
        View map = ((ViewGroup) activity.findViewById(R.id.map_view)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, map.getWidth() / 2, map.getHeight() / 2, 0));
        // The finger is held for 700 ms, long enough for a long press, before it lifts; the up
        // event keeps the same down time.
        MainScreen.idle(700);
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, map.getWidth() / 2, map.getHeight() / 2, 0));
        MainScreen.idle(100);
        // The sheet the long press opens is the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** From the Brandenburger Tor at 50 km/h, a route to the east end of Unter den Linden, started from its overview. */
    private void navigateDownUnterDenLinden() {
        MainScreen.drive(BRANDENBURGER_TOR, 14);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(LINDEN_EAST)).build());
        MainScreen.await(activity, hud, HudInfoType.RouteOverview);
        activity.findViewById(R.id.start_route).performClick();
        MainScreen.await(activity, hud, HudInfoType.Default);
    }

    /** Drives at 50 km/h to the given share of the way from the Brandenburger Tor to the end of Unter den Linden. */
    private void driveTo(double share) {
        // Interpolates linearly between the Tor and the east end; 14 m/s is 50.4 km/h.
        MainScreen.drive(new MapCoord(BRANDENBURGER_TOR.lon + (LINDEN_EAST.lon - BRANDENBURGER_TOR.lon) * share,
                BRANDENBURGER_TOR.lat + (LINDEN_EAST.lat - BRANDENBURGER_TOR.lat) * share), 14);
        // Frames let the HUD show what the fix changed before the caller reads it.
        MainScreen.frames(activity);
    }

    private static void tap(View button) {
        long down = SystemClock.uptimeMillis();
        // Down and up at (5, 5), 50 ms apart.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        MainScreen.idle(100);
    }

    /** The views of the id under the group, at any depth. */
    private static List<View> views(View group, int id) {
        List<View> found = new ArrayList<>();
        // Searches depth first, the group itself before its children; a plain view has no children
        // and ends the recursion.
        if (group.getId() == id) {
            found.add(group);
        }
        for (int child = 0; group instanceof ViewGroup && child < ((ViewGroup) group).getChildCount(); child++) {
            found.addAll(views(((ViewGroup) group).getChildAt(child), id));
        }
        return found;
    }

    private static String text(View view) {
        // Throws a ClassCastException on a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
