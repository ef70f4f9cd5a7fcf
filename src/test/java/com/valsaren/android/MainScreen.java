package com.valsaren.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.utilities.TimeUtils;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.map.map_state.MapStateController;
import com.valsaren.android.base.map.route.AutoApplyRoute;
import com.valsaren.android.base.map.route.navigation.NavigationManager;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.control_center.media.new_impl.MusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.PlaylistManager;
import com.valsaren.android.regular.control_center.quick_settings.QuickSettingsData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.ExecutionException;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenSettings;
import webservices.SearchServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the app's SDK started as the launch starts it, the main screen opened as the
 * disclaimer opens it, and GPS positions given as the device gives them.
 */
public final class MainScreen {

    private MainScreen() {
    }

    public static ValsarenApplication app() {
        return (ValsarenApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * The app's helpers that keep the SDK (or the application) of the process they were made in:
     * the process is one per test here, so each test's SDK gets new ones.
     */
    private static final Class<?>[] SDK_SINGLETONS = {RoutingHelper.class, NavigationManager.class,
            AutoApplyRoute.class, MapStateController.class, PlaylistManager.class, MusicPlayer.class,
            QuickSettingsData.class};

    /**
     * Starts the SDK as LaunchActivity does, once the permissions are granted. The web services'
     * replacement is there from the process's start, before the app makes any client (some keep
     * theirs for the process), whichever test starts first.
     */
    public static ValsarenApplication startSdk() {
        SearchServices.start();
        for (Class<?> singleton : SDK_SINGLETONS) {
            try {
                Field instance = singleton.getDeclaredField("sInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // The SDK's settings are one per process: each test's start takes them from their defaults.
        try {
            ValsarenSettings defaults = new ValsarenSettings();
            for (Field field : ValsarenSettings.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(ValsarenControl.getSettings(), field.get(defaults));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The profile manager is one per process: it would tell an earlier test's application of sign-ins.
        ValsarenSdk.getInstance().setUserProfileManager(null);
        lastPosition = null;
        // Day, as the user may set it: the engine's auto mode would follow the machine's clock.
        PreferencesUtils.createSharedPreferences(app()).edit().putString(SettingsKeys.DayNightMode.key(),
                app().getString(R.string.setting_value_day_night_mode_day)).apply();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The app's sounds play as a short clip each.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The store's promotions show at the first main screen of a process: this one's are shown.
        app().setPromotionShown(true);
        app().initializeLibs();
        app().initAfterSplash();
        for (int step = 0; step < 50 && !app().isSdkInitialized(); step++) {
            idle(100);
        }
        assertTrue("the SDK starts", app().isSdkInitialized());
        return app();
    }

    /** Starts the SDK and opens MainActivity, resumed; pause and destroy it through the controller. */
    public static ActivityController<MainActivity> open() {
        startSdk();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        return main;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Location lastPosition;

    /** Gives the device's GPS position, moving at the given speed. */
    public static void drive(ValsarenControl.MapCoord at, float metersPerSecond) {
        drive(at, metersPerSecond, System.currentTimeMillis());
    }

    /** Gives the device's GPS position, moving at the given speed, fixed at the given time. */
    public static void drive(ValsarenControl.MapCoord at, float metersPerSecond, long time) {
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ValsarenControl control = app().getValsarenControl();
        control.setLocationUpdatesEnabled(true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.lat);
        location.setLongitude(at.lon);
        location.setSpeed(metersPerSecond);
        // Moving, the device gives the heading from the last position to this one.
        if (lastPosition != null && metersPerSecond > 0) {
            location.setBearing((lastPosition.bearingTo(location) + 360) % 360);
        }
        lastPosition = location;
        location.setAccuracy(5);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        idle(1000);
        settle();
    }

    /**
     * Gives a GPS fix a second for the given time, northwards at the given speed from the last
     * position, as the device gives them to the drive tracking: with no pause for RxJava's timers,
     * but each fix worked through by the drive tracking's worker before the next, as a second
     * allows on a device. Returns the time of the first fix.
     */
    public static long driveNorth(double metersPerSecond, int seconds) {
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        double latitude = lastPosition == null ? 52.0 : lastPosition.getLatitude();
        long first = 0;
        for (int i = 0; i < seconds; i++) {
            idle(1000);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(13.0);
            location.setSpeed((float) metersPerSecond);
            location.setAccuracy(5f);
            location.setTime(TimeUtils.getTimestamp());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            if (i == 0) {
                first = location.getTime();
            }
            shadowOf(locationManager).simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idle();
            if (Engine.getCurrent() != null) {
                try {
                    Engine.getCurrent().getSettings().submit(() -> { }).get();
                } catch (InterruptedException | ExecutionException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            latitude += metersPerSecond / 111195.0;
            lastPosition = location;
        }
        return first;
    }

    /**
     * Lets the work that RxJava times in real time reach the main thread (the HUD controller takes
     * the navigation info at most every 700 ms).
     */
    public static void settle() {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle(100);
    }

    /**
     * Waits for the HUD's info to change as the engine calls back (a calculation waits a second
     * before it hands over to the overview), then draws the screen.
     */
    public static void await(Activity activity, HudFragment hud, HudInfoType type) {
        for (int step = 0; step < 20 && hud.getCurrentInfoType() != type; step++) {
            settle();
            frames(activity);
        }
        assertEquals(type, hud.getCurrentInfoType());
        frames(activity);
    }

    /**
     * Draws the screen for a second, frame by frame, as the device does: views that move on as they
     * are drawn (the slide-ups) get where they are going.
     */
    public static void frames(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 60; frame++) {
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
            idle(16);
        }
    }

    /**
     * Ends what a signed-in user starts (drive tracking) and the SDK with its profile, which are one
     * per process here: the next test's process starts signed out.
     */
    public static void endSignedInProcess() {
        if (app().getTracker().isInitialized()) {
            app().getTracker().terminate(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        try {
            app().getValsarenControl().destroy();
        } catch (NoSuchMethodError e) {
            // destroy ends with System.runFinalizersOnExit, which Android has and the test JVM lacks.
        }
        ValsarenSdk.getInstance().setUserProfileManager(null);
    }

    /** The SDK is one per process: each test's app makes its own, so it is destroyed after each. */
    public static void destroySdk() {
        if (!app().isSdkInitialized()) {
            return;
        }
        try {
            app().getValsarenControl().destroy();
        } catch (NoSuchMethodError e) {
            // destroy ends with System.runFinalizersOnExit, which Android has and the test JVM lacks.
        }
    }
}
