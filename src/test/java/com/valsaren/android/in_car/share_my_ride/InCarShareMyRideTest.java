/*
 * Robolectric tests of the in-car share-my-ride views during a live route. setUp starts the SDK,
 * drives to a start position, creates a route to a second position and settles, then puts a menu
 * container and its controller into a bare activity. The first test opens the share page with
 * fixed HUD values and follows the sharing state on the ShareMyRideController singleton through
 * share, SMS and cancel. The second test builds the panel and the reset dialog on their own and
 * records each listener call in order, so the order and the count of answers can be checked
 * together.
 */
package com.valsaren.android.in_car.share_my_ride;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.main_menu.InCarMenuController;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.InCarMenuContainerView;
import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.share_my_ride.ResetShareMyRideDialogFragment;
import com.valsaren.android.base.share_my_ride.ShareMyRideController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-car share-my-ride pieces as the in-car HUD uses them: the page in its menu, the bottom
 * panel and the reset dialog, during a route.
 */
@RunWith(RobolectricTestRunner.class)
public class InCarShareMyRideTest {
    /**
     * The drive's start position; the route created in setUp leads to the second coordinate.
     */
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord LINDEN_EAST = new MapCoord(13.398400, 52.517700);

    private Activity activity;
    private InCarMenuController menu;

    @Before
    public void setUp() {
        MainScreen.startSdk();
        // The position is set before the route is created, so the route plan starts from it.
        MainScreen.drive(BRANDENBURGER_TOR, 14);
        // The plan names only a destination.
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(LINDEN_EAST)).build());
        MainScreen.settle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InCarMenuContainerView container = new InCarMenuContainerView(activity);
        activity.setContentView(container);
        menu = new InCarMenuController(activity.getFragmentManager(), container);
    }

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void thePageSharesTheRideAndTextsItsLink() {
        HudData hudData = new HudData();
        hudData.setArrivalTime("14:05");
        // The arrival value is ten minutes (600000 ms) ahead; the page is expected to show the
        // arrival and distance strings exactly as given.
        hudData.setArrivalTimeValue(System.currentTimeMillis() + 600000);
        hudData.setDistanceToDestination("1.4 km");
        InCarShareMyRideFragment page = InCarShareMyRideFragment.newInstance(hudData);
        menu.openFragment(page);
        MainScreen.idle(500);
        assertEquals("14:05", text(R.id.arrival_time));
        assertEquals("1.4 km", text(R.id.distance_to_destination));
        // Cancel stays hidden until sharing starts, and it hides again once sharing is cancelled.
        assertEquals(View.GONE, activity.findViewById(R.id.cancel_button).getVisibility());

        activity.findViewById(R.id.share_button).performClick();
        MainScreen.idle(100);
        assertTrue(ShareMyRideController.getInstance().isStarted());
        // Once sharing has started, the share button's label changes to the share-again string.
        assertEquals(activity.getString(R.string.InCar_ShareMyRide_ShareAgain), text(R.id.share_button_text));
        // This calls the page's SMS path directly with one number; the started intent must target
        // smsto: plus that number, and its body must hold the arrival time and the controller's
        // current URL.
        page.shareViaSms(Collections.singletonList("+49301234567"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:+49301234567", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("14:05"));
        assertTrue(sms.getStringExtra("sms_body").contains(ShareMyRideController.getInstance().generateUrl()));

        activity.findViewById(R.id.cancel_button).performClick();
        MainScreen.idle(100);
        assertFalse(ShareMyRideController.getInstance().isStarted());
        assertEquals(View.GONE, activity.findViewById(R.id.cancel_button).getVisibility());
    }

    /** The panel tells a tap on it and on its close button apart; the dialog answers the HUD once. */
    @Test
    public void thePanelAndTheResetDialogAnswerTheHud() {
        // Each listener call appends a word, so the final list shows both the order of the calls
        // and how many there were.
        List<String> told = new ArrayList<>();
        ShareMyRidePanel panel = new ShareMyRidePanel(activity);
        panel.setOnShareMyRidePanelClickListener(new ShareMyRidePanel.OnShareMyRidePanelClickListener() {
            @Override
            public void onShareMyRideCloseClick() {
                told.add("close");
            }

            @Override
            public void onShareMyRideOpenClick() {
                told.add("open");
            }
        });
        // A tap on the panel body must report open only, and a tap on its close button close only,
        // so each word appears exactly once.
        panel.performClick();
        panel.findViewById(R.id.close).performClick();

        ResetShareMyRideDialogFragment dialog = InCarResetShareMyRideDialogFragment.newInstance(null);
        dialog.setListener(new ResetShareMyRideDialogFragment.OnResetShareMyRideClickedListener() {
            @Override
            public void onResetShareMyRidePositiveClicked() {
                told.add("stop");
            }

            @Override
            public void onResetShareMyRideNegativeClicked() {
                told.add("keep");
            }
        });
        dialog.show(activity.getFragmentManager(), ResetShareMyRideDialogFragment.TAG);
        MainScreen.idle(100);
        View yes = dialog.getDialog().findViewById(R.id.yes);
        // Yes is clicked twice on the same view, yet only one stop is expected, and keep must
        // never appear.
        yes.performClick();
        yes.performClick();
        assertEquals(Arrays.asList("open", "close", "stop"), told);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
