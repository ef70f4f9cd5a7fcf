/*
 * Checks pieces of the in-car HUD in isolation on a bare Activity. An InCarHudInfoManager stacks
 * left-panel adapters over a pool's navigation element, and RestoreRouteLeftPanelAdapter picks an
 * info type from its content's mode. RouteViewFactory words one route against another, and the
 * recents list shows a stored place once the SDK has started. The nested Panel and NavigationPanel
 * give the manager adapters whose tag and waiting answer each test chooses.
 */
package com.valsaren.android.in_car.hud;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.main_menu.InCarMenuController;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.InCarMenuContainerView;
import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.RecentsHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.elements.RestoreRouteContent;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.in_car.common.ui_manager.InCarHudInfoManager;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapter;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapterStatus;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdaptersPool;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoPanel;
import com.valsaren.android.in_car.hud.poi_info.left_panel.PoiInfoLeftAdapter;
import com.valsaren.android.in_car.hud.restore_route.RestoreRouteLeftPanelAdapter;
import com.valsaren.android.in_car.hud.route_overview.factory.RouteViewFactory;
import com.valsaren.android.in_car.search.all_in_search.AllSearchFragment;
import com.valsaren.android.in_car.search.common.models.SearchType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the in-car HUD's panels rest on: the left panel's stack, the route comparisons, the lists of stored places. */
@RunWith(RobolectricTestRunner.class)
public class InCarHudRulesTest {
    /**
     * JUnit builds a fresh instance for each test, so every test gets its own set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aPanelOverTheNavigationPanelHidesItUntilItClosesAndAPanelThatWillNotWaitIsClosed() {
        InCarHudInfoManager manager = new InCarHudInfoManager();
        // The pool holds the navigation element that setAdapterFromPool later finds by its tag.
        HudInfoAdaptersPool pool = new HudInfoAdaptersPool();
        NavigationPanel navigation = new NavigationPanel();
        pool.add(navigation);
        manager.setAdaptersPool(pool);
        manager.setInfoPanel(new HudInfoPanel(activity));
        manager.getAdapterManager().setAdapterFromPool("Navigation");
        // Taken from the pool by its tag "Navigation", the element becomes Displayed.
        assertEquals(HudInfoAdapterStatus.Displayed, navigation.getStatus());

        // waits is false, so this panel refuses to wait beneath another; its tag is the one the
        // manager reports as RouteOverview.
        Panel overview = new Panel("RouteOverviewContent", false);
        manager.setAdapter(overview);
        assertEquals(HudInfoType.RouteOverview, manager.getHudInfoType());
        // The navigation element isn't closed but Awaited, under the overview.
        assertEquals(HudInfoAdapterStatus.Awaited, navigation.getStatus());

        // A place over the overview: the overview will not wait, so it goes.
        Panel place = new Panel(PoiInfoLeftAdapter.TAG, true);
        manager.setAdapter(place);
        // The overview's onAwaitRequested returned false, so it went to Closed instead of Awaited.
        assertEquals(HudInfoAdapterStatus.Closed, overview.getStatus());
        assertEquals(HudInfoType.Poi, manager.getHudInfoType());

        // Closing the info element closes the place, then never the navigation panel.
        manager.closeInfoElement();
        // The first close removes the place and brings the Awaited navigation element back, with
        // the type reset to Default.
        assertEquals(HudInfoAdapterStatus.Displayed, navigation.getStatus());
        assertEquals(HudInfoType.Default, manager.getHudInfoType());
        // A second close, with only navigation left, keeps it Displayed.
        manager.closeInfoElement();
        assertEquals(HudInfoAdapterStatus.Displayed, navigation.getStatus());
    }

    @Test
    public void aRestoredRouteOfferedAgainIsARestoreAndAChangedRouteIsAChange() {
        // A plan with a single destination is enough, since only the content's mode differs
        // between the two passes.
        RoutePlan plan = new RoutePlan.Builder(new PoiItem(new MapCoord(13.4, 52.5))).build();
        for (int mode = 0; mode <= 1; mode++) {
            InCarHudInfoManager manager = new InCarHudInfoManager();
            manager.setAdapter(new RestoreRouteLeftPanelAdapter(new RestoreRouteContent(plan, mode), null, new ArrayList<>()));
            // Mode 0 yields RestoreRoute and mode 1 ChangeRoute; a fresh manager per pass keeps
            // the first adapter from affecting the second.
            assertEquals(mode == 0 ? HudInfoType.RestoreRoute : HudInfoType.ChangeRoute, manager.getHudInfoType());
        }
    }

    @Test
    public void aRouteIsToldShorterOrLongerByItsLengthWhenTheShortestIsAsked() {
        // The two numbers are length, then time: chosen is 2000 long with a time of 300, and other
        // is 1500 long with a time of 400.
        ValsarenControl.RouteInfo chosen = new ValsarenControl.RouteInfo("", 2000, 300, false, null);
        // Longer in time, shorter in length.
        ValsarenControl.RouteInfo other = new ValsarenControl.RouteInfo("", 1500, 400, false, null);
        RouteViewFactory factory = new RouteViewFactory();
        factory.calculatingDistance(chosen, other);
        // Other is 500 shorter and 100 longer in time, so the distance string ends with the
        // array's first word and the time string with its second: the words describe the second
        // route against the first.
        assertTrue(factory.generateDistanceString(activity, new String[]{"shorter", "longer"}).endsWith("shorter"));
        factory.calculatingTime(chosen, other);
        assertTrue(factory.generateSpeedTimeString(activity, new String[]{"faster", "slower"}).endsWith("slower"));
    }

    @Test
    public void theRecentsListShowsTheRecentPlacesFromTheDatabase() {
        // The SDK is started only for this test and destroyed at its end.
        MainScreen.startSdk();
        PoiItem tor = new PoiItem(new MapCoord(13.377704, 52.516275));
        tor.name = "Brandenburger Tor";
        RecentsHelper.addRecent(tor, new Localizer(activity));
        // The menu is opened over the HUD, whose converter formats the distances.
        new HudDataConverter(activity);
        InCarMenuContainerView container = new InCarMenuContainerView(activity);
        activity.setContentView(container);
        new InCarMenuController(activity.getFragmentManager(), container)
                .openFragment(AllSearchFragment.newInstance(SearchType.RECENTS, false, false, true));
        // Five settle passes give the opened fragment time to load the recents and lay out its
        // list.
        for (int step = 0; step < 5; step++) {
            MainScreen.settle();
        }
        RecyclerView list = (RecyclerView) container.findViewById(R.id.list);
        // The first row's title must be the place just stored.
        assertEquals("Brandenburger Tor", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        MainScreen.destroySdk();
    }

    /** A left panel page of the tag given, that waits beneath another or not. */
    private static class Panel extends HudInfoAdapter<View> {
        /**
         * Returned by getTag, the tag decides which HudInfoType the manager reports while this
         * panel is on top, as RouteOverview and Poi show in the first test.
         */
        private final String tag;
        /**
         * The answer onAwaitRequested gives; false lets the panel be Closed when another is set
         * over it.
         */
        private final boolean waits;

        Panel(String tag, boolean waits) {
            this.tag = tag;
            this.waits = waits;
        }

        @Override
        public View onCreateView(Context context) {
            return new View(context);
        }

        @Override
        protected void onBindPageView(View view, Context context) {
        }

        @Override
        public int getViewWidth(Resources resources) {
            // A fixed width of 100, independent of the resources passed in.
            return 100;
        }

        @Override
        public boolean onAwaitRequested() {
            return waits;
        }

        @Override
        public String getTag() {
            return tag;
        }
    }

    /** The navigation panel of the pool, shown while nothing else is. */
    private static class NavigationPanel extends HudInfoAdaptersPool.HudInfoPoolElement<View> {
        @Override
        public View onCreateView(Context context) {
            return new View(context);
        }

        @Override
        public int getViewWidth(Resources resources) {
            return 100;
        }

        @Override
        public String getTag() {
            // The tag that setAdapterFromPool("Navigation") looks up.
            return "Navigation";
        }
    }
}
