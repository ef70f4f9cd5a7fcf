/*
 * First onboarding screen: it shows a welcome title built around the app label and, on Next,
 * either continues to the restore-purchases step or just closes. The restore step appears only
 * while ShowEniroOnboardingProducts is true, because the flag is cleared as soon as that step
 * starts. Each time the screen resumes, it marks six tutorial-shown settings as not shown.
 */
package com.valsaren.android.regular.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

public class OnBoardingWelcomeActivity extends BaseValsarenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_onboarding_welcome);
		StatusBarUtils.addStatusBarPadding(findViewById(R.id.container));

		final OnBoardingWelcomeActivity activity = this;
		findViewById(R.id.next_button).setOnClickListener(view -> {
			if (PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.ShowEniroOnboardingProducts)) {
				startActivity(new Intent(activity, OnBoardingRestorePurchasesActivity.class));
				// Cleared with apply, which writes in the background; the finish call below runs
				// whether or not the flag was set.
				sharedPreferences.edit().putBoolean(SettingsKeys.ShowEniroOnboardingProducts.key(), false).apply();
			}
			finish();
		});
		((TextView) findViewById(R.id.title)).setText(getString(R.string.Eniro_Onboarding_Welcome_Title_new, getString(R.string.app_label)));
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		// Uses commit, which blocks until the reset is written, and runs on every resume rather
		// than only the first.
		sharedPreferences.edit()
				.putBoolean(SettingsKeys.TutorialHudShown.key(), false)
				.putBoolean(SettingsKeys.TutorialHudSpeedoShown.key(), false)
				.putBoolean(SettingsKeys.TutorialMenuShown.key(), false)
				.putBoolean(SettingsKeys.TutorialControlShown.key(), false)
				.putBoolean(SettingsKeys.TutorialSlideUpDragShown.key(), false)
				.putBoolean(SettingsKeys.TutorialSlideUpAcrossShown.key(), false)
				.commit();
	}
}
