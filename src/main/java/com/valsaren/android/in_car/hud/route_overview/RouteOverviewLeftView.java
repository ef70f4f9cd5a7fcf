/*
 * Shows the left panel of the in-car route overview: up to three route slots (faster, middle,
 * slower) in a list, plus a details panel for one route. setAlternativeRoutes decides which slots
 * are visible and binds each route to the slot whose id is its index. setSelectedRoute then labels
 * every slot against the selected route and highlights the selected one. Back, close and slot taps
 * are passed up to listeners the adapter sets, while onRouteDetailsShow and the back button switch
 * between list and details mode through a switch animation on the route list. Most setters use
 * child views found in onCreateView, so that must have run first.
 */
package com.valsaren.android.in_car.hud.route_overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.animation.SwitchAnimation;
import com.valsaren.android.base.common.animation.SwitchPropertyAnimation;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.in_car.hud.route_overview.factory.RouteViewFactory;
import com.valsaren.android.in_car.hud.route_overview.factory.RouteViewItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenSettings;

public class RouteOverviewLeftView extends BaseView implements View.OnClickListener,
        RouteViewItem.RouteClickListener, HudFragment.DemoRouteActiveListener {

	private View mCloseButton;
	private View mBackButton;
	private ViewGroup mRoutesList;
	private RouteOverviewDetailsView mRouteDetails;
	private RouteViewItem mFaster;
	private RouteViewItem mMid;
	private RouteViewItem mSlower;
	private ViewGroup mFasterLayout;
	private ViewGroup mMidLayout;
	private ViewGroup mSlowerLayout;
	private ImageView mActionBarIconLeft;
	private TextView mActionBarText;
	/**
	 * True while the details panel replaces the route list; changed only inside the animation
	 * runnables, and decides what the back button does.
	 */
	private boolean isRouteDetailsMode = false;
	private RouteClickListener mRouteClick;

	private HudController mHudController;
	private ValsarenControl.RouteInfo mRouteInfo;
	private View mFasterDivder;
	private View mSlowerDivder;
	private SwitchAnimation mAnimation;
	/**
	 * Visible slots in route order: index i holds the slot for route i, so its size matches the
	 * route count.
	 */
	private List<RouteViewItem> mListViewItems;
	/**
	 * Copy of the routes last passed to setAlternativeRoutes, reused to rebuild the slots when
	 * leaving details mode.
	 */
	private List<ValsarenControl.RouteInfo> mListRouteInfo;
	private HudDataConverter mConverter;
	private RouteOverviewLeftListener mListener;
	private RouteOverviewDetailsView.OnRouteDetailsListener mRouteDetailslistener;
	private ValsarenSettings.RouteOptimization mRouteOptimization;
	/**
	 * Time the double-tap hint was last shown; starting at 0, the first multi-route selection
	 * shows it.
	 */
	private long mTimeLastClick;
	/**
	 * The double-tap hint is shown at most once per five minutes.
	 */
	private static final long SHOWING_TOAST_INTERVAL = TimeUnit.MINUTES.toMillis(5);
	private ImageView mTestNinePatch;
	private TextView mTestNinePatchText;

	public RouteOverviewLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RouteOverviewLeftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RouteOverviewLeftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Constructor the adapter uses; the other constructors leave the converter null.
	 */
	public RouteOverviewLeftView(Context context, HudDataConverter converter) {
		super(context);
		mConverter = converter;
	}

	/**
	 * Panel-level actions, which the adapter turns into stack, close and paging calls.
	 */
	public interface RouteOverviewLeftListener {
		void onBackClick();

		void onCloseClick();

		void onPrevPageClick();

		void onNextPageClick();

		void onRouteOverviewInformationClick();
	}

	/**
	 * Reports the id of a tapped route slot, which equals that route's index.
	 */
	public interface RouteClickListener {
		void onRouteClick(int routeId);
	}

	private void notifyOnBackClick() {
		if (mListener != null) {
			mListener.onBackClick();
		}
	}

	private void notifyOnCloseClick(){
		if(mListener != null){
			mListener.onCloseClick();
		}
	}

	private void notifyOnPrevPageClick() {
		if (mListener != null) {
			mListener.onPrevPageClick();
		}
	}

	private void notifyOnNextPageClick() {
		if (mListener != null) {
			mListener.onNextPageClick();
		}
	}

	private void notifyRouteClick(int routeId) {
		if (mRouteClick != null) {
			mRouteClick.onRouteClick(routeId);
		}
	}

	/**
	 * Has no effect when onCreateView has not yet found the details view.
	 */
	public void setOnRouteDetailsListener(RouteOverviewDetailsView.OnRouteDetailsListener listener){
		if(mRouteDetails != null) {
			mRouteDetails.setOnRouteDetailsListener(listener);
		}

	}

	public void setRouteClickListener(RouteClickListener listener) {
		mRouteClick = listener;
	}

	public void setOnInCarRouteOverviewStartClickListener(RouteOverviewLeftListener onClickListener) {
		this.mListener = onClickListener;
	}

	public void notifyRouteOverviewInformationClick() {
		if (mListener != null) {
			mListener.onRouteOverviewInformationClick();
		}
	}

	/**
	 * Finds the child views and starts in list mode with the Routes title. All three slots report
	 * taps to this view, so they arrive in onRouteClick. The switch animation is bound to the
	 * route list container.
	 */
	@Override
	public void onCreateView(View contentView) {
		this.mRoutesList = (ViewGroup) contentView.findViewById(R.id.route_list);
		this.mRouteDetails = (RouteOverviewDetailsView) contentView.findViewById(R.id.route_details);
		this.mActionBarIconLeft = (ImageView) contentView.findViewById(R.id.action_bar_icon_left);
		this.mActionBarText = (TextView) contentView.findViewById(R.id.action_bar_text);
		ViewUtils.setViewText(mActionBarText, getResources().getString(R.string.InCar_RouteOverview_Routes));

		this.mBackButton = contentView.findViewById(R.id.back_button);
		this.mCloseButton = contentView.findViewById(R.id.close_button);
		this.mFaster = (RouteViewItem) contentView.findViewById(R.id.faster_route);
		this.mMid = (RouteViewItem) contentView.findViewById(R.id.mid_route);
		this.mSlower = (RouteViewItem) contentView.findViewById(R.id.slower_route);
		this.mFasterLayout = (ViewGroup) contentView.findViewById(R.id.faster_route_group);
		this.mMidLayout = (ViewGroup) contentView.findViewById(R.id.mid_route_group);
		this.mSlowerLayout = (ViewGroup) contentView.findViewById(R.id.slower_route_group);
		this.mFasterDivder = contentView.findViewById(R.id.bottom_divider);
		this.mSlowerDivder = contentView.findViewById(R.id.divider_slower);

		this.mFaster.setRouteClickListener(this);
		this.mMid.setRouteClickListener(this);
		this.mSlower.setRouteClickListener(this);

		this.mBackButton.setOnClickListener(this);
		this.mCloseButton.setOnClickListener(this);

		mAnimation = new SwitchPropertyAnimation(R.animator.apha_fade_in, R.animator.alpha_fade_out, getContext());
		mAnimation.setTargetView(mRoutesList);

	}

	/**
	 * A null controller is ignored, keeping any earlier one.
	 */
	public void setControllerHudData(HudController hudController) {
		if (hudController != null) {
			this.mHudController = hudController;
			this.mFaster.setHudController(this.mHudController);
			this.mMid.setHudController(this.mHudController);
			this.mSlower.setHudController(this.mHudController);
		}
	}

	/**
	 * Returns two lowercased comparison words for the given optimization. Easy, Fastest and
	 * Economical give the faster and slower pair; Shortest gives the shorter and longer pair.
	 */
	public String[] getRouteOptimizationString(final ValsarenSettings.RouteOptimization routeOptimization) {
		String[] routeOptimizationText = new String[2];
		switch (routeOptimization) {
			case Easy:
				routeOptimizationText[0] = getResources().getString(R.string.InCar_RouteOverview_Faster);
				routeOptimizationText[1] = getResources().getString(R.string.InCar_RouteOverview_Slower);
				break;
			case Fastest:
				routeOptimizationText[0] = getResources().getString(R.string.InCar_RouteOverview_Faster);
				routeOptimizationText[1] = getResources().getString(R.string.InCar_RouteOverview_Slower);
				break;
			case Economical:
				routeOptimizationText[0] = getResources().getString(R.string.InCar_RouteOverview_Faster);
				routeOptimizationText[1] = getResources().getString(R.string.InCar_RouteOverview_Slower);
				break;
			case Shortest:
				routeOptimizationText[0] = getResources().getString(R.string.InCar_RouteOverview_Shorter);
				routeOptimizationText[1] = getResources().getString(R.string.InCar_RouteOverview_Longer);
				break;
		}
		routeOptimizationText[0] = routeOptimizationText[0].toLowerCase();
		routeOptimizationText[1] = routeOptimizationText[1].toLowerCase();
		return routeOptimizationText;
	}

	@Override
	public void onDemoRouteActive(boolean demoRouteActive) {
		setDemoRouteActive(demoRouteActive);
	}

	/**
	 * Needs onCreateView to have set the details view.
	 */
	public void setDemoRouteActive(boolean demoRouteActive) {
		mRouteDetails.setStartDemoRoute(demoRouteActive);
	}

	/**
	 * Wraps one route in a list so the single-route case goes through the same slot setup.
	 */
	public void setRoute(ValsarenControl.RouteInfo routeInfo) {
		List<ValsarenControl.RouteInfo> routeInfoList = new ArrayList<>();
		routeInfoList.add(routeInfo);
		setAlternativeRoutes(routeInfoList);
	}

	/**
	 * Starts with all three slots and dividers reset to visible, then trims to the route count.
	 * For example, two routes leave slots [faster, slower] with ids 0 and 1.
	 */
	public void setAlternativeRoutes(List<ValsarenControl.RouteInfo> routeInfoList) {
		mListRouteInfo = new ArrayList<>(routeInfoList);
		mListViewItems = new ArrayList<>();
		mListViewItems.add(mFaster);
		mListViewItems.add(mMid);
		mListViewItems.add(mSlower);
		mFasterDivder.setVisibility(View.VISIBLE);
		mSlowerDivder.setVisibility(View.GONE);

		mFasterLayout.setVisibility(View.VISIBLE);
		mMidLayout.setVisibility(View.VISIBLE);
		mSlowerLayout.setVisibility(View.VISIBLE);

		// Two or fewer routes: the middle slot is dropped first and the slower divider is shown.
		if (mListViewItems.size() > routeInfoList.size()) {
			mListViewItems.remove(mMid);
			mMidLayout.setVisibility(View.GONE);
			mSlowerDivder.setVisibility(View.VISIBLE);
		}

		// Still more slots than routes, so only one route: the slower slot is dropped too, leaving
		// the faster slot alone.
		if (mListViewItems.size() > routeInfoList.size()) {
			mListViewItems.remove(mSlower);
			mSlowerLayout.setVisibility(View.GONE);
			mFasterDivder.setVisibility(View.VISIBLE);
		}

		// The route's index in the list picks its slot and becomes the slot id that clicks and
		// setSelectedRoute compare against.
		for (ValsarenControl.RouteInfo routeInfo : routeInfoList) {
			int i = routeInfoList.indexOf(routeInfo);
			mListViewItems.get(i).setData(routeInfo);
			mListViewItems.get(i).setId(i);
		}
	}

	/**
	 * routeId is matched against slot ids, so it must be a route index from the last
	 * setAlternativeRoutes call.
	 */
	public void setSelectedRoute(ValsarenControl.RouteInfo routeInfo, int routeId) {
		RouteViewFactory converter = new RouteViewFactory();
		// Stays two nulls when no optimization is set; only the else branch below is then reached,
		// and it uses the overload without labels.
		String[] routeOptimizationText = new String[2];
		if (mRouteOptimization != null) {
			routeOptimizationText = getRouteOptimizationString(mRouteOptimization);
		}

		// In details mode the details panel follows the selection too.
		if (isRouteDetailsMode) {
			mRouteDetails.selectRoute(routeInfo, true);
		}

		// With a single route there is nothing to compare. The only slot is labelled as your route
		// and highlighted, the slot groups are hidden, and the details panel opens on that route,
		// with no double-tap hint.
		if (mListRouteInfo.size() == 1) {
			mListViewItems.get(0).setSpeedRouteText(getResources().getString(R.string.InCar_RouteOverview_YourRoute));
			mRouteInfo = routeInfo;
			mFasterLayout.setVisibility(GONE);
			mSlowerLayout.setVisibility(GONE);
			mMidLayout.setVisibility(GONE);
			mRouteDetails.setVisibility(VISIBLE);
			mRouteDetails.selectRoute(mRouteInfo);
			mListViewItems.get(0).setItemBackground(R.color.blue_regal);
			return;
		}

		for (int i = 0; i < mListRouteInfo.size(); i++) {
			RouteViewItem currentItem = mListViewItems.get(i);
			// Shortest compares distances; any other optimization, or none, compares travel times
			// between the selected route and this slot's route.
			if (mRouteOptimization != null && mRouteOptimization == ValsarenSettings.RouteOptimization.Shortest) {

				converter.calculatingDistance(routeInfo, mListViewItems.get(i).getRouteInfo());
				currentItem.setSpeedRouteText(converter.generateDistanceString(getContext(), routeOptimizationText));
				currentItem.setItemBackground(R.color.transparent);

			} else {
				converter.calculatingTime(routeInfo, mListViewItems.get(i).getRouteInfo());
				if (mRouteOptimization != null) {
					currentItem.setSpeedRouteText(converter.generateSpeedTimeString(getContext(), routeOptimizationText));
				} else {
					currentItem.setSpeedRouteText(converter.generateSpeedTimeString(getContext()));
				}
				currentItem.setItemBackground(R.color.transparent);
			}

			// The selected slot replaces its comparison text with your route and gets the
			// highlight; the others keep the transparent background set above. With three routes,
			// routeId 1 highlights the middle slot.
			if (currentItem.getViewId() == routeId) {
				currentItem.setSpeedRouteText(getResources().getString(R.string.InCar_RouteOverview_YourRoute));
				currentItem.setItemBackground(R.color.blue_regal);
			}
		}

		// The hint is shown only when there are several routes to choose from.
		if (mListRouteInfo.size() > 1) {
			doubleTapRoute();
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.view_in_car_route_overview;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				// In details mode, back returns to the route list inside this view; otherwise the
				// adapter is asked to go back.
				if (isRouteDetailsMode) {
					notifyBackToListRoutes();
				} else {
					notifyOnBackClick();
				}
				break;

			case R.id.close_button:
				notifyOnCloseClick();
				break;

			case R.id.faster_route:
				notifyRouteClick(mFaster.getViewId());
				break;

			case R.id.mid_route:
				notifyRouteClick(mMid.getViewId());
				break;

			case R.id.slower_route:
				notifyRouteClick(mSlower.getViewId());
				break;
		}
	}

	/**
	 * Slot taps arrive here with the slot id and are passed on to the adapter, which shows that
	 * page.
	 */
	@Override
	public void onRouteClick(int routeId) {
		RouteViewItem changeBckgrdItem = mListViewItems.get(routeId);
		notifyRouteClick(routeId);
	}

	/**
	 * Compares wall-clock times. Because of Math.abs, the hint also shows if the clock has jumped
	 * back by five minutes or more.
	 */
	private void doubleTapRoute() {
		if (Math.abs(Calendar.getInstance().getTimeInMillis() - mTimeLastClick) >= SHOWING_TOAST_INTERVAL) {
			mTimeLastClick = Calendar.getInstance().getTimeInMillis();
			Toast.makeText(getContext(), getResources().getString(R.string.InCar_RouteOverview_DoubleTapMessage), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The back listener is detached so further taps during the animation do nothing; only
	 * onRouteDetailsShow attaches it again. The runnable restores the Routes title, leaves details
	 * mode and rebuilds the slots, which makes their groups visible again.
	 */
	private void notifyBackToListRoutes() {
		this.mBackButton.setOnClickListener(null);
		// Cancelling first stops any running switch before the new one starts.
		mAnimation.cancel();
		mAnimation.start(new Runnable() {
			@Override
			public void run() {
				mActionBarIconLeft.setVisibility(View.GONE);
				ViewUtils.setViewText(mActionBarText, getResources().getString(R.string.InCar_RouteOverview_Routes));
				isRouteDetailsMode = false;
				setAlternativeRoutes(mListRouteInfo);
				mRouteDetails.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Takes the route from the slot at the given index, so the index must name a visible slot. The
	 * runnable then hides every slot group and shows that route in the details panel under a Back
	 * title.
	 */
	@Override
	public void onRouteDetailsShow(int currentPageIndex) {
		mRouteInfo = mListViewItems.get(currentPageIndex).getRouteInfo();
		this.mBackButton.setOnClickListener(this);
		mAnimation.cancel();
		mAnimation.start(new Runnable() {
			@Override
			public void run() {
				isRouteDetailsMode = true;
				ViewUtils.setViewText(mActionBarText, getResources().getText(R.string.Search_Specific_Back));
				mActionBarIconLeft.setVisibility(View.VISIBLE);

				mFasterLayout.setVisibility(GONE);
				mSlowerLayout.setVisibility(GONE);
				mMidLayout.setVisibility(GONE);
				mRouteDetails.setVisibility(VISIBLE);
				mRouteDetails.selectRoute(mRouteInfo);

			}
		});
	}

	/**
	 * Read by setSelectedRoute; null makes it compare times using the text overload without
	 * labels.
	 */
	public void setRouteOptimization(ValsarenSettings.RouteOptimization routeOptimization) {
		this.mRouteOptimization = routeOptimization;
	}

}
