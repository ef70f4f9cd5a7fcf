/*
 * Builds the phone HUD's views one at a time inside a plain Robolectric activity, drives them
 * through their setters as the HUD would, and checks what they show and which listener calls taps
 * produce. Only the top bar test starts the navigation engine, plans a route and takes its HUD
 * data from a controller; the other tests feed values straight into each view. Listener calls,
 * whether from lambdas or from the recording proxy, land in the shared heard list, and the tests
 * compare its final order. Helpers attach a view, simulate a real touch and check that one view is
 * visible while others are gone.
 */
package com.valsaren.android.regular.hud;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.databinding.ViewRegularTopNavigationBarBinding;
import com.valsaren.android.regular.hud.alert_dialog.AlertDialogHeaderSlideUp;
import com.valsaren.android.regular.hud.bottom_bar.BottomBar;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.MultiHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;
import com.valsaren.android.regular.hud.buttons.ZoomHudButtons;
import com.valsaren.android.regular.hud.navigation_info.motorway.MotorwayTopNavigationBarView;
import com.valsaren.android.regular.hud.navigation_info.regular.RegularTopNavigationBarView;
import com.valsaren.android.regular.hud.route_calculation.RouteCalculationHeaderSlideUp;
import com.valsaren.android.regular.hud.safety_cam.SafetyCameraHeaderSlideUp;
import com.valsaren.android.regular.hud.walking_mode_alert.WalkingAlertHeaderSlideUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The phone HUD's own views, fed as the HUD feeds them: from the HUD data and the user's taps. */
@RunWith(RobolectricTestRunner.class)
public class RegularHudViewsTest {
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord ALEXANDERPLATZ = new MapCoord(13.413215, 52.521918);
    private static final MapCoord UNTER_DEN_LINDEN = new MapCoord(13.387900, 52.516900);

    private Activity activity;
    /**
     * Shared by the lambdas and by every proxy from record, so one list holds the calls of all
     * listeners in a test, in the order they happened.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set after setup, before any view is built, so the views each test creates take their
        // styled attributes from the day theme.
        activity.setTheme(R.style.CommonTheme_Day);
    }

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void topBarShowsTheNextTurnAndSwitchesItsRows() {
        MainScreen.startSdk();
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(ALEXANDERPLATZ)).build());
        // Runs the queued work for a second so the route is there before the controller is created
        // and attached to HUD events.
        MainScreen.idle(1000);
        HudController controller = new HudController(activity);
        MainScreen.app().getValsarenControl().addHudEventsListener(controller);
        controller.setRoute(true);
        // The second argument converts 60 km/h to metres per second, 60 / 3.6 ≈ 16.7, so the car
        // moves along the route and the controller's HUD data gets the next turn.
        MainScreen.drive(UNTER_DEN_LINDEN, 60 / 3.6f);

        RegularTopNavigationBarView bar = new RegularTopNavigationBarView(activity);
        HudData data = controller.getHudData();
        bar.setHudData(data);
        show(bar);
        ViewRegularTopNavigationBarBinding binding = bar.getBinding();
        // The bar is checked against the same HudData object it was given, so the distance text
        // must match the controller's value exactly.
        assertEquals(data.getDistanceToDirection(), binding.regularTopNavigationDistanceToDirection.getText().toString());

        // Switch item 1 for both rows shows the better-route layout in the labels row and the
        // progress view in the progress row; the two-second idle lets the bar apply the change
        // before the checks.
        data.setTopBarLabelsSwitchItemIndex(1);
        data.setTopBarProgressSwitchItemIndex(1);
        MainScreen.idle(2000);
        assertShownAlone(binding.topNavBarRouteBetterRouteLayout, binding.topNavBarCancelLayout,
                binding.topNavBarRouteWorseRouteLayout, binding.topNavBarLabelsLayout);
        assertShownAlone(binding.regularTopBarProgress, binding.topBarDirectionLayout);
        // Switch item 3 brings the labels layout back and hides the three route and cancel
        // layouts.
        data.setTopBarLabelsSwitchItemIndex(3);
        MainScreen.idle(2000);
        assertShownAlone(binding.topNavBarLabelsLayout, binding.topNavBarCancelLayout,
                binding.topNavBarRouteBetterRouteLayout, binding.topNavBarRouteWorseRouteLayout);
    }

    @Test
    public void mapButtonsShowTheHudDataAndReportTaps() {
        Speedometer speedometer = show(new Speedometer(activity));
        // Value and unit come as one two-element array and go into two separate text views.
        speedometer.setSpeed(new String[]{"60", "km/h"});
        assertEquals("60", text(speedometer, R.id.speed_value));
        assertEquals("km/h", text(speedometer, R.id.speed_unit));
        speedometer.setOnSpeedometerClickListener(() -> heard.add("speedometer"));
        tap(speedometer.findViewById(R.id.back_speedometer));

        CompassHudButton compass = show(new CompassHudButton(activity));
        // With a rotation of 0 the compass stays gone even though it is marked as on screen; at 90
        // it becomes visible after the idle and its arrow turns by the same 90 degrees.
        compass.setExistOnScreen(true);
        compass.setArrowRotation(0);
        assertEquals("north up hides the compass", View.GONE, compass.getVisibility());
        compass.setArrowRotation(90);
        MainScreen.idle(1000);
        assertEquals(View.VISIBLE, compass.getVisibility());
        assertEquals(90f, compass.findViewById(R.id.arrow_compass).getRotation(), 0);
        compass.setOnCompassClickListener(() -> heard.add("compass"));
        tap(compass.findViewById(R.id.back_compass));

        ZoomHudButtons zoom = show(new ZoomHudButtons(activity));
        zoom.setOnZoomChangeClickListener(record(ZoomHudButtons.OnZoomChangedClickListener.class));
        // The real touch sequence lets the zoom buttons report both the press and the release,
        // which shows up as two calls in heard.
        tap(zoom.findViewById(R.id.zoom_out));

        // The HUD's layout gives the multi button its icons; search is index 2 of its attributes.
        MultiHudButton multi = show(new MultiHudButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.returnToGpsImage, "@drawable/return_to_gps")
                .addAttribute(R.attr.searchImage, "@drawable/ic_search_24dp").build()));
        multi.setOnReturnToGpsClickListener(() -> heard.add("gps"));
        multi.setOnSearchClickListener(() -> heard.add("search"));
        multi.setButtonMode(MultiHudButton.SNAP_TO_GPS_MODE);
        // The shadow tells which drawable resource the background was created from, so each mode
        // is matched to the icon given in the attribute set.
        assertEquals(R.drawable.return_to_gps, shadowOf(multi.getBackground()).getCreatedFromResId());
        tap(multi);
        multi.setButtonMode(MultiHudButton.MAP_REPORT_OFF_MODE);
        assertEquals(R.drawable.ic_search_24dp, shadowOf(multi.getBackground()).getCreatedFromResId());
        tap(multi);

        // One entry per tap in order: speedometer and compass from their lambdas, then the
        // zoom-out down and up events as two proxy calls, then gps in snap-to-GPS mode and search
        // in map-report-off mode.
        assertEquals("[speedometer, compass, onZoomOutPressed, onZoomOutUnpressed, gps, search]", heard.toString());
    }

    @Test
    public void bottomBarSwitchesBetweenRoadCountryInfoAndError() {
        BottomBar bar = show(new BottomBar(activity));
        bar.setListener(record(BottomBar.BottomBarListener.class));

        // The country name sits inside a container; that parent is what the bar shows or hides.
        View country = (View) bar.findViewById(R.id.country_name).getParent();
        // Map mode 1 shows the road number and hides the country; mode 0 with country loading
        // state 1 turns this the other way round.
        bar.setMapMode(1);
        assertShownAlone(bar.findViewById(R.id.road_number), country);
        bar.setMapMode(0);
        bar.setCountryLoadingState(1);
        assertShownAlone(country, bar.findViewById(R.id.road_number));

        bar.setDistance("250 m");
        bar.setInfoEnabled(true);
        MainScreen.idle(1000);
        // Turning info on with a distance set shows the bottom switcher with the info layout and
        // the error message gone.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.bottom_switcher).getVisibility());
        assertEquals("250 m", text(bar, R.id.distance));
        assertShownAlone(bar.findViewById(R.id.info_layout), bar.findViewById(R.id.error_message));

        // An error message takes the switcher's place from the info layout; a click on the bar
        // then reports onErrorMessageClick, and with search on the search results view reports
        // onSearchResultsClick.
        bar.setErrorMessage("No map of this country");
        MainScreen.idle(1000);
        assertShownAlone(bar.findViewById(R.id.error_message), bar.findViewById(R.id.info_layout));
        bar.performClick();
        bar.setIsSearch(true);
        bar.findViewById(R.id.search_results).performClick();
        assertEquals("[onErrorMessageClick, onSearchResultsClick]", heard.toString());
    }

    @Test
    public void searchBarShowsItsQueryOrThePlaceholder() {
        HudSearchBarView searchBar = show(new HudSearchBarView(activity));
        searchBar.setSearchBarListener(record(HudSearchBarView.SearchBarListener.class));
        // With no query yet the edit text shows the placeholder string and the close button stays
        // gone.
        assertEquals(activity.getString(R.string.Eniro_Hud_SearchBar_Placeholder), text(searchBar, R.id.edit_text));
        assertEquals(View.GONE, searchBar.findViewById(R.id.close_button).getVisibility());

        searchBar.setQuery("Alexanderplatz");
        assertEquals("Alexanderplatz", text(searchBar, R.id.edit_text));
        // Once a query is set the close button replaces the search icon.
        assertShownAlone(searchBar.findViewById(R.id.close_button), searchBar.findViewById(R.id.search_icon));
        searchBar.findViewById(R.id.search_bar_layout).performClick();
        searchBar.findViewById(R.id.close_button).performClick();
        assertEquals("[onSearchBarClicked, onSearchBarCloseButtonClicked]", heard.toString());
    }

    @Test
    public void motorwayBannerShowsTheExitAndRoadNumberItHas() {
        MotorwayTopNavigationBarView banner = new MotorwayTopNavigationBarView(activity);
        banner.setExitNumber("12");
        banner.setRouteNumber("");
        // The exit text is the exit label, a space and the number, for example the label followed
        // by " 12"; the empty route number keeps the road number view gone.
        assertEquals(activity.getString(R.string.Hud_Exit) + " 12", text(banner, R.id.exit_text));
        assertShownAlone(banner.findViewById(R.id.exit_text), banner.findViewById(R.id.road_number));
        // A null exit hides the exit text, and a non-empty route number shows the road number
        // instead.
        banner.setExitNumber(null);
        banner.setRouteNumber("A 10");
        assertShownAlone(banner.findViewById(R.id.road_number), banner.findViewById(R.id.exit_text));
    }

    @Test
    public void slideUpHeadersAnswerTheirButtons() {
        // The headers are not attached to a window; performClick calls their click handlers
        // directly, which is enough for listener calls.
        RouteCalculationHeaderSlideUp calculation = new RouteCalculationHeaderSlideUp(activity);
        calculation.setOnCancelCalculationClickListener(() -> heard.add("cancel calculation"));
        calculation.findViewById(R.id.cancel_route_calculation).performClick();

        WalkingAlertHeaderSlideUp walking = new WalkingAlertHeaderSlideUp(activity);
        walking.setOnWalkingModeAlertListener(record(WalkingAlertHeaderSlideUp.WalkingModeAlertListener.class));
        walking.findViewById(R.id.yes_container).performClick();
        walking.findViewById(R.id.no).performClick();

        AlertDialogHeaderSlideUp alert = new AlertDialogHeaderSlideUp(activity);
        alert.setOnAlertDialogClickListener(record(AlertDialogHeaderSlideUp.OnAlertDialogClickListener.class));
        alert.findViewById(R.id.alert_slide_up_yes).performClick();

        SafetyCameraHeaderSlideUp camera = new SafetyCameraHeaderSlideUp(activity);
        camera.setCloseCameraListener(v -> heard.add("close camera"));
        camera.findViewById(R.id.close_camera).performClick();

        assertEquals("[cancel calculation, onWalkingPositiveClick, onWalkingNegativeClick, onAlertDialogConfirmClick, "
                + "close camera]",
                heard.toString());
    }

    @Test
    public void aPulseButtonSquaresOnItsSmallerSide() {
        PulseButton button = new PulseButton(activity, null);
        button.setMainSideMode(PulseButton.MIN_MAIN_SIDE);
        // Width may go up to 200 and height is exactly 100; squaring on the smaller side makes
        // both measured sides 100.
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(100, button.getMeasuredWidth());
        assertEquals(100, button.getMeasuredHeight());
    }

    /**
     * Making the view the activity's content attaches it to a window so it is measured and laid
     * out; the short idle runs what it posts on attach.
     */
    private <T extends View> T show(T view) {
        activity.setContentView(view);
        MainScreen.idle(100);
        return view;
    }

    /** A listener that writes down the name of each call it gets. */
    private <T> T record(Class<T> type) {
        // Each call on the proxy adds the method's name to heard and returns null, so a test only
        // needs the listener interface to learn which callbacks fired and in what order.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> heard.add(method.getName()) ? null : null));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Hidden views must be GONE; INVISIBLE fails the check.
     */
    private static void assertShownAlone(View shown, View... hidden) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        for (View view : hidden) {
            assertEquals(View.GONE, view.getVisibility());
        }
    }

    /**
     * Sends a real down and up at (1, 1), 50 ms apart, through dispatchTouchEvent, so the view's
     * own touch handling runs, including press and release listeners that performClick would skip;
     * the idle lets the posted click run.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        MainScreen.idle(500);
    }
}
