/*
 * A button-like panel with an optional icon, a title and a background drawable, each set through
 * its own setter once onCreateView has found the views. Every constructor passes -1 to
 * setBackground, which selects the default blue background.
 */
package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class OkPanel extends BaseView {

	private ImageView mIconView;
	private TextView mTitleView;
	private LinearLayout mBackground;

	public OkPanel(Context context) {
		super(context);
		setBackground(-1);
	}

	public OkPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackground(-1);
	}

	public OkPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackground(-1);
	}

	public OkPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setBackground(-1);
	}

	@Override public int getLayoutId() {
		return R.layout.view_in_car_ok_panel;
	}

	@Override public void onCreateView(View view) {
		mIconView = (ImageView) view.findViewById(R.id.icon);
		mTitleView = (TextView) view.findViewById(R.id.title);
		mBackground = (LinearLayout) view.findViewById(R.id.background);
	}

	public void setIcon(@DrawableRes int iconId) {
		// Any non-positive id, including 0, hides the icon instead of loading a resource.
		if (iconId <= 0) {
			mIconView.setVisibility(GONE);
		} else {
			mIconView.setImageResource(iconId);
			mIconView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Passing a null typeface with a style such as Typeface.BOLD applies that style to the default
	 * family. setBold replaces the whole typeface instead, so whichever of the two runs last
	 * decides how the title looks.
	 */
	public void setTitleStyle(int style) {
		mTitleView.setTypeface(null, style);
	}

	public void setTitle(String title) {
		ViewUtils.setViewText(mTitleView, title);
	}

	public void setBackground(@DrawableRes int background) {
		// -1 selects the default blue drawable. Any other value goes straight to
		// setBackgroundResource.
		if (background == -1) {
			mBackground.setBackgroundResource(R.drawable.in_car_hud_ok_button_background_blue);
		} else {
			mBackground.setBackgroundResource(background);
		}
	}

	public void setBold(boolean bold) {
		if (bold) {
			mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			mTitleView.setTypeface(Typeface.DEFAULT);
		}
	}
}
