/*
 * Robolectric tests that drive the in-car menu by clicking views in a bare activity, then check
 * which fragment the controller shows, the button titles on each pager page, the action-bar title,
 * and what the settings stores, the SDK's map settings and the recents table hold. setUp starts
 * the SDK, clears the static route flag, builds the menu container hidden and opens the main page,
 * so every test starts on the main page. The press, row and clickRow helpers follow each click
 * with an idle, so the assertions after them see the updated screen. tearDown destroys the SDK, so
 * each test gets a fresh one.
 */
package com.valsaren.android.in_car.menu;

import android.app.Activity;
import android.app.Fragment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.main_menu.InCarMenuController;
import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.InCarPreferenceFragment;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.InCarMenuContainerView;
import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.poi.RecentsHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.BaseHudController;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.preferences.manager.SettingsManager;
import com.valsaren.android.in_car.menu.new_menu.InCarMenuMainPageFragment;
import com.valsaren.android.in_car.menu.new_menu.InCarMenuNavigateToPagerFragment;
import com.valsaren.android.in_car.menu.new_menu.InCarMenuNearbyPagerFragment;
import com.valsaren.android.in_car.menu.pages.ViewPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The in-car menu as the in-car HUD opens it: its controller over a menu container in the host
 * activity, starting with the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class InCarMenuTest {
    private Activity activity;
    private InCarMenuContainerView container;
    private InCarMenuController menu;

    @Before
    public void setUp() {
        MainScreen.startSdk();
        // The flag is static and shared by all tests; resetting it here keeps the main page free
        // of route actions even when an earlier test failed before restoring it.
        BaseHudController.hasRoute = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new InCarMenuContainerView(activity);
        // The container starts hidden, so the first test's VISIBLE check shows that opening the
        // main page is what makes it visible.
        container.setVisibility(View.GONE);
        activity.setContentView(container);
        menu = new InCarMenuController(activity.getFragmentManager(), container);
        menu.openFragment(InCarMenuMainPageFragment.newInstance());
        MainScreen.idle(500);
    }

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void theMainMenuPagesListTheirButtonsAndNextTurnsThePage() {
        assertEquals(View.VISIBLE, container.getVisibility());
        ViewPager pager = (ViewPager) container.findViewById(R.id.pager);
        ViewPagerAdapter<?> pages = (ViewPagerAdapter<?>) pager.getAdapter();
        // titles joins a page's button texts in List.toString form; every page after the first
        // starts with Back, and the last page has no Next.
        assertEquals("[Navigate to, Nearby, Home, Next]", titles(pages.getItem(0)));
        assertEquals("[Back, Work, Recent, Favourites, Next]", titles(pages.getItem(1)));
        assertEquals("[Back, Settings, Upgrades, Installed, Next]", titles(pages.getItem(2)));
        assertEquals("[Back, Phone mode]", titles(pages.getItem(3)));

        // Next on page 0 moves the pager to page 1 and Back on page 1 returns it to page 0; no
        // idle runs between the clicks and the checks of the current item.
        pages.getItem(0).findViewById(R.id.button_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        pages.getItem(1).findViewById(R.id.button_back).performClick();
        assertEquals(0, pager.getCurrentItem());

        // With a route, the HUD's route actions come first. The menu opened again as it closes
        // stays open.
        container.findViewById(R.id.action_close).performClick();
        // The flag is set before newInstance and openFragment, because the expected page lists the
        // route actions first.
        BaseHudController.hasRoute = true;
        // No idle runs between the close click and this open, so the menu is reopened while the
        // close is still pending.
        menu.openFragment(InCarMenuMainPageFragment.newInstance());
        MainScreen.idle(500);
        assertTrue(container.isDisplayed());
        pager = (ViewPager) container.findViewById(R.id.pager);
        assertEquals("[Route overview, Cancel route, Navigate to, Next]", titles(((ViewPagerAdapter<?>) pager.getAdapter()).getItem(0)));
        // This restores the static flag for later tests; setUp also resets it.
        BaseHudController.hasRoute = false;
    }

    @Test
    public void aButtonOpensItsPageAndTheBackArrowReturns() {
        press(R.id.button_navigate_to);
        assertTrue(menu.getCurrentFragment() instanceof InCarMenuNavigateToPagerFragment);
        assertEquals("Navigate to", actionBarTitle());
        ViewPager pager = (ViewPager) menu.getCurrentFragment().getView().findViewById(R.id.pager);
        assertEquals("[Streets and cities, Places, Contacts, Next]", titles(((ViewPagerAdapter<?>) pager.getAdapter()).getItem(0)));

        // The action bar's back arrow pops the Navigate to pager and leaves the main page current
        // again.
        container.findViewById(R.id.action_back_arrow).performClick();
        MainScreen.idle(500);
        assertTrue(menu.getCurrentFragment() instanceof InCarMenuMainPageFragment);

        press(R.id.button_nearby);
        assertTrue(menu.getCurrentFragment() instanceof InCarMenuNearbyPagerFragment);
        pager = (ViewPager) menu.getCurrentFragment().getView().findViewById(R.id.pager);
        assertEquals("[Fuel, Food, Parking, Next]", titles(((ViewPagerAdapter<?>) pager.getAdapter()).getItem(0)));
        // Fuel shows a progress fragment, and its cancel button returns to the Nearby pager, not
        // to the main page.
        press(R.id.button_fuel);
        assertTrue(menu.getCurrentFragment() instanceof InCarLoadingProgressFragment);
        press(R.id.cancelButton);
        assertTrue(menu.getCurrentFragment() instanceof InCarMenuNearbyPagerFragment);

        container.findViewById(R.id.action_close).performClick();
        MainScreen.idle(500);
        // After close, the controller holds no fragment tags and the container is no longer
        // displayed.
        assertEquals(0, menu.getTagCount());
        assertFalse(container.isDisplayed());
    }

    /** A search progress screen that the system makes again, with no search given, closes. */
    @Test
    public void aProgressScreenMadeAgainByTheSystemCloses() {
        press(R.id.button_nearby);
        // Fragment.instantiate builds the fragment through its no-argument constructor with no
        // arguments, as a system re-creation would; the longer idle gives it time to close and
        // leave the Nearby pager opened by press current.
        menu.openFragment((InCarLoadingProgressFragment) Fragment.instantiate(activity, InCarLoadingProgressFragment.class.getName()));
        MainScreen.idle(1500);
        assertTrue(menu.getCurrentFragment() instanceof InCarMenuNearbyPagerFragment);
    }

    @Test
    public void aSettingChangedInTheCarIsTheSettingThePhoneShows() {
        openSettings();
        assertEquals("Settings", actionBarTitle());

        // The toggle is checked twice: in the value the settings helper reads and in the row's own
        // check box.
        clickRow("Spoken route updates");
        assertTrue(SettingsManager.newHelper(activity).getBoolean(SettingsKeys.SpokenRouteUpdates));
        assertTrue(((CheckBox) row("Spoken route updates").findViewById(R.id.preference_check_box)).isChecked());

        clickRow("Distance units");
        assertEquals("Distance units", actionBarTitle());
        // Choosing Miles closes the list page, and the value is checked in both stores: the helper
        // reads int 1 and the default shared preferences hold the string "1".
        clickRow("Miles");
        assertTrue("the list closes once a value is chosen", menu.getCurrentFragment() instanceof InCarPreferenceFragment);
        assertEquals("Settings", actionBarTitle());
        assertEquals("Miles", ((TextView) row("Distance units").findViewById(R.id.preference_hint)).getText().toString());
        // This reads the default SharedPreferences through the converters, which is the store the
        // phone's settings screen is read from here.
        MainSharedPreferences phoneSettings = new MainSharedPreferences(PreferenceManager.getDefaultSharedPreferences(activity),
                SettingsConverterFactory.createInstance(activity));
        assertEquals(1, SettingsManager.newHelper(activity).getInt(SettingsKeys.UnitDistance));
        assertEquals("1", phoneSettings.getString(SettingsKeys.UnitDistance.key(), null));
    }

    @Test
    public void placesChosenForTheMapAreTheMapsPoiCategories() {
        // The SDK settings object is read after each click, so the checks see what the menu wrote
        // to the map.
        ValsarenSettings settings = ValsarenControl.getSettings();
        openSettings();
        // After this click the current page holds a Places on the map row with a check box as well
        // as the category rows; row() only searches the current fragment's list.
        clickRow("Places on the map");
        // The test expects Cafe to be category 3: it goes off while category 5 stays on, so the
        // parent row is left unchecked.
        clickRow("Cafe");
        assertFalse(settings.getPoiCategoryDisplayedOnMap(3));
        assertTrue(settings.getPoiCategoryDisplayedOnMap(5));
        assertFalse("not all are shown", ((CheckBox) row("Places on the map").findViewById(R.id.preference_check_box)).isChecked());

        // With only some categories shown, the parent row turns all of categories 1 to 5 on;
        // clicking it once more turns them off, and the Hotel row unchecks with them.
        clickRow("Places on the map");
        for (int category = 1; category <= 5; category++) {
            assertTrue(settings.getPoiCategoryDisplayedOnMap(category));
        }
        clickRow("Places on the map");
        assertFalse(settings.getPoiCategoryDisplayedOnMap(1));
        assertFalse(((CheckBox) row("Hotel").findViewById(R.id.preference_check_box)).isChecked());
    }

    @Test
    public void clearRecentsEmptiesThemOnlyOnceConfirmed() {
        // One recent is stored before settings open, so clear has a row to remove and the No path
        // can be seen to keep it.
        PoiItem tor = new PoiItem(new ValsarenControl.MapCoord(13.377704, 52.516275));
        tor.name = "Brandenburger Tor";
        RecentsHelper.addRecent(tor, new Localizer(activity));
        openSettings();

        clickRow("Clear recents");
        // The confirmation buttons are looked up on the activity, not on the menu container.
        activity.findViewById(R.id.no).performClick();
        MainScreen.idle(500);
        assertEquals(1, recents());

        clickRow("Clear recents");
        activity.findViewById(R.id.yes).performClick();
        MainScreen.idle(500);
        assertEquals(0, recents());
        // Once Yes is pressed, the confirmation is gone from the activity.
        assertTrue(activity.findViewById(R.id.yes) == null);
    }

    private void openSettings() {
        ViewPager pager = (ViewPager) container.findViewById(R.id.pager);
        // The settings button is on the third page, index 2, as the first test's titles show.
        pager.setCurrentItem(2);
        MainScreen.idle(500);
        press(R.id.button_preferences);
        assertTrue(menu.getCurrentFragment() instanceof InCarPreferenceFragment);
    }

    private void press(int buttonId) {
        container.findViewById(buttonId).performClick();
        MainScreen.idle(500);
    }

    private String actionBarTitle() {
        return ((TextView) container.findViewById(R.id.action_title)).getText().toString();
    }

    private static int recents() {
        // This counts the items findNotSpecial returns for the recents table.
        return DBPoiItem.findNotSpecial("", TableForeignHolder.recents()).size();
    }

    /**
     * This reads the button_text of every child of the page's button container, in child order,
     * and returns the list's toString, for example "[Back, Phone mode]".
     */
    private static String titles(View page) {
        List<String> titles = new ArrayList<>();
        ViewGroup buttons = (ViewGroup) page.findViewById(R.id.main_menu_page_container);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            titles.add(((TextView) buttons.getChildAt(i).findViewById(R.id.button_text)).getText().toString());
        }
        return titles.toString();
    }

    /** The row of the open settings page with this title, paging the list down, then up, to it. */
    private View row(String title) {
        View page = menu.getCurrentFragment().getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        // This makes at most 20 rounds. Each round checks the list's current children, then
        // scrolls down in rounds 0 to 9 and up in rounds 10 to 19, so a row above the starting
        // view is still reached; a row already on screen returns with no scroll at all.
        for (int step = 0; step < 20; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView rowTitle = (TextView) list.getChildAt(i).findViewById(R.id.preference_title);
                // Children without a preference_title are skipped; contentEquals compares against
                // the view's CharSequence directly, so styled text still matches.
                if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                    return list.getChildAt(i);
                }
            }
            page.findViewById(step < 10 ? R.id.scroll_down : R.id.scroll_up).performClick();
            MainScreen.idle(500);
        }
        throw new AssertionError("no row " + title);
    }

    private void clickRow(String title) {
        View row = row(title);
        assertNotNull(row);
        row.performClick();
        MainScreen.idle(500);
    }
}
