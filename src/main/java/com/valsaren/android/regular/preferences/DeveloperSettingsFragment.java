/*
 * Developer options screen that binds the switches and entries of the developer_settings XML to
 * app-wide managers. onCreate looks up each preference by its string-resource key and seeds it
 * from current state: UI mode, control-center timer, Pioneer test, user id and large-ad id. Clicks
 * are handled in onPreferenceTreeClick, where a switch preference has already toggled, so
 * isChecked gives the new value. The fragment also marks its host PreferenceActivity as a
 * universal UI-mode instance, which stops that activity from finishing when in-car mode is
 * switched on from here.
 */
package com.valsaren.android.regular.preferences;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.ads.AdvertManager;
import com.valsaren.android.base.pioneer.PioneerManager;
import com.valsaren.android.regular.share_my_ride.ShareMyRideActivity;

import navmiisdk.ValsarenPrivateApi;

public class DeveloperSettingsFragment extends PreferenceFragment {

	private SwitchPreference uiMode;
	private SwitchPreference controlCenterTimer;
	private SwitchPreference pioneerTest;
	private Preference shareMyRideActivity;
	private SwitchPreference useCustomReloadSchemeUrl;
	private EditTextPreference reloadSchemeUrl;
	private PreferenceScreen userId;
	private PreferenceScreen hugeId;

	private static final String HTTP = "http://";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance and its preference fields across configuration changes instead of
		// creating a new fragment.
		setRetainInstance(true);
		addPreferencesFromResource(R.xml.developer_settings);

		// Each lookup casts to the type the XML must declare for that key. A missing key fails on
		// the following call with NullPointerException, and a different type fails here with
		// ClassCastException.
		uiMode = (SwitchPreference) findPreference(getString(R.string.setting_key_valsaren_change_ui_mode));
		uiMode.setChecked(UiModeManager.getInstance().getUiMode() == UIMode.InCar);

		controlCenterTimer = (SwitchPreference) findPreference(getString(R.string.setting_key_valsaren_control_center_timer));
		controlCenterTimer.setChecked(DeveloperSettings.isControlCenterTimerEnabled());

		pioneerTest = (SwitchPreference) findPreference(getString(R.string.setting_key_valsaren_pioneer_test));
		shareMyRideActivity = findPreference(getString(R.string.setting_key_valsaren_share_my_ride_activity));

		useCustomReloadSchemeUrl = (SwitchPreference) findPreference(getString(R.string.setting_key_valsaren_use_custom_reload_scheme_url));
		reloadSchemeUrl = (EditTextPreference) findPreference(getString(R.string.setting_key_valsaren_reload_scheme_url));
		// A value that URLUtil.isValidUrl refuses returns false, so the preference keeps its old
		// text and only a toast is shown. An accepted value also becomes the summary.
		reloadSchemeUrl.setOnPreferenceChangeListener((preference, newValue) -> {
			final String newUrl = String.valueOf(newValue);
			if (!URLUtil.isValidUrl(newUrl)) {
				Toast.makeText(getActivity(),
						R.string.Global_Notifications_Error_WrongFormat,
						Toast.LENGTH_SHORT).show();
				return false;
			}

			updatePreferenceValue(reloadSchemeUrl, newUrl);
			return true;
		});

		userId = (PreferenceScreen) findPreference(getString(R.string.setting_key_valsaren_user_id));
		userId.setSummary(ValsarenSdk.getInstance().getUserProfileManager().getUserProfile().getIdentifier());
		// Copies the displayed summary, not a fresh lookup, to the clipboard. Returning false lets
		// the click continue on to onPreferenceTreeClick and default handling.
		userId.setOnPreferenceClickListener(preference -> {
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("userId", userId.getSummary());
			clipboard.setPrimaryClip(clip);

			Toast.makeText(getActivity(), "Copied to clipboard!", Toast.LENGTH_SHORT).show();
			return false;
		});

		hugeId = (PreferenceScreen) findPreference(getString(R.string.setting_key_valsaren_ad_big_id));
		// Shows the key AdvertManager returns for the large banner type; the click copies it the
		// same way as the user id.
		hugeId.setSummary(AdvertManager.getKey(ValsarenSdk.getInstance().getPrivateApi(), ValsarenPrivateApi.AdBannerType.Large));
		hugeId.setOnPreferenceClickListener(preference -> {
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("hugeId", hugeId.getSummary());
			clipboard.setPrimaryClip(clip);

			Toast.makeText(getActivity(), "Copied to clipboard!", Toast.LENGTH_SHORT).show();
			return false;
		});

		pioneerTest.setChecked(PioneerManager.getInstance().isTestStarted());

		updatePreferenceValue(reloadSchemeUrl, getReloadSchemeURL());
		updatePreferenceValue(useCustomReloadSchemeUrl, isUsedCustomReloadSchemeURL());

		((PreferenceActivity)getActivity()).setUniversalUiModeInstance(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.Options_DeveloperSettings);
	}

	@Override
	public void onPause() {
		super.onPause();

		setReloadSchemeURL(reloadSchemeUrl.getText());
		setUsedCustomReloadSchemeURL(useCustomReloadSchemeUrl.isChecked());
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

		// Consumed here: returning true skips the superclass handling. The mode follows the
		// switch, with checked meaning InCar and unchecked meaning Regular.
		if (preference == uiMode) {
			if (uiMode.isChecked()) {
				UiModeManager.getInstance().setUiMode(UIMode.InCar);
			} else {
				UiModeManager.getInstance().setUiMode(UIMode.Regular);
			}
			return true;
		}

		// UiModeManager.init runs again after the test is either started or stopped, and the click
		// is consumed.
		if (preference == pioneerTest) {
			if (pioneerTest.isChecked()) {
				PioneerManager.getInstance().startTest();
			} else {
				PioneerManager.getInstance().stopTest();
			}
			UiModeManager.getInstance().init();
			return true;
		}

		// Unlike the two cases above, this case and the share-my-ride case fall through to the
		// later checks and to the superclass call.
		if (preference == controlCenterTimer) {
			DeveloperSettings.setControlCenterTimerEnabled(controlCenterTimer.isChecked());
		}

		if (preference == shareMyRideActivity) {
			getActivity().startActivity(ShareMyRideActivity.createIntent(getActivity(), true));
		}

		// Matched by key rather than by a stored field. The dialog shows the two startup timings
		// recorded in ValsarenApplication, in milliseconds.
		if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_valsaren_startup_time))) {
			new AlertDialog.Builder(getActivity())
					.setTitle("Startup time")
					.setMessage("sdk: " + ValsarenApplication.sStartupSdkTime + "ms \nlibs: " + ValsarenApplication.sStartupLibTime + "ms")
					.setCancelable(true)
					.setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss())
					.show();
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	private void updatePreferenceValue(EditTextPreference preference, String value) {

		String newValue;

		if (TextUtils.isEmpty(value)) {
			newValue = HTTP;
		} else {
			newValue = value;
		}

		preference.setText(newValue);
		preference.setSummary(newValue);
	}

	private void updatePreferenceValue(SwitchPreference preference, boolean value) {
		preference.setChecked(value);
	}

	private String getReloadSchemeURL() {
		return "";
	}

	private void setReloadSchemeURL(final String url) {
	}

	private boolean isUsedCustomReloadSchemeURL() {
		return true;
	}

	private void setUsedCustomReloadSchemeURL(final boolean state) {
	}
}
