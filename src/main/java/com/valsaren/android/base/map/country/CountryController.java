/*
 * Tracks which country or state the visible map shows and whether its map is installed, and
 * publishes the answer through a shared CountryData. Zoom and map-center notifications go to
 * updateData, which ignores small changes, recomputes map mode, marks loading and restarts a
 * one-second debounce timer. When the timer fires, updateCountry cancels any earlier lookup and
 * subscribes to findCountry. findCountry validates the result, limits each attempt's time and
 * retries, and its result reaches onCountryFound on a computation thread. onCountryFound stores
 * the codes, error message and loading state, and its hasError flag feeds back into the next
 * map-mode decision. Nothing runs until the finder holder, map control and HUD data are all set.
 */
package com.valsaren.android.base.map.country;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.map.country.country_finder.CountryFinderHolder;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CountryController {

	private static final String TAG = "CountryFinder";

	public static final int GLOBAL_MAP_MODE = 0;
	public static final int LOCAL_MAP_MODE = 1;

	/**
	 * At or above either limit, or after a missing-map result, updateMapMode takes the local
	 * branch.
	 */
	public static final float GLOBAL_MINIMUM_ZOOM = 200f;
	public static final float GLOBAL_MINIMUM_DISTANCE = 50000f;

	/**
	 * Minimum change in zoom or distance that counts as a move; when both changes are smaller,
	 * updateData ignores them.
	 */
	public static final float DIFFERENCE_UPDATE_ZOOM = 1f;
	public static final float DIFFERENCE_UPDATE_DISTANCE = 100f;

	public static final int LOAD_COUNTRY_LOADING_STATE = 0;
	public static final int RESULT_COUNTRY_LOADING_STATE = 1;
	public static final int RESULT_WITH_ERROR_COUNTRY_LOADING_STATE = 2;


	/**
	 * Per-attempt limit in findCountry; timeout sits before retry, so each of up to four attempts
	 * gets its own 5 s.
	 */
	private static final int COUNTRY_UPDATE_TIMEOUT = 5000;
	/**
	 * Debounce delay between the last accepted change and the country lookup.
	 */
	private static final int COUNTRY_UPDATE_TIMER_PERIOD = 1 * 1000;


	private CountryData mCountryData = new CountryData();
	private CountryFinderHolder mCountryFinderHolder;

	private ValsarenControl mValsarenControl;
	private HudData mHudData;

	private Subscription mLastSubscription;
	private Subscription mTimerSubscription;

	private Observable<Long> mTimerObservable =
			Observable.timer(COUNTRY_UPDATE_TIMER_PERIOD, TimeUnit.MILLISECONDS);

	/**
	 * Last accepted zoom and distance; both start at 0, so the first call is skipped if zoom is
	 * under 1 and the GPS is under 100 m from the center.
	 */
	private float zoom;
	private float distance;

	/**
	 * Volatile because onCountryFound writes it on a computation thread and updateMapMode reads it
	 * on the caller's thread.
	 */
	private volatile boolean hasError = false;

	public void setCountryFinderHolder(CountryFinderHolder countryFinderHolder) {
		this.mCountryFinderHolder = countryFinderHolder;
	}

	public void init(ValsarenControl valsarenControl, HudData hudData){
		setValsarenControl(valsarenControl);
		setHudData(hudData);
		updateData();
	}

	public void setValsarenControl(ValsarenControl mValsarenControl) {
		this.mValsarenControl = mValsarenControl;
	}

	public void setHudData(HudData mHudData) {
		this.mHudData = mHudData;
	}


	public void notifyZoomChanged() {
		updateData();
	}

	public void notifyMapCenterChanged() {
		updateData();
	}

	public void updateData() {
		if (mValsarenControl == null || mHudData == null) {
			return;
		}
		float curZoom = mValsarenControl.getMapZoom();
		float curDistance = mHudData.getGpsAndMapCenterDistanceInMeters();

		// Example: stored zoom 10 and distance 300, new values 10.4 and 350; both deltas are under
		// their limits, so nothing is updated.
		if (Math.abs(zoom - curZoom) < DIFFERENCE_UPDATE_ZOOM &&
				Math.abs(distance - curDistance) < DIFFERENCE_UPDATE_DISTANCE) {
			return;
		}

		zoom = curZoom;
		distance = curDistance;

		// Runs with the new zoom and distance but still uses the previous lookup's hasError.
		updateMapMode();

		mCountryData.setGlobalCountryLoadingState(LOAD_COUNTRY_LOADING_STATE);

		// Every accepted change cancels the pending timer, so a lookup starts only after 1 s
		// without accepted moves.
		restartTimer();
	}

	private synchronized void restartTimer(){
		resetTimer();
		mTimerSubscription = mTimerObservable.limit(1).subscribe(new Action1<Long>() {
			@Override
			public void call(Long aLong) {
				// Clears the handle before the lookup so a later restartTimer has nothing stale to
				// cancel.
				resetTimer();
				updateCountry();
			}
		});

	}

	private synchronized void resetTimer(){
		if(mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()){
			mTimerSubscription.unsubscribe();
			mTimerSubscription = null;
		}
	}

	public void updateMapMode() {
		// Example: zoom 250 gives localMapMode 1 and the XOR stores 0 in CountryData; zoom 20,
		// distance 1000 and no error give 0, so 1 is stored.
		int localMapMode = (zoom >= GLOBAL_MINIMUM_ZOOM || distance >= GLOBAL_MINIMUM_DISTANCE || hasError) ? LOCAL_MAP_MODE : GLOBAL_MAP_MODE;
		mCountryData.setMapMode(localMapMode ^ 1);
	}

	public synchronized void updateCountry() {
		if (mCountryFinderHolder == null) {
			return;
		}

		// Reset so a previous missing-map result no longer forces the local branch once
		// updateMapMode runs again.
		hasError = false;

		// Drops an in-flight lookup so only the newest result reaches onCountryFound.
		if(mLastSubscription != null && !mLastSubscription.isUnsubscribed()){
			mLastSubscription.unsubscribe();
			mLastSubscription = null;
		}

		mLastSubscription = findCountry().subscribe(new Action1<CountryFinderHolder.Result>() {
			@Override
			public void call(CountryFinderHolder.Result result) {
				onCountryFound(result.countryIso3Code, result.stateIso3Code);
			}
		});
	}

	public Observable<CountryFinderHolder.Result> findCountry(){
		return mCountryFinderHolder.findCountry()
				.doOnNext(new Action1<CountryFinderHolder.Result>() {
					@Override
					public void call(CountryFinderHolder.Result result) {
						// Turning an empty result into an error lets timeout and retry treat it as
						// a failure and subscribe again.
						if(result == null || result.isEmpty()){
							throw new RuntimeException("Result is empty");
						}
					}
				})
				.timeout(COUNTRY_UPDATE_TIMEOUT, TimeUnit.MILLISECONDS)
				.retry(3)
				.onErrorReturn(new Func1<Throwable, CountryFinderHolder.Result>() {
					@Override
					public CountryFinderHolder.Result call(Throwable throwable) {
						// After every attempt fails, an empty Result with null codes still reaches
						// onCountryFound instead of an error.
						return new CountryFinderHolder.Result();
					}
				})
				.doOnNext(new Action1<CountryFinderHolder.Result>() {
					@Override
					public void call(CountryFinderHolder.Result result) {
						LOG.I(TAG, "Country Iso3Code: " + result.countryIso3Code +
								"; State Iso3Code: " + result.stateIso3Code);
					}
				})
				.observeOn(Schedulers.computation());
	}

	/**
	 * An errorMessage of -1 means the map is installed; any other value is a string resource id
	 * for the user.
	 */
	public void onCountryFound(String countryIso3, String stateIso3) {

		int errorMessage = -1;


		boolean hasCountryMap = mCountryFinderHolder.hasCountryMap(countryIso3, stateIso3);
		if (!hasCountryMap) {
			errorMessage = R.string.Hud_NoMapsNotificationPane_TapToInstallMaps;
		}

		mCountryData.setGlobalCountryAndStateIso3Code(new Pair<>(countryIso3, stateIso3));
		mCountryData.setGlobalIso3Code(countryIso3, stateIso3);
		mCountryData.setGlobalCountryErrorMessage(errorMessage);

		// Loading state moves from LOAD to either RESULT or RESULT_WITH_ERROR, depending on the
		// map check.
		int stateLoading = errorMessage == -1 ? RESULT_COUNTRY_LOADING_STATE : RESULT_WITH_ERROR_COUNTRY_LOADING_STATE;

		hasError = errorMessage != -1;

		mCountryData.setGlobalCountryLoadingState(stateLoading);

		// Re-run so a missing map switches to the local branch without waiting for another move.
		updateMapMode();
	}

	public CountryData getCountryData() {
		return mCountryData;
	}

	/**
	 * Flags come from bundled assets through Picasso; a null code gives an empty path and clears
	 * the image instead.
	 */
	public static void loadCountryFlagTo(ImageView imageView, String iso3Code){
		String path = getCountryFlagPathByIso3Code(iso3Code);
		if(!TextUtils.isEmpty(path)){
			Picasso.with(imageView.getContext()).load(path).into(imageView);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	public static String getCountryFlagPathByIso3Code(String iso3Code) {
		if(iso3Code == null){
			return "";
		}
		return String.format("file:///android_asset/flags/%1$s.png", iso3Code.toUpperCase());
	}

	public static String getCountryNameByIso3Code(String iso3Code, Context context){
		if(iso3Code == null){
			return "";
		}
		return new Localizer(context).getCountryName(iso3Code);
	}

}
