/*
 * Navigate To sub-menu: a pager of button pages from PageGenerator whose clicks go through the
 * base class. It uses a title-and-close action bar titled with the Navigate To string.
 */
package com.valsaren.android.in_car.menu.new_menu;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.valsaren.android.R;
import com.valsaren.android.in_car.menu.pages.PageContainer;
import com.valsaren.android.in_car.menu.pages.PageGenerator;

import java.util.List;

public class InCarMenuNavigateToPagerFragment extends InCarMenuBasePagerFragment {

	public static final String TAG = InCarMenuNavigateToPagerFragment.class.getSimpleName();

	public static InCarMenuNavigateToPagerFragment newInstance() {
		return new InCarMenuNavigateToPagerFragment();
	}

	@Override
	protected List<PageContainer> generatePages() {
		return PageGenerator.generateNavigateToPages(getActivity());
	}

	@Override
	public ActionBarController.ActionBarModes getMode() {
		return ActionBarController.ActionBarModes.TITLE_CLOSE;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_in_car_navigate_to_view_pager;
	}

	@Override
	public void onActionBarCreated(ActionBarController controller) {
		// The title is set each time the action bar is created for this screen.
		controller.setTitle(getString(R.string.InCar_MainMenu_NavigateTo));
	}

	@Override
	public String getFragmentBaseTag() {
		return TAG;
	}
}
