/*
 * Shows a motorway banner with an optional road-number badge and an optional exit label, and
 * forwards a tap anywhere on the banner to one click listener. onCreateView must run before the
 * setters, because setRouteNumber and setExitNumber use the child views it looks up.
 * setRouteNumber records whether the badge is shown, and setRouteNumberScheme depends on that
 * flag, so the number should be set before its scheme.
 */
package com.valsaren.android.regular.hud.navigation_info.motorway;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.road_number.RoadNumberView;
import com.valsaren.android.databinding.ViewMotorwayTopBannerBinding;
import com.valsaren.android.in_car.hud.motorway.Motorway;

import navmiisdk.ValsarenControl;

public class MotorwayTopNavigationBarView extends BindingBaseView<ViewMotorwayTopBannerBinding> {

	private TextView exitView;
	private RoadNumberView routeNumber;
	/**
	 * Records whether the badge was last shown; setRouteNumberScheme skips styling while it is
	 * false.
	 */
	private boolean isRoadNumberVisible;

	private Motorway.OnMotorwayClickListener mMotorwayClickListener;

	public MotorwayTopNavigationBarView(Context context) {
		super(context);
	}

	public MotorwayTopNavigationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MotorwayTopNavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MotorwayTopNavigationBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onCreateView(View view) {
		routeNumber = (RoadNumberView) view.findViewById(R.id.road_number);
		exitView = (TextView) view.findViewById(R.id.exit_text);

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClick();
			}
		});
	}

	public void setHudData(HudData data) {
		getBinding().setHudData(data);
	}

	/**
	 * A null or empty number hides the badge with GONE, so it takes no space; any other value
	 * shows the badge and passes it the number.
	 */
	public void setRouteNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			isRoadNumberVisible = false;
			routeNumber.setVisibility(View.GONE);
		} else {
			routeNumber.setVisibility(View.VISIBLE);
			isRoadNumberVisible = true;
			routeNumber.setRoadNumberHud(number);
		}
	}

	/**
	 * Ignored while the badge is hidden, so a scheme passed before a non-empty number is lost and
	 * must be passed again afterwards.
	 */
	public void setRouteNumberScheme(ValsarenControl.RouteNumberScheme roadNumberScheme) {
		if (!isRoadNumberVisible) {
			return;
		}
		routeNumber.setRoadNumberScheme(roadNumberScheme);
	}

	public void setExitNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			exitView.setVisibility(View.GONE);
		} else {
			// Builds the label from the Hud_Exit string, a space and the number; a null or empty
			// number hides the label instead.
			exitView.setText(getResources().getString(R.string.Hud_Exit) + " " + number);
			exitView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_motorway_top_banner;
	}

	public void setMotorwayClickListener(Motorway.OnMotorwayClickListener motorwayClickListener) {
		this.mMotorwayClickListener = motorwayClickListener;
	}

	/**
	 * Does nothing when no listener is set, and can also be called directly to act as a banner
	 * tap.
	 */
	public void notifyClick() {
		if (mMotorwayClickListener != null) {
			mMotorwayClickListener.onMotorwayClick();
		}
	}
}
