/*
 * Posts a one-off notification at app start, chosen by application id, and shows each notification
 * version only once. showStartupNotificationIfAvailable gets this build's notification and
 * compares its version with the last-shown version kept in shared preferences. If it is newer, it
 * posts the notification and stores the new version. On Android O and later a high-importance
 * channel is created before posting. StartupNotification is an AutoValue value type that carries
 * the version, title and message.
 */
package com.valsaren.android.base.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.google.auto.value.AutoValue;
import com.valsaren.android.BuildConfig;
import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

public class StartupNotificationManager
{
	/**
	 * Raising this number makes the notification appear again for users who saw an earlier
	 * version, because it must be greater than the stored value.
	 */
	private static final int NOTIFICATION_VERSION = 1;

	/**
	 * A fixed id means a repost replaces any copy still showing rather than adding a second one.
	 */
	private static final int NOTIFICATION_ID = 8459;

	private static final String NOTIFICATION_CHANNEL_ID_DEFAULT = "general_notifications";

	public static void showStartupNotificationIfAvailable( Context context )
	{
		StartupNotification notification = getStartupNotification( context );
		if ( notification == null )
			return;

		// The preference file is named after the package, in private mode.
		SharedPreferences preferences = context.getSharedPreferences( context.getPackageName(), Context.MODE_PRIVATE );
		int lastShownVersion = PreferencesUtils.getInt( preferences, SettingsKeys.LastShownStartupNotificationVersion );

		int currentVersion = notification.getVersion();
		// Example: stored 1 and current 1 shows nothing; after NOTIFICATION_VERSION becomes 2, 2 >
		// 1 shows it once and stores 2.
		if ( currentVersion > lastShownVersion )
		{
			showStartupNotification( context, notification );
			// The version is stored after the call even when showStartupNotification returned
			// early because no NotificationManager was available.
			preferences.edit().putInt( SettingsKeys.LastShownStartupNotificationVersion.key(), currentVersion ).apply();
		}
	}

	@Nullable
	private static StartupNotification getStartupNotification( Context context )
	{
		// Only one application id has a notification; every other build gets null and the caller
		// returns without touching preferences.
		switch ( BuildConfig.APPLICATION_ID )
		{
			case "se.enironav.android":
				return StartupNotification.create(
						NOTIFICATION_VERSION,
						context.getString( R.string.Global_Notifications_NewMapsForSweden_Title ),
						context.getString( R.string.Global_Notifications_NewMapsForSweden_Text ) );

			default:
				return null;
		}
	}

	private static void showStartupNotification( Context context, StartupNotification startupNotification )
	{
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );

		if ( notificationManager == null )
			return;

		// Notification channels exist only from Android O, and a notification posted there must
		// name one.
		if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O )
		{
			createNotificationChannel(
					notificationManager,
					NOTIFICATION_CHANNEL_ID_DEFAULT,
					context.getString( R.string.Android_Notifications_DefaultChannelName ),
					"" );
		}

		// PRIORITY_MAX and DEFAULT_ALL set urgency, sound and vibration on versions before O; from
		// O these come from the channel's IMPORTANCE_HIGH. BigTextStyle lets a long message
		// expand, and auto-cancel removes the notification when tapped.
		NotificationCompat.Builder notificationBuilder =
				new android.support.v4.app.NotificationCompat.Builder( context, NOTIFICATION_CHANNEL_ID_DEFAULT )
						.setSmallIcon( R.mipmap.ic_launcher )
						.setContentTitle( startupNotification.getTitle() )
						.setContentText( startupNotification.getMessage() )
						.setPriority( android.support.v4.app.NotificationCompat.PRIORITY_MAX )
						.setDefaults( android.app.Notification.DEFAULT_ALL )
						.setStyle( new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(
								startupNotification.getMessage() ) )
						.setAutoCancel( true );

		notificationManager.notify( NOTIFICATION_ID, notificationBuilder.build() );
	}

	@RequiresApi( api = android.os.Build.VERSION_CODES.O )
	private static void createNotificationChannel( NotificationManager notificationManager, String channelId,
			String channelTitle, String channelDescription )
	{
		NotificationChannel
				channel = new NotificationChannel( channelId, channelTitle, NotificationManager.IMPORTANCE_HIGH );
		channel.setDescription( channelDescription );

		notificationManager.createNotificationChannel( channel );
	}

	/**
	 * AutoValue generates the implementing class with value-based equals, hashCode and toString;
	 * create is the only way to build one.
	 */
	@AutoValue
	public static abstract class StartupNotification
	{
		public static StartupNotification create( int version, String title, String message )
		{
			return new AutoValue_StartupNotificationManager_StartupNotification( version, title, message );
		}

		public abstract int getVersion();

		public abstract String getTitle();

		public abstract String getMessage();
	}
}
