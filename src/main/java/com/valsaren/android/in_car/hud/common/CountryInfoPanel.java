/*
 * Shows a country or state name and a flag in a panel that switches between a loading view and an
 * info view, where the info view can also show an error line. setCountryLoadingState picks which
 * view the switcher shows and whether the error is visible. setCountryAndStateIso3Code works out
 * the code used for the name and the flag. A tap while the info view shows the error reports that
 * code to the listener. onCreateView has to run before the setters, because they use the views it
 * looks up.
 */
package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudSwitcher;
import com.valsaren.android.base.map.country.CountryController;
import com.squareup.picasso.Picasso;

public class CountryInfoPanel extends BaseView implements View.OnClickListener {

	/**
	 * Item positions passed to mModeSwitcher.setDisplayedItem: 0 is the info view and 1 is the
	 * loading view.
	 */
	private static final int INFO_MODE = 0;
	private static final int LOADING_MODE = 1;

	private HudSwitcher mModeSwitcher;
	private Pair<String, String> mCountryAndStateIso3Code;
	private TextView mErrorView;
	private TextView mCountryNameView;
	private String mIso3Code;
	private ImageView mCountryFlagView;

	public CountryInfoPanel(Context context) {
		super(context);
	}

	public CountryInfoPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountryInfoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CountryInfoPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override public int getLayoutId() {
		return R.layout.view_in_car_country_info_panel;
	}

	public void setCountryLoadingState(int state) {
		// 0 - downloading, 1 - no error, 2 - error
		switch (state) {
			case 0:
				mModeSwitcher.setDisplayedItem(LOADING_MODE);
				break;
			case 1:
				mModeSwitcher.setDisplayedItem(INFO_MODE);
				mErrorView.setVisibility(GONE);
				break;
			case 2:
				mModeSwitcher.setDisplayedItem(INFO_MODE);
				// onClick reads this visibility to decide whether a tap asks for a download.
				mErrorView.setVisibility(VISIBLE);
				break;
		}
	}

	public void setErrorMessage(@StringRes int messageId) {
		// -1 means no message, so the error view keeps whatever text it had before.
		if (messageId == -1) {
			return;
		}

		final String text = getContext().getString(messageId);
		ViewUtils.setViewText(mErrorView, text);
	}

	@Override public void onCreateView(View view) {
		mModeSwitcher = (HudSwitcher) view.findViewById(R.id.mode_switcher);
		mErrorView = (TextView) view.findViewById(R.id.error_text);
		mCountryNameView = (TextView) view.findViewById(R.id.country_text);
		mCountryFlagView = (ImageView) view.findViewById(R.id.flag_image);
		view.setOnClickListener(this);
	}

	public void setCountryAndStateIso3Code(Pair<String, String> iso3Code) {
		mCountryAndStateIso3Code = iso3Code;
		// A null pair is stored, but the name, the flag and mIso3Code keep their previous values.
		if (mCountryAndStateIso3Code == null) {
			return;
		}

		final String countryIso3Code = mCountryAndStateIso3Code.first;
		final String stateIso3Code = mCountryAndStateIso3Code.second;

		// A non-empty state code takes precedence. For (C, S) the name comes from S; for (C, "")
		// or (C, null) it comes from C.
		if (TextUtils.isEmpty(stateIso3Code)) {
			mIso3Code = countryIso3Code;
		} else {
			mIso3Code = stateIso3Code;
		}

		final String countryName = CountryController.getCountryNameByIso3Code(mIso3Code, getContext());
		ViewUtils.setViewText(mCountryNameView, countryName);

		// The flag is always looked up by the country code, so a state shows its country's flag.
		// An empty path hides the view so an old image does not stay on screen.
		if (mCountryFlagView != null) {
			final String path = CountryController.getCountryFlagPathByIso3Code(countryIso3Code);
			if (!TextUtils.isEmpty(path)) {
				Picasso.with(getContext()).load(path).into(mCountryFlagView);
				mCountryFlagView.setVisibility(VISIBLE);
			} else {
				mCountryFlagView.setVisibility(GONE);
			}

		}
	}

	@Override public void onClick(View view) {
		if (mModeSwitcher.getDisplayedItem() == null) {
			return;
		}

		final int mode = mModeSwitcher.getDisplayedItem().getId();
		// Taps in loading mode, or in info mode with no visible error, do nothing.
		if (mode == R.id.info_layout && (mErrorView.getVisibility() == VISIBLE)) {
			notifyOnDownloadCountryClick();
		}
	}

	public interface CountryInfoPanelListener {

		void onDownloadCountryClick(String iso3Code);
	}

	private CountryInfoPanelListener mListener;

	public void setCountryInfoPanelListener(CountryInfoPanelListener listener) {
		mListener = listener;
	}

	private void notifyOnDownloadCountryClick() {
		if (mListener != null) {
			// Sends the resolved code, which is the state code when one was set, or null if no
			// pair was ever applied.
			mListener.onDownloadCountryClick(mIso3Code);
		}
	}
}
