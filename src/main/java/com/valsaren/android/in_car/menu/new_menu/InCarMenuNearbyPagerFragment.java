/*
 * Supplies the nearby variant of the in-car menu pager by overriding hooks of
 * InCarMenuBasePagerFragment. It provides the pages, the action bar mode and title, the tag and
 * the layout. Its two search hooks each wrap a SpecificSearchFragment of a fixed SearchType and
 * hand it to the base class's openSearchFragment.
 */
package com.valsaren.android.in_car.menu.new_menu;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.valsaren.android.R;
import com.valsaren.android.in_car.menu.pages.PageContainer;
import com.valsaren.android.in_car.menu.pages.PageGenerator;
import com.valsaren.android.in_car.search.common.models.SearchType;
import com.valsaren.android.in_car.search.specific.SpecificSearchFragment;

import java.util.List;

public class InCarMenuNearbyPagerFragment extends InCarMenuBasePagerFragment {
    public static final String TAG = "InCarMenuNearbyPagerFragment";


    public static InCarMenuNearbyPagerFragment newInstance() {
        return new InCarMenuNearbyPagerFragment();
    }

    @Override
    protected List<PageContainer> generatePages() {
        // The pages are built from the host activity. getActivity() returns null while the
        // fragment is detached, so this is only meaningful while it is attached.
        return PageGenerator.generateNearByPages(getActivity());
    }

    @Override
    public ActionBarController.ActionBarModes getMode() {
        return ActionBarController.ActionBarModes.TITLE_CLOSE;
    }

    @Override
    public void onActionBarCreated(ActionBarController actionBarController) {
        actionBarController.setTitle(getString(R.string.InCar_MainMenu_Nearest));
    }

    @Override
    public String getFragmentBaseTag() {
        return TAG;
    }

    @Override
    protected void openPoiSearch() {
        // Both searches pass the same two trailing flags and differ only in SearchType.
        openSearchFragment(SpecificSearchFragment.newInstance(SearchType.PLACES, false, true));
    }

    @Override
    protected void openFoursquareSearch() {
        openSearchFragment(SpecificSearchFragment.newInstance(SearchType.FOURSQUARE, false, true));
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_in_car_navigate_to_view_pager;
    }
}
