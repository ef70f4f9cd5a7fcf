/*
 * Drives the simulated position along Unter den Linden and opens FullScreenHudActivity by tapping
 * the phone HUD's speedometer. It then checks what the five pager pages show: speed text, distance
 * to the next turn, route progress, bottom bar, limit sign, camera, dial needles and the locked
 * page. openFullscreen must run before any helper that reads the fullscreen activity, because
 * pager(), container(), data() and page() all go through the fullscreen field. Speeds are given in
 * metres per second, so 14 shows as 50 km/h and 20 as 72. Dial pixels are checked by drawing the
 * view into a bitmap and sampling it at the angle of a speed.
 */
package com.valsaren.android.regular.fullscreen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.fullscreen.adapters.FullscreenHudTabPagerAdapter;
import com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView;
import com.valsaren.android.regular.fullscreen.dialogs.BlurDrawable;
import com.valsaren.android.regular.hud.RegularHudFragment;
import com.valsaren.components.speedometers.SpeedometerView;
import com.valsaren.components.speedometers.SpeedosValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fullscreen HUD, opened from the phone HUD's speedometer while driving along Unter den Linden (50 km/h). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenHudTest {
    /**
     * Coordinates are given longitude first, then latitude, as driveTo reads them back through lon
     * and lat. Between the two ends lie 0.020696 degrees of longitude and 0.001425 of latitude.
     */
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord LINDEN_EAST = new MapCoord(13.398400, 52.517700);
    /**
     * Pager positions of the five pages; SIMPLE_SPEED is the one the speedometer opens. A swipe
     * past either end wraps, so the page before SIMPLE_DIRECTION (0) is MODERN_BLUE (4).
     */
    private static final int SIMPLE_DIRECTION = 0, SIMPLE_SPEED = 1, CLASSIC = 2, MODERN_RED = 3, MODERN_BLUE = 4;

    /**
     * Both are set up again by every test. fullscreen stays null until openFullscreen runs, and a
     * test that destroys the activity itself sets it back to null so tearDown skips the container.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<FullScreenHudActivity> fullscreen;

    @Before
    public void openTheMap() {
        main = MainScreen.open();
        // Drops the starts made while the map opened, so openFullscreen's getNextStartedActivity
        // returns the intent its own tap produced.
        shadowOf(main.get()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // The blur of a page not bought waits 5 s: it is dropped, as on a page change, so that it
        // does not land in the next test.
        if (fullscreen != null) {
            container().onItemChanged(-1);
        }
        MainScreen.destroySdk();
    }

    @Test
    public void theSpeedometerOpensTheSpeedPageWithTheSpeedDriven() {
        // 14 m/s is 50.4 km/h, shown rounded as 50; a tenth of the way puts the position on the
        // street before the fullscreen HUD opens.
        driveTo(0.1, 14);
        openFullscreen();
        assertEquals(SIMPLE_SPEED, pager().getCurrentItem());
        assertEquals("50", text(page(SIMPLE_SPEED), R.id.speed_text));
        // 20 m/s is 72 km/h; the page already open updates without being reopened.
        driveTo(0.15, 20);
        assertEquals("72", text(page(SIMPLE_SPEED), R.id.speed_text));
    }

    @Test
    public void eachPageShowsTheSpeedDriven() {
        navigateAlongTheLinden();
        openFullscreen();
        // A drag to the right from SIMPLE_SPEED lands on SIMPLE_DIRECTION; the loop's next three
        // drags wrap past the start and walk back through 4, 3 and 2.
        swipe(1);
        assertEquals("50 km/h", text(page(SIMPLE_DIRECTION), R.id.speed_text));
        // The direction page shows how far the next turn is, here the end of the route.
        assertEquals(data().getDistanceToDirection(), text(page(SIMPLE_DIRECTION), R.id.distance_text));
        // The distance is passed as the failure message, so a wrong unit shows the whole text.
        assertTrue(data().getDistanceToDirection(), data().getDistanceToDirection().endsWith(" km"));
        for (int dial : new int[] {MODERN_BLUE, MODERN_RED, CLASSIC}) {
            swipe(1);
            assertEquals(dial, pager().getCurrentItem());
            SpeedometerView speedometer = (SpeedometerView) page(dial).findViewById(R.id.speedometer);
            // The classic dial is checked on its needle, half way out from the centre; the modern
            // dials are checked on their band, at seven eighths of the radius. Classic is sampled
            // at the driven 50, while the modern dials are sampled at 40, a point already filled.
            // At 60 neither needle nor band reaches.
            float share = dial == CLASSIC ? 0.5f : 0.875f;
            int colour = dial == CLASSIC ? Color.RED : dial == MODERN_RED ? 0xFFE53935 : 0xFF2196F3;
            // The needle points at the speed; the band fills the dial up to it.
            assertEquals(colour, colourAt(speedometer, dial == CLASSIC ? 50 : 40, share));
            assertNotEquals(colour, colourAt(speedometer, 60, share));
        }
    }

    @Test
    public void drivingTheRouteMovesItsProgress() {
        navigateAlongTheLinden();
        openFullscreen();
        View passed = page(SIMPLE_SPEED).findViewById(R.id.fullscreen_hud_progress_linear_with_passed_line);
        int before = passed.getWidth();
        driveTo(0.5, 14);
        // Draws frames so the progress view is laid out again with its new width.
        MainScreen.frames(fullscreen.get());
        // Both widths go into the message so a failure shows how the bar moved.
        assertTrue(before + " -> " + passed.getWidth(), passed.getWidth() > before);
    }

    @Test
    public void withARouteTheBottomBarTurnsFromTheArrivalToTheTimeLeft() throws InterruptedException {
        navigateAlongTheLinden();
        openFullscreen();
        BottomBarView bar = (BottomBarView) page(SIMPLE_SPEED).findViewById(R.id.fullscreen_bottom_bar);
        // The first child of the bar's root is the text that switches from the arrival time to the
        // time left.
        TextView left = (TextView) ((ViewGroup) bar.getBinding().getRoot()).getChildAt(0);
        assertEquals(data().getArrivalTime(), left.getText().toString());
        // Waits 8.2 s of real time, not the scheduler's clock, and then lets pending work run so
        // the switch reaches the view.
        Thread.sleep(8200);
        MainScreen.idle(100);
        assertEquals(data().getTimeToDestination(), left.getText().toString());
    }

    @Test
    public void theBlurMakesEachPixelTheMeanOfItsNeighbours() {
        // A 3 by 1 row: black, then two whites. Pixel 0 averages itself and its one neighbour:
        // (0+255)/2 = 127 in integer division. Pixel 1 averages all three: (0+255+255)/3 = 170.
        // Pixel 2 averages two whites and stays 255.
        Bitmap picture = Bitmap.createBitmap(new int[] {Color.BLACK, Color.WHITE, Color.WHITE}, 3, 1, Bitmap.Config.ARGB_8888);
        BlurDrawable blur = new BlurDrawable(picture, 1, 1);
        Bitmap drawn = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        blur.setBounds(0, 0, 3, 1);
        blur.draw(new Canvas(drawn));
        assertEquals(Color.rgb(127, 127, 127), drawn.getPixel(0, 0));
        assertEquals(Color.rgb(170, 170, 170), drawn.getPixel(1, 0));
        assertEquals(Color.WHITE, drawn.getPixel(2, 0));
    }

    @Test
    public void setSoTheLimitSignShowsOnlyFromTheLimitOn() {
        // Sets speed limit alert mode 1. At 11 m/s (39.6 km/h, under the limit of 50) the sign
        // stays hidden.
        PreferencesUtils.createSharedPreferences(main.get()).edit().putInt(SettingsKeys.SpeedLimitAlertMode.key(), 1).apply();
        driveTo(0.1, 11);
        openFullscreen();
        View sign = page(SIMPLE_SPEED).findViewById(R.id.speedlimit_control_layout);
        assertEquals(View.INVISIBLE, sign.getVisibility());
        // At the limit the sign shows; the warning waits for a speed above it.
        driveTo(0.15, 14);
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertEquals(View.INVISIBLE, page(SIMPLE_SPEED).findViewById(R.id.warning_image).getVisibility());
    }

    @Test
    public void overTheLimitTheWarningShows() {
        // 14 m/s sits at the limit of 50, so no warning shows yet. 20 m/s (72 km/h) is over it,
        // which also turns the speed text yellow.
        driveTo(0.1, 14);
        openFullscreen();
        View warning = page(SIMPLE_SPEED).findViewById(R.id.warning_image);
        assertEquals(View.INVISIBLE, warning.getVisibility());
        driveTo(0.15, 20);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(fullscreen.get().getResources().getColor(R.color.fullscreen_hud_yellow),
                textView(page(SIMPLE_SPEED), R.id.speed_text).getCurrentTextColor());
    }

    @Test
    public void aCameraAheadShowsItsKindAndDistance() {
        driveTo(0.1, 14);
        openFullscreen();
        View camera = page(SIMPLE_SPEED).findViewById(R.id.camera);
        assertEquals(View.INVISIBLE, camera.getVisibility());
        // A quarter of the way along, the camera comes within the alert range; its distance text
        // ends in metres.
        driveTo(0.25, 14);
        assertEquals(View.VISIBLE, camera.getVisibility());
        assertTrue(text(page(SIMPLE_SPEED), R.id.camera_text).endsWith(" m"));
    }

    @Test
    public void pagingTurnsAroundPastTheEnds() {
        driveTo(0.1, 14);
        openFullscreen();
        // A drag to the right from SIMPLE_SPEED (1) gives 0, and another wraps to 4. A drag to the
        // left then comes back to 0.
        swipe(1);
        assertEquals(SIMPLE_DIRECTION, pager().getCurrentItem());
        swipe(1);
        assertEquals(MODERN_BLUE, pager().getCurrentItem());
        swipe(-1);
        assertEquals(SIMPLE_DIRECTION, pager().getCurrentItem());
    }

    @Test
    public void backClosesTheFullscreenHudToTheMap() {
        driveTo(0.1, 14);
        openFullscreen();
        // Back only asks the activity to finish. The controller is then driven through pause, stop
        // and destroy by hand, and the map is resumed, as the framework would do after the finish.
        fullscreen.get().onBackPressed();
        fullscreen.pause().stop().destroy();
        main.resume();
        driveTo(0.15, 20);
        // The speed now shows on the map's own HUD, which is found through the main window's decor
        // view.
        assertEquals("72", text(main.get().getWindow().getDecorView(), R.id.speed_value));
        // Keeps tearDown from reaching into the destroyed fullscreen activity.
        fullscreen = null;
    }

    @Test
    public void rotationTurnsThePageOverAndKeepsIt() {
        driveTo(0.1, 14);
        openFullscreen();
        // A tap on the pager opens a dialog whose rotation button flips the page. The page stays
        // SIMPLE_SPEED, turned 180 degrees about the x axis.
        tap(pager());
        ShadowDialog.getLatestDialog().findViewById(R.id.fullscreen_rotation_button).performClick();
        MainScreen.idle(100);
        assertEquals(SIMPLE_SPEED, pager().getCurrentItem());
        assertEquals(180, page(SIMPLE_SPEED).getRotationX(), 0);

        // A second tap opens the dialog again, and its cancel button finishes the activity.
        tap(pager());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fullscreen_cancel_dialog_button).performClick();
        assertTrue(fullscreen.get().isFinishing());
    }

    @Test
    public void turningTheDeviceKeepsThePageInItsLandscapeLayout() {
        driveTo(0.1, 14);
        openFullscreen();
        // A drag to the left from SIMPLE_SPEED lands on CLASSIC (2), the page that must survive
        // the recreation.
        swipe(-1);
        // Adds the landscape qualifier before the configuration change, so the recreated activity
        // inflates its landscape layouts.
        RuntimeEnvironment.setQualifiers("+land");
        // The new activity is shown as the device shows it.
        fullscreen.configurationChange().visible();
        MainScreen.settle();
        MainScreen.frames(fullscreen.get());
        assertEquals(CLASSIC, pager().getCurrentItem());
        assertNotNull(page(CLASSIC).findViewById(R.id.sub_container_speedometer));
        // The SIMPLE_SPEED page keeps updating after the recreation: it holds the last speed and
        // takes a new one.
        assertEquals("50", text(page(SIMPLE_SPEED), R.id.speed_text));
        driveTo(0.15, 20);
        assertEquals("72", text(page(SIMPLE_SPEED), R.id.speed_text));
    }

    @Test
    public void aLockedPageOffersItsUnlockOverItsBlurredPicture() throws InterruptedException {
        driveTo(0.1, 14);
        openFullscreen();
        swipe(-1);
        // CLASSIC is the page not bought here: after the wait its main container goes and a buying
        // panel shows over a blurred picture.
        assertEquals(CLASSIC, pager().getCurrentItem());
        // The page shows itself for five seconds before it is covered.
        Thread.sleep(5200);
        // After the real-time wait, the scheduled cover is allowed to run and the views settle.
        MainScreen.idle(100);
        MainScreen.settle();
        View panel = page(CLASSIC).findViewById(R.id.buyingPanel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(page(CLASSIC).findViewById(R.id.blurPanel).getBackground() instanceof BlurDrawable);
        assertEquals(View.GONE, page(CLASSIC).findViewById(R.id.main_container).getVisibility());
        assertEquals("Classic speedometer", text(page(CLASSIC), R.id.buying_panel_name));
        // Only the ending of the price is checked.
        assertTrue(text(page(CLASSIC), R.id.buying_panel_price).endsWith(" 1.99"));

        // Buy opens the store's page of the unlock, where the purchase is made.
        page(CLASSIC).findViewById(R.id.buying_panel_buy_button).performClick();
        // The store activity is built from the very intent the click started, so it opens on the
        // product whose title it shows.
        Intent started = shadowOf(fullscreen.get()).getNextStartedActivity();
        InAppStoreActivity store = Robolectric.buildActivity(InAppStoreActivity.class, started).setup().get();
        MainScreen.idle(100);
        assertEquals("Classic speedometer", store.getTitle().toString());
    }

    @Test
    public void theNeedlePointsAsThePaintersPlaceTheSpeeds() {
        // The classic layout is inflated on its own, outside any window, and given a 200 by 200
        // frame so the centre is (100, 100).
        SpeedometerView classic = (SpeedometerView) android.view.LayoutInflater.from(main.get())
                .inflate(R.layout.fragment_fullscreen_hud_classic_speedometer, null).findViewById(R.id.speedometer);
        classic.layout(0, 0, 200, 200);
        // Half the dial's highest speed is straight up, the dial being even about the vertical.
        classic.setSpeed(SpeedosValues.MAX_SPEED_KMH / 2);
        // The point (100, 40) is 60 px straight above the centre, 0.6 of the 100 px radius, where
        // the needle lies at half the highest speed.
        assertEquals(Color.RED, pixel(classic, 100, 40));
        classic.setSpeedUnit(true, "mph");
        // After the switch to mph the dial uses the mph highest speed, and half of it again points
        // straight up.
        classic.setSpeed(SpeedosValues.MAX_SPEED_MPH / 2);
        assertEquals(Color.RED, pixel(classic, 100, 40));
        // Past its highest speed the needle stays at the end of the dial.
        classic.setSpeed(500);
        // 500 is above the mph highest speed, and the needle is found at the angle of that highest
        // speed.
        assertEquals(Color.RED, colourAt(classic, SpeedosValues.MAX_SPEED_MPH, 0.5f));
    }

    /** Starts navigating from the Brandenburger Tor to the east end of Unter den Linden, as the phone HUD does. */
    private void navigateAlongTheLinden() {
        // The first fix is at the route's start at 14 m/s, so the route is calculated from there.
        MainScreen.drive(BRANDENBURGER_TOR, 14);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(LINDEN_EAST)).build());
        RegularHudFragment hud = (RegularHudFragment) main.get().getFragmentManager().findFragmentById(R.id.hud_container);
        // Waits for the route overview, whose start button begins the navigation.
        MainScreen.await(main.get(), hud, HudInfoType.RouteOverview);
        main.get().findViewById(R.id.start_route).performClick();
        // Moves a tenth of the way along, so navigation has a position on the route.
        driveTo(0.1, 14);
    }

    private void openFullscreen() {
        // A tap on the speedometer's back view starts the fullscreen activity; the started intent
        // is checked to name it before it is built.
        tap(main.get().findViewById(R.id.back_speedometer));
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FullScreenHudActivity.class.getName(), started.getComponent().getClassName());
        // The map is paused by hand, as it would be behind the new activity.
        main.pause();
        // Built from the very intent the HUD sent, so any extras it carries reach the fullscreen
        // HUD.
        fullscreen = Robolectric.buildActivity(FullScreenHudActivity.class, started).setup();
        MainScreen.settle();
        MainScreen.frames(fullscreen.get());
    }

    private ClickableViewPager pager() {
        return (ClickableViewPager) fullscreen.get().findViewById(R.id.fullscreen_hud_view_pager);
    }

    private FullscreenHudContainerFragment container() {
        return (FullscreenHudContainerFragment) fullscreen.get().getFragmentManager()
                .findFragmentById(R.id.fullscreen_hud_basic_fragment);
    }

    private FullscreenHudData data() {
        return container().getHudData();
    }

    private View page(int position) {
        // The page's view comes from the adapter's fragment at that position.
        return ((FullscreenHudTabPagerAdapter) pager().getAdapter()).getFragmentByPos(position).getView();
    }

    /** Turns the page as a finger does: 1 drags to the right, to the page before; -1 to the page after. */
    private void swipe(int direction) {
        View pager = pager();
        long down = SystemClock.uptimeMillis();
        // The drag starts 100 px on the opposite side of the centre. It moves 200 px in five 40 px
        // steps, 10 ms apart, and lifts at 60 ms. For direction 1 on a pager 1000 px wide, it runs
        // from 400 to 600.
        float x = pager.getWidth() / 2f - direction * 100, y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + direction * step * 40, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x + direction * 200, y, 0));
        // Frames let the pager finish settling before its current item is read.
        MainScreen.frames(fullscreen.get());
    }

    private static TextView textView(View page, int id) {
        return (TextView) page.findViewById(id);
    }

    private static String text(View page, int id) {
        return textView(page, id).getText().toString();
    }

    /** The colour on the dial at the angle of the speed, at the share of its radius from the centre. */
    private static int colourAt(SpeedometerView dial, float speed, float share) {
        // Math.sin and Math.cos take the angle in radians; sin gives the x offset and cos the y
        // offset from the centre. So at angle 0 the point lies straight below the centre.
        double angle = SpeedosValues.angleOf(speed, dial.getMaximumSpeed());
        // The radius is half the shorter side times the share: on a 200 by 200 dial with share 0.5
        // it is 50 px.
        float radius = Math.min(dial.getWidth(), dial.getHeight()) / 2f * share;
        return pixel(dial, (int) Math.round(dial.getWidth() / 2f + radius * Math.sin(angle)),
                (int) Math.round(dial.getHeight() / 2f + radius * Math.cos(angle)));
    }

    private static int pixel(View view, int x, int y) {
        // The whole view is drawn into a fresh bitmap on each call, so the sample shows the view's
        // present state.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void driveTo(double share, float metersPerSecond) {
        // Interpolates linearly in longitude and latitude. Share 0.5 adds half of 0.020696 and
        // half of 0.001425 to the start, giving (13.388052, 52.5169875).
        MainScreen.drive(new MapCoord(BRANDENBURGER_TOR.lon + (LINDEN_EAST.lon - BRANDENBURGER_TOR.lon) * share,
                BRANDENBURGER_TOR.lat + (LINDEN_EAST.lat - BRANDENBURGER_TOR.lat) * share), metersPerSecond);
    }

    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        // Down and up at (5, 5) of the view, 50 ms apart: a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        MainScreen.idle(100);
    }
}
