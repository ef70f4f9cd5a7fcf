/*
 * Onboarding step that asks whether to restore earlier purchases and then hands off to the in-app
 * store. On Next it reads the restore switch and builds an in-app store intent for the purchases
 * page, with that choice as the start-restore flag. It passes the intent through
 * MakeIntentWrappingPreviousExtras, starts it, and finishes itself so that Back from the store
 * does not return here.
 */
package com.valsaren.android.regular.onboarding;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;

public class OnBoardingRestorePurchasesActivity extends BaseValsarenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_restore_purchases_eniro);
		StatusBarUtils.addStatusBarPadding(findViewById(R.id.container));

		final OnBoardingRestorePurchasesActivity activity = this;
		findViewById(R.id.next_button).setOnClickListener(view -> {
			boolean isRestorePurchases = ((CompoundButton) activity.findViewById(R.id.switch_restore)).isChecked();
			activity.startActivity(MakeIntentWrappingPreviousExtras(
					activity,
					InAppStoreOptions.builder()
							.setPageType(InAppStorePageType.PURCHASES)
							.setStartRestore(isRestorePurchases)
							.build()
							.toIntent(activity)));
			activity.finish();
		});
	}
}
