/*
 * Robolectric tests that open the main activity, tap the menu button and use the navigation
 * drawer's main menu the way a user does. Screens an entry opens aren't launched; the activity
 * shadow's queue of started intents shows which screen each entry asked for. The activity
 * controller drives pause, stop, start and resume to act out leaving for those screens and coming
 * back. Entries are found through the menu adapter's position for a MenuItem and scrolled into
 * view, so an entry the menu doesn't list comes back as null. That lets the tests check entries
 * that appear only with a route, once a route made through RoutingHelper has reached the HUD.
 */
package com.valsaren.android.regular.menu;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.regular.common.NavigationDrawerView;
import com.valsaren.android.regular.help.HelpActivity;
import com.valsaren.android.regular.menu.view.MenuListAdapter;
import com.valsaren.android.regular.menu.view.elements.MenuItem;
import com.valsaren.android.regular.preferences.DeveloperSettingsFragment;
import com.valsaren.android.regular.preferences.PreferenceActivity;
import com.valsaren.android.regular.preferences.SettingsFragment;
import com.valsaren.android.regular.share_my_ride.ShareMyRideActivity;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu, opened over the map as a user opens it, and what its entries open. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Kept besides the activity so the tests can drive its lifecycle.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private NavigationDrawerView drawer;

    @Before
    public void openTheMenu() {
        main = MainScreen.open();
        activity = main.get();
        // The onboarding that the first start opens over the map is left aside.
        shadowOf(activity).getNextStartedActivity();
        drawer = activity.getNavigationDrawerView();
        // Opening the menu by its button, then running frames, leaves the drawer open for every
        // test.
        activity.findViewById(R.id.menu_button).performClick();
        MainScreen.frames(activity);
    }

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void theMenuButtonOpensTheMenuAndItsEntriesOpenTheirScreens() {
        assertTrue(drawer.isOpen(NavigationDrawerView.MAIN_MENU));
        entry(MenuParent.Preferences).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), settings.getComponent().getClassName());
        // Settings and developer settings both open PreferenceActivity; the extra holding a
        // fragment's class name decides which page it shows.
        assertEquals(SettingsFragment.class.getName(), settings.getStringExtra(PreferenceActivity.EXTRA_FRAGMENT));
        entry(MenuParent.DeveloperSettings).performClick();
        assertEquals(DeveloperSettingsFragment.class.getName(),
                shadowOf(activity).getNextStartedActivity().getStringExtra(PreferenceActivity.EXTRA_FRAGMENT));
        entry(MenuParent.Upgrades).performClick();
        assertEquals(InAppStoreActivity.class.getName(), nextScreen());
        entry(MenuParent.Help).performClick();
        assertEquals(HelpActivity.class.getName(), nextScreen());
        // Sign-in is a view of its own in the drawer, not a menu row, so it is found by id.
        activity.findViewById(R.id.signin).performClick();
        assertEquals(AuthorizationActivity.class.getName(), nextScreen());

        // Back from those screens, the map is shown without the menu.
        main.pause().stop().start().resume();
        MainScreen.frames(activity);
        assertFalse(drawer.isOpen(NavigationDrawerView.MAIN_MENU));
    }

    @Test
    public void helpsHudTutorialShowsOverTheMapAndATapClosesIt() {
        entry(MenuParent.Help).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The main activity is paused and stopped while Help is on top, as it would be on a
        // device.
        main.pause().stop();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, open).setup().get();
        // Choosing the HUD tutorial finishes Help with the result that makes the map show the
        // tutorial.
        help.findViewById(R.id.tutorial_hud).performClick();
        main.start();
        // The result is delivered after start and before resume, the order in which Android hands
        // results to an activity coming back to the front.
        shadowOf(activity).receiveResult(open, shadowOf(help).getResultCode(), shadowOf(help).getResultIntent());
        main.resume();
        MainScreen.frames(activity);

        View tutorial = activity.findViewById(R.id.view_tutorial_hud);
        assertTrue(tutorial.isShown());
        tutorial.performClick();
        assertFalse(tutorial.isShown());
    }

    @Test
    public void withARouteShareMyRideOpensItsScreenAndClearRouteIsListedAndClearsIt() {
        // Without a route, Clear route isn't listed at all.
        assertNull(entry(MenuParent.ClearRoute));
        MainScreen.drive(new MapCoord(13.377704, 52.516275), 0);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(new MapCoord(13.413215, 52.521918))).build());
        // The HUD takes the route with its next update.
        for (int step = 0; step < 10 && !HudController.hasRoute; step++) {
            MainScreen.settle();
        }
        // The drawer is rebuilt so entries that need a route, such as Share my ride and Clear
        // route, get listed.
        activity.updateNavigationDrawer();
        entry(MenuParent.ShareMyRide).performClick();
        assertEquals(ShareMyRideActivity.class.getName(), nextScreen());

        entry(MenuParent.ClearRoute).performClick();
        MainScreen.frames(activity);
        assertNull(RoutingHelper.getInstance().getRoute());
        // Clearing the route also closes the menu.
        assertFalse(drawer.isOpen(NavigationDrawerView.MAIN_MENU));
    }

    @Test
    public void clearRouteChosenAsTheOverviewOpensClearsItWithTheOverview() {
        HudFragment hud = (HudFragment) activity.getFragmentManager().findFragmentById(R.id.hud_container);
        MainScreen.drive(new MapCoord(13.377704, 52.516275), 0);
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(new MapCoord(13.413215, 52.521918))).build());
        // The calculation hands the route over; the overview waits for the next frame to slide in.
        for (int step = 0; step < 10 && hud.getCurrentInfoType() != HudInfoType.RouteOverview; step++) {
            MainScreen.settle();
        }
        // The handler is called directly while the overview is up, which leaves the drawer out of
        // the path under test.
        activity.onMenuItemClick(MenuParent.ClearRoute);
        MainScreen.frames(activity);
        assertNull(RoutingHelper.getInstance().getRoute());
        // Clearing the route also takes the HUD off the overview and back to its default panel.
        assertEquals(HudInfoType.Default, hud.getCurrentInfoType());
    }

    @Test
    public void myRouteOpensItsEntriesOnlyWithARouteAndBackClosesTheMenu() {
        entry(MenuParent.MyRoute).performClick();
        // The click expands My route, but its children stay hidden while it is disabled.
        assertNull("disabled without a route", entry(MenuChild.RouteOverview));

        // The entry is forced on without a route, and the drawer has to be rebuilt before the
        // change shows.
        MenuHelper.enable(MenuParent.MyRoute);
        activity.updateNavigationDrawer();
        entry(MenuParent.MyRoute).performClick();
        assertTrue(entry(MenuChild.RouteOverview) != null && entry(MenuChild.StartDemoRoute) != null);
        // A second click collapses the entry again and its children leave the list.
        entry(MenuParent.MyRoute).performClick();
        assertNull(entry(MenuChild.RouteOverview));

        // Back closes the open menu; the activity keeps running rather than finishing.
        activity.onBackPressed();
        MainScreen.frames(activity);
        assertFalse(drawer.isOpen(NavigationDrawerView.MAIN_MENU));
        assertFalse(activity.isFinishing());
    }

    private String nextScreen() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The menu's row of the given entry, scrolled into view, or null when the menu does not list it. */
    private View entry(MenuItem item) {
        // Frames run first, so drawer changes are laid out before the adapter is asked.
        MainScreen.frames(activity);
        RecyclerView list = activity.findViewById(R.id.list_menu);
        int position = ((MenuListAdapter) list.getAdapter()).getItemPosition(item);
        // A negative position means the adapter doesn't list the entry.
        if (position < 0) {
            return null;
        }
        // Scrolling and running frames again binds a holder for the row; had the row not been laid
        // out, the holder would be null and the lookup would throw.
        list.scrollToPosition(position);
        MainScreen.frames(activity);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
