/*
 * Shows the regular navigation top bar and flips HudData's show-time flag on each five-second tick
 * of a RegularTopNavigationBarTimer. The timer runs and reports to this view only while the view
 * is visible, and tapping the time field restarts the cycle and flips the flag at once. The cancel
 * button needs two taps within two seconds: the first shows a toast prompt and the second notifies
 * the cancel-route listener. setHudData must be called before the first tick, because
 * onTimerChanged dereferences the stored HudData.
 */
package com.valsaren.android.regular.hud.navigation_info.regular;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.databinding.ViewRegularTopNavigationBarBinding;

public class RegularTopNavigationBarView extends BindingBaseView<ViewRegularTopNavigationBarBinding> implements View.OnClickListener, RegularTopNavigationBarTimer.TimerRegularTopBarListener {

	/**
	 * Used with System.nanoTime differences; twice this value gives the two-second double-tap
	 * window.
	 */
	public static final long NANO_SECONDS_IN_SECOND = 1000000000L;
	public static final int TOP_BAR_MODE_BETTER_ROUTE = 1;
	public static final int TOP_BAR_MODE_CANCEL = 0;
	public static final int TOP_BAR_MODE_DIRECTION = 0;
	public static final int TOP_BAR_MODE_LABELS = 3;

	public static final int TOP_BAR_MODE_PROGRESS = 1;
	public static final int TOP_BAR_MODE_WORSE_ROUTE = 2;
	private HudData mHudData;
	private RegularTopNavigationBarTimer mTimer;
	private OnRegularTobBarClickListener mOnRegularTobBarClickListener;
	private OnTopBarCancelRouteClickListener mOnTopBarCancelRouteClickListener;

	/**
	 * Updated on every counted cancel tap, whether or not it cancelled, so each tap opens a new
	 * two-second window for the next one.
	 */
	private long mLastClickedTime;

	public RegularTopNavigationBarView(Context context) {
		super(context);
	}

	public RegularTopNavigationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegularTopNavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RegularTopNavigationBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onCreateView(View view) {
		ViewGroup mainLayout = (ViewGroup) view.findViewById(R.id.main_layout);
		RegularTopTextView timeToArriveView = getBinding().regularTopNavigationTimeToArriveTw;

		mainLayout.setOnClickListener(this);

		mTimer = RegularTopNavigationBarTimerProvider.getInstance();
		timeToArriveView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarting resets the five-second countdown, and the immediate flip makes the
				// tap itself switch the field.
				mTimer.start();
				onTimerChanged();
			}
		});

		getBinding().regularTopCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
				int height = displaymetrics.heightPixels;
				// For example, taps at 0 s and 1.5 s cancel the route, while taps at 0 s and 2.5 s
				// show the prompt twice.
				long currentTime = System.nanoTime();
				// to check that 2 click was pressed
				if (currentTime - mLastClickedTime > NANO_SECONDS_IN_SECOND * 2) {
					Route route = RoutingHelper.getInstance().getRoute();
					// Without a route the tap is ignored and mLastClickedTime is left unchanged,
					// so the next tap still only prompts.
					if (route == null) {
						return;
					}

					int message = R.string.Hud_TapAgainToClearTheRoute;
					// A plan with more than one entry makes the prompt speak of removing a
					// waypoint rather than clearing the route.
					if (route.plan().toList().size() > 1) {
						message = R.string.Hud_TapAgainToRemoveWaypoint;
					}

					Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
					// Centred and raised by a quarter of the screen height, e.g. 480 pixels up on
					// a 1920-pixel-high display.
					toast.setGravity(Gravity.CENTER, 0, -height / 4);
					toast.show();
				} else {
					notifyOnTopBarCancelRouteClick();
				}
				mLastClickedTime = currentTime;
			}
		});
	}

	public void setHudData(HudData hudData) {
		this.mHudData = hudData;
		getBinding().setHudData(hudData);
	}

	@Override
	public void onClick(View v) {
		Log.d("TopBar", "id - " + v.getId());
		notifyClick();
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// VISIBLE starts or restarts the ticks and registers this view; INVISIBLE or GONE stops
		// them and clears the listener, so a hidden bar receives no ticks.
		if (visibility == View.VISIBLE) {
			mTimer.start();
			mTimer.setOnTimerChangedListener(this);
		} else if ((visibility == View.INVISIBLE || visibility == View.GONE) && mTimer != null) {
			mTimer.stop();
			mTimer.setOnTimerChangedListener(null);
		}
	}

	@Override
	public void onTimerChanged() {
		// Each tick inverts the flag, so the bar switches between its two states every five
		// seconds.
		mHudData.setShowTime(!mHudData.getShowTime());
	}

	public void setOnNavigationImageClickListener(OnRegularTobBarClickListener listener) {
		this.mOnRegularTobBarClickListener = listener;
	}

	public void notifyClick() {
		if (mOnRegularTobBarClickListener != null) {
			mOnRegularTobBarClickListener.onRegularTopBarClick();
		}
	}

	public void removeOnTOpBarCancelRouteClickListener() {
		mOnTopBarCancelRouteClickListener = null;
	}

	public void setOnTopBarCancelRouteClickListener(OnTopBarCancelRouteClickListener listener) {
		this.mOnTopBarCancelRouteClickListener = listener;
	}

	public void notifyOnTopBarCancelRouteClick() {
		if (mOnTopBarCancelRouteClickListener != null) {
			mOnTopBarCancelRouteClickListener.onCancelRouteClicked();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_regular_top_navigation_bar;
	}

	public interface OnRegularTobBarClickListener {
		void onRegularTopBarClick();
	}

	public interface OnTopBarCancelRouteClickListener {
		void onCancelRouteClicked();
	}

	public interface OnNavigationImageClicklListener {
		void onNavigationImageClick();
	}
}
