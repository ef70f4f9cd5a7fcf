package com.valsaren.android.regular.share_my_ride;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.share_my_ride.ShareMyRideController;
import com.valsaren.android.regular.hud.RegularHudFragment;
import com.valsaren.android.regular.share_my_ride.progress.ShareMyRideProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import navmiisdk.ValsarenControl.MapCoord;
import navmiisdk.ValsarenPrivateApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share my ride, as a driver shares the ride from the phone's HUD while navigating. */
@RunWith(RobolectricTestRunner.class)
public class ShareMyRideTest {
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord LINDEN_EAST = new MapCoord(13.398400, 52.517700);
    private static final MapCoord ALEXANDERPLATZ = new MapCoord(13.413215, 52.521918);

    private MainActivity main;
    private RegularHudFragment hud;
    private ShareMyRideActivity screen;

    /** Navigates from the Brandenburger Tor to the east end of Unter den Linden. */
    @Before
    public void navigate() {
        // Until the overview has gone, frames come only as time passes: its Start button pulses
        // without end, which would otherwise hold up every wait for the main thread to be idle.
        ShadowChoreographer.setPaused(true);
        main = MainScreen.open().get();
        // The first start's onboarding is left aside.
        shadowOf(MainScreen.app()).getNextStartedActivity();
        hud = (RegularHudFragment) main.getFragmentManager().findFragmentById(R.id.hud_container);
        MainScreen.drive(BRANDENBURGER_TOR, 14);
        // The map is moved first, so the route comes while the map does not follow the position,
        // whether the HUD hears of the route before or after its calculation leaves the position:
        // the share panel then shows once navigation follows the position again.
        MainScreen.app().getValsarenControl().setMapCenter(LINDEN_EAST);
        MainScreen.frames(main);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(LINDEN_EAST)).build());
        // The overview, with its start button, comes a second or so after the calculation.
        for (int step = 0; step < 20 && main.findViewById(R.id.start_route) == null; step++) {
            MainScreen.settle();
            MainScreen.frames(main);
        }
        main.findViewById(R.id.start_route).performClick();
        for (int step = 0; step < 10 && main.findViewById(R.id.start_route) != null; step++) {
            MainScreen.frames(main);
        }
        ShadowChoreographer.setPaused(false);
        MainScreen.frames(main);
    }

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void sharingSendsTheLinkOfTheRideTheServerShares() {
        share();

        Intent send = shadowOf(MainScreen.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String link = text(R.id.link_view);
        assertTrue(link, link.matches("http://u\\.ride-share\\.example/\\w+"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        assertTrue(link.endsWith("/" + sharedRide().trackingToken));
        assertEquals(0, ((ViewAnimator) screen.findViewById(R.id.info_mode_switcher)).getDisplayedChild());
        assertEquals(1, bottomBarShareButton().getDrawable().getLevel());
    }

    @Test
    public void positionsAlongTheRouteMoveTheProgress() {
        openTheShareScreen();
        ShareMyRideProgressView progress = (ShareMyRideProgressView) screen.findViewById(R.id.progress_view);
        assertEquals(0, progress.getProgress(), 0.05);

        MainScreen.drive(between(0.5), 14);
        assertEquals(0.5, progress.getProgress(), 0.05);
        int timeLeft = MainScreen.app().getValsarenControl().getNavigationInfo().getTimeToDestinationInSeconds();
        assertEquals(HudDataConverter.toStringTimeSpan(screen, timeLeft, 2), text(R.id.time_to_destination));
    }

    @Test
    public void stoppingEndsTheSharedRide() {
        share();
        screen.findViewById(R.id.cancel_button).performClick();
        MainScreen.idle(100);

        assertFalse(ShareMyRideController.getInstance().isStarted());
        assertEquals("", text(R.id.link_view));
        assertEquals(1, ((ViewAnimator) screen.findViewById(R.id.info_mode_switcher)).getDisplayedChild());
        assertEquals("", sharedRide().trackingToken);
        assertEquals(0, bottomBarShareButton().getDrawable().getLevel());
    }

    /** Sharing a shared ride again sends the same link, and the server keeps the one ride. */
    @Test
    public void sharingTwiceSendsTheSameLinkOfOneRide() {
        share();
        String first = shadowOf(MainScreen.app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        String token = sharedRide().trackingToken;

        screen.findViewById(R.id.share_button).performClick();
        MainScreen.idle(100);
        assertEquals(first, shadowOf(MainScreen.app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(token, sharedRide().trackingToken);
    }

    @Test
    public void theProgressLineHasTheRouteColourSet() {
        PreferencesUtils.createSharedPreferences(main).edit().putInt(SettingsKeys.RouteColor.key(), Color.RED).apply();
        openTheShareScreen();
        Canvas canvas = new Canvas();
        screen.findViewById(R.id.progress_view).draw(canvas);
        // The background's arc, then the progress line's.
        assertEquals(Color.RED, ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnArc(1).paint.getColor());
    }

    /** An arrival two minutes later or more moves the end of the shared ride on the server. */
    @Test
    public void aLaterArrivalMovesTheEndOfTheSharedRide() {
        share();
        int before = sharedRide().remaining;

        // 6 km back from the start: nine minutes to go at the route's 50 km/h, where five were shared.
        MainScreen.drive(new MapCoord(BRANDENBURGER_TOR.lon - 0.09, BRANDENBURGER_TOR.lat), 0);
        assertTrue(before + " -> " + sharedRide().remaining, sharedRide().remaining > before + 180);
    }

    /** Yes stops sharing when the route has changed, and remembers the answer when asked to. */
    @Test
    public void theResetDialogsYesStopsSharingAndIsRemembered() {
        share();
        assertEquals(-1, PreferencesUtils.getInt(hud.getSharedPreferences(), SettingsKeys.ResetShareMyRideState));
        hud.showResetShareMyRideDialog(hud);
        MainScreen.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.remember_my_choice)).setChecked(true);
        dialog.findViewById(R.id.yes).performClick();
        MainScreen.idle(100);

        assertFalse(ShareMyRideController.getInstance().isStarted());
        assertEquals("", sharedRide().trackingToken);
        assertEquals(1, PreferencesUtils.getInt(hud.getSharedPreferences(), SettingsKeys.ResetShareMyRideState));
    }

    /** No keeps sharing the ride, to the new route's end. */
    @Test
    public void theResetDialogsNoSharesTheNewRoute() {
        share();
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(ALEXANDERPLATZ)).build());
        MainScreen.settle();
        hud.showResetShareMyRideDialog(hud);
        MainScreen.idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        MainScreen.idle(100);

        assertTrue(ShareMyRideController.getInstance().isStarted());
        MapCoord[] ends = sharedRide().points;
        assertEquals(ALEXANDERPLATZ, ends[ends.length - 1]);
    }

    /** A ride left shared ends when the app starts again. */
    @Test
    public void theAppsStartEndsARideLeftShared() {
        share();
        ShareMyRideController.createInstance(MainScreen.app().getValsarenSdk());
        MainScreen.idle(100);

        assertFalse(ShareMyRideController.getInstance().isStarted());
        assertEquals("", sharedRide().trackingToken);
    }

    /** Share, tapped when the route has gone, starts nothing and leaves the screen free. */
    @Test
    public void sharingWithTheRouteGoneLeavesTheScreenFree() {
        openTheShareScreen();
        hud.clearRoute();
        MainScreen.settle();
        screen.findViewById(R.id.share_button).performClick();
        MainScreen.idle(100);
        assertFalse(ShareMyRideController.getInstance().isStarted());
        assertNull(screen.getFragmentManager().findFragmentByTag("ShareMyRideLoadingDialog"));
    }

    /** With a route the HUD offers sharing in its panel, which gives way to the button when closed. */
    @Test
    public void theHudOffersSharingWhileThereIsARoute() {
        View panel = main.findViewById(R.id.share_my_ride_panel);
        View button = hud.getView().findViewById(R.id.left_buttons_container).findViewById(R.id.share_my_ride_button);
        // The route brought the panel up once; it folds into the button after ten seconds of real
        // time, which a loaded machine may already have spent.
        assertEquals(1, PreferencesUtils.getInt(hud.getSharedPreferences(), SettingsKeys.ShareMyRideAlertsCount));
        if (panel.getVisibility() == View.VISIBLE) {
            panel.findViewById(R.id.close).performClick();
            MainScreen.frames(main);
        }
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals(ShareMyRideActivity.class.getName(),
                shadowOf(MainScreen.app()).getNextStartedActivity().getComponent().getClassName());
        hud.clearRoute();
        MainScreen.settle();
        MainScreen.frames(main);
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    /** Opens the share screen from the bottom bar's share-my-ride button. */
    private void openTheShareScreen() {
        bottomBarShareButton().performClick();
        Intent opened = shadowOf(MainScreen.app()).getNextStartedActivity();
        assertEquals(ShareMyRideActivity.class.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(ShareMyRideActivity.class, opened).setup().get();
        MainScreen.idle(100);
    }

    private void share() {
        openTheShareScreen();
        screen.findViewById(R.id.share_button).performClick();
        MainScreen.idle(100);
        assertTrue(ShareMyRideController.getInstance().isStarted());
    }

    private ImageView bottomBarShareButton() {
        return (ImageView) main.findViewById(R.id.bottom_bar).findViewById(R.id.share_my_ride_button);
    }

    private static MapCoord between(double share) {
        return new MapCoord(BRANDENBURGER_TOR.lon + (LINDEN_EAST.lon - BRANDENBURGER_TOR.lon) * share,
                BRANDENBURGER_TOR.lat + (LINDEN_EAST.lat - BRANDENBURGER_TOR.lat) * share);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The ride the share-my-ride server has, asked through the SDK as the controller asks. */
    private static ValsarenPrivateApi.ShareMyRideResponse sharedRide() {
        ValsarenPrivateApi.ShareMyRideResponse[] ride = new ValsarenPrivateApi.ShareMyRideResponse[1];
        MainScreen.app().getValsarenSdk().getPrivateApi().shareMyRide(0, "", true, 0, new MapCoord[0],
                new ValsarenPrivateApi.ShareMyRideListener() {
                    @Override
                    public void onResponse(ValsarenPrivateApi.ShareMyRideResponse response) {
                        ride[0] = response;
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        MainScreen.idle(100);
        assertNotNull(ride[0]);
        return ride[0];
    }
}
