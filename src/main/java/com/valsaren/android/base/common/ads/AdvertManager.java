/*
 * Singleton that creates, loads, places, moves and destroys AdMob NativeExpressAdView banners, and
 * decides whether ads may show. Each view's load state is kept as a tag under TAG: KEY_ERROR until
 * onAdLoaded sets KEY_SUCCESS, which IsLoaded reads. shouldShowAdvert combines a settings flag and
 * a store flag, both refreshed by refreshIfWeShouldShowAdvert from preferences and installed
 * in-app products, and allows ads only in testing mode. Views stay hidden until a load succeeds,
 * are resumed when added to a container, and are paused when removed.
 */
package com.valsaren.android.base.common.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Product;

import navmiisdk.ValsarenPrivateApi;

/**
 * Helper class for managing Admob ads.
 */
public class AdvertManager
{
	/**
	 * If an installed in-app product has this id, the store flag turns off and ads are suppressed.
	 */
	public static final String ADVERT_ID = "test.rentanex.remove.iad";

	public static final String KEY_ERROR = "ERROR";

	public static final String KEY_SUCCESS = "OK";

	/**
	 * A resource id is used as the tag key so the load state can sit alongside the view's other
	 * tags.
	 */
	public static final int TAG = R.id.advert_tag;

	private static AdvertManager advertManagerInstance;

	private boolean settingsShowAdvert = true;

	private boolean storeShowAdvert = true;

	private AdvertManager()
	{

	}

	/**
	 * Creates view for showing banner.
	 */
	public NativeExpressAdView createAdView( Context context, AdSize size, String unitId )
	{
		NativeExpressAdView adView = new NativeExpressAdView( context );
		// Stays hidden until onAdLoaded makes it visible.
		adView.setVisibility( View.GONE );

		adView.setAdSize( size );
		adView.setAdUnitId( unitId );

		// A hardware layer is used during loading; both listener callbacks set it back to none.
		adView.setLayerType( View.LAYER_TYPE_HARDWARE, null );

		return adView;
	}

	public void loadAd( Context context, final NativeExpressAdView view )
	{
		// State is reset before any early return, so a skipped or disabled load reads as not
		// loaded.
		view.setVisibility( View.GONE );
		view.setTag( TAG, KEY_ERROR );

		// Returns when ads are disabled or a load is already in progress; in the second case the
		// earlier listener is left in place.
		if ( !shouldShowAdvert() || view.isLoading() )
			return;

		AdRequest request;
		if ( DeveloperSettings.isTestingMode() )
		{
			// In testing mode the device's ANDROID_ID is registered as a test device, so AdMob
			// serves test ads to it.
			String deviceId = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );
			request = new AdRequest.Builder().addTestDevice( deviceId ).build();
		}
		else
		{
			request = new AdRequest.Builder().build();
		}

		// The listener captures this particular view and replaces any earlier listener on it.
		view.setAdListener( new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				// Code to be executed when an ad finishes loading.
				super.onAdLoaded();
				view.setVisibility( View.VISIBLE );
				view.setTag( TAG, KEY_SUCCESS );

				// pause ads that finished loading while not attached to a container
				if ( view.getParent() == null )
				{
					view.pause();
				}
				view.setLayerType( View.LAYER_TYPE_NONE, null );

				Log.d( "ads", "advert loaded id = " + view );
			}

			@Override
			public void onAdFailedToLoad( int errorCode )
			{
				// Code to be executed when an ad request fails.
				super.onAdFailedToLoad( errorCode );
				view.setVisibility( View.GONE );
				view.setTag( TAG, KEY_ERROR );
				view.setLayerType( View.LAYER_TYPE_NONE, null );
				Log.d( "ads", "loading failed error = " + errorCode );
				Crashlytics.log(
						"Failed to load ad, code = " + errorCode + " size =  " + view.getAdSize() + " key = " + view.getAdUnitId() );
			}
		} );
		view.loadAd( request );
		Log.d( "ads", "start ad loading id = " + view );
	}

	public void removeViewFromContainer( NativeExpressAdView view )
	{
		if ( view == null )
			return;

		if ( view.getParent() != null )
		{
			((ViewGroup) view.getParent()).removeView( view );
		}
		view.pause();
	}

	/**
	 * Shows banner in specified container.
	 */
	public void addAdToContainer( NativeExpressAdView view, ViewGroup container )
	{
		if ( container == null || view == null )
			return;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT );
		params.gravity = Gravity.CENTER_HORIZONTAL;

		if ( view.getParent() != null )
		{
			// Example: adding a view to the container it is already in returns without calling
			// resume or changing its layout.
			if ( view.getParent() == container )
			{
				Log.d( "ads", "can't add an add to container, it's already here" );
				return;
			}

			((ViewGroup) view.getParent()).removeView( view );
		}

		// Balances the pause in removeViewFromContainer and in onAdLoaded for views that loaded
		// while detached.
		view.resume();

		container.addView( view, params );
	}

	public void destroyAdView( NativeExpressAdView adView )
	{
		if ( adView == null )
			return;

		// Remove all children and delete the AdView.
		adView.removeAllViews();
		// The listener is cleared before destroy so no load callback reaches the destroyed view.
		adView.setAdListener( null );
		adView.destroy();

		if ( adView.getParent() != null )
		{
			((ViewGroup) adView.getParent()).removeView( adView );
		}
	}

	public boolean isSettingsShowAdvert()
	{
		return settingsShowAdvert;
	}

	public void setSettingsShowAdvert( boolean settingsShowAdvert )
	{
		this.settingsShowAdvert = settingsShowAdvert;
	}

	public boolean isStoreShowAdvert()
	{
		return storeShowAdvert;
	}

	public void setStoreShowAdvert( boolean storeShowAdvert )
	{
		this.storeShowAdvert = storeShowAdvert;
	}

	public boolean shouldShowAdvert()
	{
		// Example: in testing mode with settings true and store false the result is false; outside
		// testing mode it is false whatever the flags say.
		return DeveloperSettings.isTestingMode() ? settingsShowAdvert && storeShowAdvert : false;
	}

	public static boolean IsLoaded( NativeExpressAdView view )
	{
		// == compares references; loadAd and its listener store the KEY_ constants themselves, so
		// a match identifies the KEY_SUCCESS object.
		return (view.getTag( TAG ) != null && (view.getTag( TAG ) == KEY_SUCCESS));
	}

	public static AdvertManager getInstance()
	{
		if ( advertManagerInstance == null )
			advertManagerInstance = new AdvertManager();
		return advertManagerInstance;
	}

	/**
	 * When the API returns a null or empty key, a placeholder is chosen by banner type; Medium and
	 * Large share one placeholder.
	 */
	public static String getKey( ValsarenPrivateApi valsarenApi, ValsarenPrivateApi.AdBannerType type )
	{
		String key = valsarenApi.getAdvertisementKey( type );
		if ( TextUtils.isEmpty( key ) )
		{
			switch ( type )
			{
				case Medium:
				case Large:
					key = "YOUR_AD_UNIT_ID_MEDIUM_LARGE";
					break;
				case Download:
					key = "YOUR_AD_UNIT_ID_DOWNLOAD";
					break;
				default:
					key = "YOUR_AD_UNIT_ID_DEFAULT";
					break;
			}
		}
		return key;
	}

	public static void refreshIfWeShouldShowAdvert( SharedPreferences preferences, InAppStoreManager inAppStoreManager )
	{
		// The settings flag comes straight from the ShowAdvert preference.
		getInstance().setSettingsShowAdvert( PreferencesUtils.getBoolean( preferences, SettingsKeys.ShowAdvert ) );

		Product[] products = inAppStoreManager.getInstalledProducts();
		// The store flag resets to true before scanning, so ads come back once the product is no
		// longer installed; any matching product sets it to false.
		getInstance().setStoreShowAdvert( true );
		for ( Product product : products )
		{
			if ( product.getId().equals( AdvertManager.ADVERT_ID ) )
				getInstance().setStoreShowAdvert( false );
		}
	}
}
