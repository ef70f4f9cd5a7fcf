/*
 * Host activity that shows one preference fragment at a time, chosen by the fully qualified class
 * name in the fragment extra. The first fragment, and any fragment opened by a later intent, is
 * built by reflection from that name and given the intent's extras as arguments. Preference
 * entries that name a fragment are opened the same way through onPreferenceStartFragment. The
 * activity finishes when the UI mode turns to in-car unless a fragment has flagged it universal.
 * It wraps every SharedPreferences it returns in MainSharedPreferences with a settings converter.
 */
package com.valsaren.android.regular.preferences;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;

import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.SimpleActivity;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;
import com.valsaren.android.in_car.preferences.dialogs.ChangeProductPathDialogFragment;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Responsible for displaying multiple screens
 * Activity, that receives extra ({@link #EXTRA_FRAGMENT}),
 * which defines screen for opening, using <b>class name</b>:
 * 1. If this extra is empty: {@link EmptyFragmentClassNameException}
 * 2. If the class is not found: {@link NotFoundFragmentException}
 * 3. If the class is found: create new fragment of this class
 * All fragments should has default constructor!
 */
public class PreferenceActivity extends SimpleActivity implements ChangeProductPathDialogFragment.ChangeProductsPathListener,
		PreferenceFragment.OnPreferenceStartFragmentCallback {

	public static class NotFoundFragmentException extends RuntimeException {
		public NotFoundFragmentException(String className) {
			super(String.format("PreferenceFragment with class name = '%s' not found", className));
		}
	}

	public static class EmptyFragmentClassNameException extends RuntimeException {
		public EmptyFragmentClassNameException() {
			super(String.format("ClassName for Fragment is empty, please use '%s' extra", EXTRA_FRAGMENT));
		}
	}

	public static final String ACTION_VIEW_PREFERENCES = "com.valsaren.android.VIEW_PREFERENCES";

	public static final String EXTRA_FRAGMENT = "fragment";

	private boolean isUniversalUIModeInstance;

	@Override
	@NotNull
	protected Fragment onCreateFirstFragment() {
		return getOpeningFragment();
	}

	@Override
	protected boolean shouldShowAdvert() {
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent first, because getOpeningFragment reads the class name and
		// the arguments from getIntent.
		setIntent(intent);
		openFragment(getOpeningFragment());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onChangeUiMode(UIMode uiMode) {
		super.onChangeUiMode(uiMode);

		// DeveloperSettingsFragment sets this flag, so the screen that changes the mode is not
		// closed by that change.
		if(isUniversalUIModeInstance){
			return;
		}

		if (uiMode == UIMode.InCar) {
			finish();
		}
	}

	public final void setUniversalUiModeInstance(boolean universalUiModeInstance) {
		isUniversalUIModeInstance = universalUiModeInstance;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		final SharedPreferences prefs = super.getSharedPreferences(name, mode);
		return new MainSharedPreferences(prefs, SettingsConverterFactory.createInstance(getApplicationContext()));
	}

	private Fragment getOpeningFragment() {
		// A null intent yields a null name, so createFragmentByClassName throws
		// EmptyFragmentClassNameException before the getIntent call on the next line can fail.
		Fragment fragment = createFragmentByClassName(getIntent() != null
				? getIntent().getStringExtra(EXTRA_FRAGMENT)
				: null);
		fragment.setArguments(getIntent().getExtras());

		return fragment;
	}

	private Fragment createFragmentByClassName(String className) {
		if (TextUtils.isEmpty(className)) {
			throw new EmptyFragmentClassNameException();
		}

		try {
			// Any failure is reported as NotFoundFragmentException carrying the name, and the
			// original cause is dropped. Failures include a missing class, no accessible
			// no-argument constructor, or a class that is not a Fragment.
			return (Fragment) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new NotFoundFragmentException(className);
		}
	}

	/**
	 * Stores openFragmentClass.getName(), the fully qualified name that createFragmentByClassName
	 * later resolves again.
	 */
	public static Intent createIntent(@NotNull Context context, @NotNull Class<? extends Fragment> openFragmentClass) {
		Intent intent = new Intent(context, PreferenceActivity.class);
		intent.putExtra(EXTRA_FRAGMENT, openFragmentClass.getName());
		return intent;
	}

	public static void start(@NotNull Context context) {
		context.startActivity(createIntent(context, SettingsFragment.class));
	}

	@Override
	public void onProductsPathChanged(File path) {
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
		final String key = getString(R.string.setting_key_downloaded_products_path);
		prefs.putString(key, path.getAbsolutePath());
		prefs.apply();

		getValsarenControl().setDownloadedProductsPath(path.getAbsolutePath());
	}

	@Override
	public boolean onPreferenceStartFragment(PreferenceFragment prefFragment, Preference pref) {
		String className = pref.getFragment();
		// A preference without a fragment name returns false, which leaves the click to default
		// handling. The new fragment gets this activity's intent extras, not the preference's own
		// extras.
		if (TextUtils.isEmpty(className)) return false;

		Fragment fragment = createFragmentByClassName(className);
		fragment.setArguments(getIntent().getExtras());
		openFragment(fragment);
		return true;
	}

	@Override
	public void onChangeProductsPathFailed(boolean pathFixed) {
		// Do nothing.
	}
}
