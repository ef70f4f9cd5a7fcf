/*
 * Bridges an Android app and a native navigation engine. Java calls for lifecycle, screen,
 * sensors, location, routing, map items and lookups go into native methods, and the listener sets
 * fan callbacks out to registered listeners. A NavigationSystem is built with an API key. start()
 * then loads manifest meta-data, creates a Handler and a location provider, and 100 ms later
 * either starts the engine or waits for InstallationHelper to prepare resources.
 * startApplication() launches the native thread model and a Handler loop that drains native
 * messages about every 10 ms, while GPS status is derived on the Java side from the timing of
 * incoming positions. destroy() reverses start() and clears the static context and instance that
 * other methods read.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceView;

import mivono.android.navigationsystem.internal.Util;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import navmiisdk.MapFragment;
import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenException;
import navmiisdk.ValsarenPrivateApi;
import navmiisdk.internal.CameraMovementListener;
import navmiisdk.speedcameras.NearPoiItemAlerter;

/**
 * Much of the state is static (context, handler, the started and running flags), so a second
 * object shares and overwrites it. getInstance returns the most recently constructed object until
 * destroy clears it.
 */
@SuppressWarnings("UnusedDeclaration")
public class NavigationSystem extends ValsarenControl implements SensorEventListener,
        ILocationHandler, ValsarenPrivateApi {

    static {
        // Runs once when the class is loaded, so the native library and its initialisation are in
        // place before any constructor or native method is called.
        System.loadLibrary("NavigationSystem");
        nativeInit();
    }

    /**
     * Shared 4-byte direct buffer that createDummyMarkerOnMap passes as pixel data with a 0 x 0
     * size; it is direct like the buffers from bitmapToRgbaBytes, so every pixel buffer handed to
     * the marker natives is a direct buffer.
     */
    private static final ByteBuffer DUMMY_MARKER_BYTE_BUFFER = ByteBuffer.allocateDirect(4);

    /**
     * True from the end of startApplication until destroy; while true, resource paths can no
     * longer be changed, and once false the iterate loop stops reposting itself.
     */
    private static volatile boolean applicationIsRunning = false;
    /**
     * Set by start and cleared by destroy; it makes repeated start or destroy calls return at
     * once, and it tells InstallationHelperListener and setNmeaEnabled whether the SDK is still
     * live.
     */
    private static volatile boolean isSdkStarted = false;

    public static final int TOUCH_DOWN = 0;
    public static final int TOUCH_UP = 1;
    public static final int TOUCH_MOVE = 2;
    public static final int TOUCH_CANCEL = 3;

    /**
     * Number of positions, each arriving within 2000 ms of the previous one, that
     * onPositionReceived needs before it switches the status from NoSignal to On.
     */
    private static final int MIN_GPS_POSITIONS_COUNT = 5;
    /**
     * Delay after the last timely position before gpsSignalLostRunnable drops the status back to
     * NoSignal.
     */
    private static final int GPS_SIGNAL_LOSS_TIME_IN_MSEC = 5000;
    /**
     * Update interval handed to every provider that createLocationProvider builds.
     */
    private static final int LOCATION_UPDATE_INTERVAL_IN_MSEC = 1000;

    /**
     * Application context, set in the constructor and nulled by destroy; it is static so static
     * helpers reach it through getContext, which returns null after destroy.
     */
    private static Context context;

    /**
     * A single callback, not a set: setTextGuidanceCallback replaces it, and SendPrononceTextEvent
     * drops the text while it is null.
     */
    private ValsarenControl.GuidanceCallback guidanceEventListener;

    /**
     * Display density captured in start; onConfigurationChanged multiplies dp sizes by it to
     * rebuild pixel sizes for native code.
     */
    private float density;
    /**
     * Last orientation pushed to native code; it starts at 0, the value of ORIENTATION_UNDEFINED,
     * so the first portrait or landscape configuration is always sent.
     */
    private int orientation;
    /**
     * Last screen size in dp, seeded by startApplication and compared in onConfigurationChanged,
     * so the native resolution is resent only when the size actually changes.
     */
    private int widthDp;
    private int heightDp;

    /**
     * Static and volatile because Runnables and callbacks read it; start creates it on the calling
     * thread's Looper and destroy nulls it, so most uses check for null first.
     */
    private static volatile Handler handler;

    /**
     * Set by CheckFixedOrientation during start; the accelerometer methods do nothing while it is
     * still null.
     */
    private SensorManager sensorManager;

    /**
     * Becomes true at the very end of OnControlInitialized and false in destroy;
     * setMapRenderSurface throws and OnPositionReceived ignores data while it is false.
     */
    private boolean isControlInitialized;

    private SurfaceView mSurfaceView;
    /**
     * Manifest application meta-data, loaded by CheckApplicationVersion during start and replaced
     * by an empty Bundle when absent; it supplies nmeaEnabled and the two GPS track recording
     * flags.
     */
    private Bundle metaData;

    /**
     * Kept only on the Java side; volatile so a value set on one thread is seen by readers on
     * another.
     */
    private volatile float voicesVolume = 1;

    /**
     * Defaults to the installation directory chosen from preferences; setResourcePath or a
     * successful installation can replace it, but only before the engine runs.
     */
    private String resourcesPath = "";
    /**
     * When true, start's delayed step skips InstallationHelper and calls startApplication with the
     * user-supplied path.
     */
    private boolean resourcesPathSetByUser = false;

    private enum ActivityState {
        ENTER_FOREGROUND, FOREGROUND, ENTER_BACKGROUND, BACKGROUND
    }

    /**
     * pause and resume switch this between BACKGROUND and FOREGROUND; OnControlInitialized reads
     * it to restore the native foreground flag.
     */
    private ActivityState activityState;

    /**
     * Loaded in the constructor; it supplies the installation storage choice and the offline flag,
     * and destroy saves it only if the engine was running.
     */
    private ApplicationPreferences applicationPreferences;

    /**
     * Chooses raw NMEA sentences over Location objects as the position feed; start replaces it
     * with the nmeaEnabled meta-data entry when that entry is present.
     */
    private boolean nmeaEnabled = false;
    private boolean needCheckTTSOnResume = false;

    /**
     * A HashSet ignores duplicate registrations, and the dispatch loops iterate the live set. A
     * listener that adds or removes listeners of the same set from inside its callback makes the
     * iteration throw ConcurrentModificationException.
     */
    private Set<ValsarenControl.ControlEventListener> controlEventListeners = new HashSet<>();
    private Set<ValsarenControl.RouteEventsListener> routeEventsListeners = new HashSet<>();
    private Set<ValsarenControl.MapControlEventListener> mapControlEventListeners = new HashSet<>();
    private Set<CameraMovementListener> cameraMovementListeners = new HashSet<>();
    private Set<ValsarenControl.ObjectsAheadDetectorEventListener> objectsAheadDetectorEventListeners = new HashSet<>();
    private Set<ValsarenControl.NotificationManagerEventListener> notificationManagerEventListeners = new HashSet<>();
    private Set<ValsarenControl.UserItemsOnMapEventListener> userItemsOnMapEventListeners = new HashSet<>();
    private Set<ValsarenControl.OnRouteEventListener> onRouteEventListeners = new HashSet<>();
    private Set<ValsarenControl.HudEventsListener> hudEventsListeners = new HashSet<>();
    private Set<ValsarenControl.TrafficJamOnRouteEventListener> trafficJamOnRouteEventListeners = new HashSet<>();
    /**
     * A CopyOnWriteArrayList instead of a set: listeners may remove themselves during
     * OnRenderingCompleted, and duplicates are kept, so a listener added twice runs twice.
     */
    private List<ValsarenControl.RenderingCompletedListener> renderingCompletedListeners
            = new CopyOnWriteArrayList<>();
    private Set<ValsarenControl.AudioEventListener> audioEventListeners = new HashSet<>();
    private Set<ValsarenControl.PoiEventListener> poiEventListeners = new HashSet<>();
    private Set<ValsarenControl.GpsStatusListener> gpsStatusListeners = new HashSet<>();

    /**
     * Per-UID traffic counters captured in start, so traffic since SDK start can be measured
     * against them.
     */
    private long initialUidRxBytes;
    private long initialUidTxBytes;
    /**
     * Created in start and destroyed in destroy; playAudio needs start to have run.
     */
    private SoundPlayer soundPlayer;
    private ContentObserver volumeObserver;

    private MapFragment mActiveMapFragment;
    /**
     * Created once in the constructor and holds the render surface; start gives it a new
     * SurfaceView when none was set.
     */
    private final MapView mapView;
    /**
     * Checked non-empty in the constructor and passed to startThreadModel.
     */
    private String apiKey;
    /**
     * Desired GPS state: enableGps sets it, disableGps and destroy clear it. startApplication
     * starts location updates only when this and locationUpdatesEnabled are both true.
     */
    private boolean gpsShouldBeEnabled = false;
    /**
     * Created in start, replaced by setNmeaEnabled and nulled by destroy.
     */
    private ILocationProvider locationProvider;
    private LocationProviderType currentLocationProviderType = LocationProviderType.LOCATION_MANAGER;
    /**
     * Mirrors the last value given to setLocationUpdatesEnabled, which also drives the native
     * SetGpsEnabled flag.
     */
    private boolean locationUpdatesEnabled;

    /**
     * Java-side status derived from position timing: Off while the provider is disabled or GPS is
     * turned off, NoSignal until enough timely positions arrive, then On.
     */
    private ValsarenControl.GpsStatus gpsStatus = ValsarenControl.GpsStatus.NoSignal;
    // Срабатывает, если в течение заданного времени не приходят данные о позиции
    private Runnable gpsSignalLostRunnable = new Runnable() {
        @Override
        public void run() {
            // onPositionReceived posts this 5000 ms after each timely position, and the next one
            // cancels it, so it runs only when positions stop coming. setGpsStatus notifies
            // listeners only if the status was not already NoSignal.
            Logger.LogI("[GPS] gpsSignalLostRunnable");
            setGpsStatus(ValsarenControl.GpsStatus.NoSignal);
            // Reset here as well, because setGpsStatus skips its own reset when the status is
            // already NoSignal.
            consecutiveGoodPositionsCount = 0;
        }
    };
    /**
     * Time of the previous position of any kind. It starts at 0, so the very first position always
     * counts as late and only primes this timestamp.
     */
    private long lastGpsUpdateTimeMillis;
    /**
     * Count of positions in a row, each within 2000 ms of the last, seen while NoSignal; any late
     * position or status change resets it to 0.
     */
    private int consecutiveGoodPositionsCount;

    /**
     * Last raw fix built in OnPositionReceived; null until the first one arrives after control
     * initialisation.
     */
    @Nullable
    private Location gpsPosition;
    /**
     * Read back through getCurrentPosition each time OnPositionReceived builds a new fix.
     */
    @Nullable
    private ValsarenControl.MapCoord snappedPosition;

    /**
     * Set by OnPositionChanged; null until then.
     */
    @Nullable
    private ValsarenControl.MapCoord extrapolatedPosition;

    /**
     * Read by the ProxySelector from setUpProxySelector on every select call.
     */
    private boolean isOfflineMode = false;

    /**
     * Passed as the last argument of every MakeRoute call.
     */
    private boolean ignoreAlternativesForShortRoutes = true;

    /**
     * The static instance and context are assigned before the key is checked, so they are already
     * replaced even when the check throws. Logger gets the context before anything is logged, and
     * setNavigationSystemObject hands this object to native code before the engine starts.
     */
    public NavigationSystem(Context context, String apiKey) {
        instance = this;

        NavigationSystem.context = context.getApplicationContext();
        if (apiKey == null || apiKey.isEmpty())
            throw new ValsarenException("API key is not set");
        Logger.init(NavigationSystem.context);
        this.apiKey = apiKey;
        this.mapView = new MapView(this);
        activityState = ActivityState.FOREGROUND;
        applicationPreferences = new ApplicationPreferences(NavigationSystem.context);
        applicationPreferences.load();

        // When this returns null, resourcesPath keeps its empty default until setResourcePath or a
        // successful installation sets it.
        File applicationInstallationDirectory = InstallationHelper.getApplicationInstallationDirectory(
                NavigationSystem.context, applicationPreferences.applicationInstallationStorage);
        if (applicationInstallationDirectory != null) {
            resourcesPath = applicationInstallationDirectory.getAbsolutePath();
        }

        setNavigationSystemObject(this);

        // A missing ConnectivityManager is not passed on; destroy always clears the native
        // reference by passing null.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            setConnectivityManager(connectivityManager);
        }
    }

    /**
     * Last constructed object; destroy clears it, after which the GPS callbacks drop incoming
     * data.
     */
    private static NavigationSystem instance;

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Stores the view and hands it to MapView; calling this before start keeps start from creating
     * its own SurfaceView.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        setRenderSurface(mSurfaceView);
    }


    /**
     * Needs OnControlInitialized to have completed. The window size goes to native code before the
     * surface change, and a null surface is treated as the surface being destroyed.
     */
    public void setMapRenderSurface(@Nullable Surface surface, int width, int height) {
        if (!isControlInitialized)
            throw new IllegalStateException("SDK is not initialized");

        setMainWindowSize(width, height);

        if (surface != null)
            onSurfaceCreated(surface);
        else
            onSurfaceDestroyed();
    }

    private void setRenderSurface(SurfaceView renderSurface) {
        mapView.SetSurface(renderSurface);
    }

    @Override
    public void setResourcePath(String path) {
        // Allowed only until startApplication sets applicationIsRunning; the user flag makes start
        // skip InstallationHelper and use this path directly.
        if (applicationIsRunning) {
            throw new ValsarenException("Can't change resources path after start!");
        }
        this.resourcesPath = path;
        this.resourcesPathSetByUser = true;
    }

    @Override
    public void setExternalResourcePath(String path) {
        // Same timing rule as setResourcePath, but the path goes straight to native code and does
        // not affect how start chooses between a user path and installation.
        if (applicationIsRunning) {
            throw new ValsarenException("Can't change external resources path after start!");
        }
        SetExternalResourcePath(path);
    }

    @Override
    public void start(final boolean isMapUpdateTestModeEnabled) {
        // Later calls return at once until destroy resets the flag.
        if (isSdkStarted) {
            return;
        }

        // Gives MapView a new SurfaceView when none was set, so it always has one.
        if (!mapView.HasSurface()) {
            mapView.SetSurface(new SurfaceView(getContext()));
        }
        isSdkStarted = true;
        // Baseline read back by getInitialUidRxBytes and getInitialUidTxBytes.
        initialUidRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        initialUidTxBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        // Restores the persisted offline flag, default false.
        setOfflineModeEnabled(applicationPreferences.getBoolean("isOfflineModeEnabled", false));
        Logger.LogI("start");
        Logger.LogI("api level: " + Build.VERSION.SDK_INT);

        density = getContext().getResources().getDisplayMetrics().density;

        if (context == null) {
            Logger.LogI("[NavigationSystem] Calling nativeInit");
            nativeInit();
        }

        SystemNotificationHelper.setApplicationContext(getContext());

        // Order matters: CheckApplicationVersion loads metaData before nmeaEnabled is read from
        // it, and nmeaEnabled is settled before createLocationProvider uses it.
        CheckApplicationVersion();
        CheckFixedOrientation();
        // The no-argument Handler binds to the Looper of the thread calling start, so start must
        // run on a thread that has one. iterate, the delayed start steps and the GPS loss timer
        // all run on that thread.
        handler = new Handler();
        // The meta-data value wins when present; otherwise the value set earlier by setNmeaEnabled
        // is kept.
        nmeaEnabled = metaData.getBoolean("nmeaEnabled", nmeaEnabled);
        Logger.LogI("Using raw NMEA data: " + (nmeaEnabled ? "yes" : "no"));

        soundPlayer = new SoundPlayer(this);

        // Создание источника данных о позиции
        locationProvider = createLocationProvider(currentLocationProviderType);
        // Updates are not started here; enableGps, setLocationUpdatesEnabled or startApplication
        // start them.
        locationProvider.registerLocationHandler(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.LogI("delayed creation");
                // destroy may have run during the 100 ms delay, and it nulls the context.
                if (getContext() == null)
                    return;

                setBundleId(getContext().getPackageName());

                passScreenDpiToNativeCode();
                setMapUpdateTestModeEnabled(isMapUpdateTestModeEnabled);

                // A user path skips installation. Otherwise InstallationHelperListener calls
                // startApplication once resources are ready, or reports the failure to control
                // listeners.
                if (resourcesPathSetByUser)
                    startApplication();
                else {
                    InstallationHelper.OnStart(getContext(),
                            applicationPreferences, new InstallationHelperListener());
                }
            }

        }, 100);

        // Set java thread name
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setJavaThreadName();
            }
        }, 5000);

    }

    @Override
    public void destroy() {
        // Reverses start. Location updates stop before the engine stops, and handler callbacks
        // (iterate and the GPS loss timer) are removed before the handler is nulled, so nothing
        // posted earlier runs afterwards.
        if (!isSdkStarted)
            return;

        Logger.LogI("destroy");

        gpsShouldBeEnabled = false;
        if (locationProvider != null) {
            locationProvider.stopLocationUpdates();
            locationProvider = null;
        }

        if (applicationIsRunning) {
            Logger.LogI("Stopping the thread model");
            applicationIsRunning = false;
            stopThreadModel();
            // Preferences are saved only when the engine was running.
            applicationPreferences.save();
        }

        disableAccelerometer();

        soundPlayer.destroy();
        soundPlayer = null;

        if (network != null) {
            network.unregisterReceiver(getContext());
        }

        handler.removeCallbacksAndMessages(null);
        handler = null;

        metaData = null;
        // From here on getContext and getInstance return null, and later callbacks that check them
        // return early.
        context = null;
        instance = null;
        isSdkStarted = false;

        setNavigationSystemObject(null);
        setConnectivityManager(null);

        isControlInitialized = false;

        System.runFinalizersOnExit(true);

        Logger.LogI("destroy finished");
    }

    @Override
    public void pause() {
        // Records the state for OnControlInitialized and tells native code that the app is in the
        // background.
        activityState = ActivityState.BACKGROUND;
        setIsInForeground(false);
    }

    @Override
    public void resume() {
        // Mirrors pause: the state goes to FOREGROUND and native code is told the app is in the
        // foreground.
        activityState = ActivityState.FOREGROUND;
        setIsInForeground(true);
    }

    public String getResourcesPath() {
return resourcesPath;
}

    private void CheckFixedOrientation() {
        // The display orientation counts as fixed unless the device lists an orientation sensor,
        // and it stays fixed when there is no SensorManager. The manager is kept for the
        // accelerometer methods.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        boolean fixed = true;

        if (sensorManager != null) {
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            for (int i = 0; i < sensors.size(); i++) {
                Sensor sensor = sensors.get(i);
                final int sensorType = sensor.getType();
                if (sensorType == Sensor.TYPE_ORIENTATION) {
                    fixed = false;
                    break;
                }
            }
        }
        setDisplayFixedOrientationEnabled(fixed);
        Logger.LogI("setDisplayFixedOrientationEnabled: " + fixed);
    }

    @Override
    public void onConfigurationChanged(Configuration aConf) {
        // Resends the resolution only when the dp size changed, converting back to pixels with the
        // density from start. For example, 411 dp at density 2.625 gives 1078 px, because the cast
        // truncates 1078.875.
        if (heightDp != aConf.screenHeightDp || widthDp != aConf.screenWidthDp) {
            heightDp = aConf.screenHeightDp;
            widthDp = aConf.screenWidthDp;
            setDeviceScreenResolution((int) (widthDp * density), (int) (heightDp * density));
        }
        // Orientation codes sent to native code are 2 for landscape, 1 for portrait and 0 for
        // square or undefined; a new configuration with the same orientation sends nothing.
        if (aConf.orientation != orientation) {
            orientation = aConf.orientation;

            if (aConf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.LogI("Landscape orientation");
                setDisplayOrientation(2);
            } else if (aConf.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Logger.LogI("Portrait orientation");
                setDisplayOrientation(1);
            } else if (aConf.orientation == Configuration.ORIENTATION_SQUARE || aConf.orientation == Configuration.ORIENTATION_UNDEFINED) {
                Logger.LogI("Undefined orientation");
                setDisplayOrientation(0);
            }
        }
    }

    private native void setDeviceScreenResolution(int screenWidth, int screenHeight);

    private void passScreenDpiToNativeCode() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Both axes get density * 96, so density 2.0 sends 192 for each.
        setMainDisplayDpi(dm.density * 96, dm.density * 96);
    }

    public void onExceptionOccurredInProcessMessage(String output) {
        // The exception is created and caught on the spot, so nothing propagates back to the
        // caller.
        try {
            throw new ExceptionOccurredInProcessMessageException(output);
        } catch (Exception ignored) {
        }
    }

    public void showStatusBar() {
    }

    public void hideStatusBar() {
    }

    public void enableLandscapeOrientation() {
    }

    public void disableLandscapeOrientation() {
    }

    private static class ExceptionOccurredInProcessMessageException extends Exception {
        public ExceptionOccurredInProcessMessageException(String message) {
            super(message);
        }
    }

    private void passCurrentCultureToNativeCode() {
        setCurrentCulture(Culture.getCurrentCulture().getName());
    }

    private void passDeviceNameToNativeCode() {
        String name = Build.MODEL;
        // Build.MODEL is checked for null before it is passed on.
        if (name != null) {
            setDeviceName(name);
        }
    }

    private void passOsVersionToNativeCode() {
        setOsVersion(Build.VERSION.RELEASE);
    }

    private Runnable iterate = new Runnable() {
        @Override
        public void run() {
            // Ends the loop: once applicationIsRunning is false the runnable does not repost
            // itself.
            if (!applicationIsRunning) {
                return;
            }
            long millisBeforeIteration = System.currentTimeMillis();

            // Drains pending native messages on the Handler thread; true means more are still
            // waiting.
            boolean hasPendingMessages = processNativeMessages();

            // handler is null after destroy, and skipping the repost ends the loop.
            if (handler != null) {
                if (hasPendingMessages) {
                    // More work is queued, so it reposts with no delay.
                    handler.post(this);
                } else {
                    // Otherwise it aims for a 10 ms period: a pass that took 4 ms waits 6 ms, and
                    // one that took 15 ms gives max(0, -5) = 0 and reposts at once.
                    long timeSleepMsec = 10;
                    long millisNow = System.currentTimeMillis();
                    long iterationProcessingMsec = millisNow - millisBeforeIteration;
                    timeSleepMsec = Math.max(0, timeSleepMsec - iterationProcessingMsec);
                    handler.postDelayed(this, timeSleepMsec);
                }
            }
        }
    };

    private void startApplication() {
        // Also used to restart: a running engine's thread model is stopped first. Screen, culture,
        // device and OS data reach native code before startThreadModel, and applicationIsRunning
        // is set before iterate is posted, because iterate returns at once while the flag is
        // false.
        Logger.LogI("startApplication()");
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (applicationIsRunning) {
            stopThreadModel();
        }
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        // dp from pixels: 1080 px at density 2.625 gives 411 (411.4 truncated). These values seed
        // the change check in onConfigurationChanged.
        heightDp = (int) (displaymetrics.heightPixels / displaymetrics.density);
        widthDp = (int) (displaymetrics.widthPixels / displaymetrics.density);
        setDeviceScreenResolution(displaymetrics.widthPixels, displaymetrics.heightPixels);

        passCurrentCultureToNativeCode();
        passDeviceNameToNativeCode();
        passOsVersionToNativeCode();

        startThreadModel(apiKey);
        mapView.OnApplicationStarted();

        applicationIsRunning = true;

        // Starts the native message loop 10 ms later on the Handler.
        handler.postDelayed(iterate, 10);

        // Если gps должен быть включен и включен его опрос - запускаем обновления местоположения
        if (gpsShouldBeEnabled && locationUpdatesEnabled && !locationProvider.areLocationUpdatesStarted())
            locationProvider.startLocationUpdates();

        Logger.LogI("startApplication() finished");
    }

    public boolean getPowerConnectionState() {

        // Reads the sticky ACTION_BATTERY_CHANGED intent; registerReceiver with a null receiver
        // returns the last broadcast without registering anything.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = getContext().registerReceiver(null, ifilter);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Charging or full counts as connected; a missing status extra gives -1 and so false.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        return isCharging;
    }

    private void CheckApplicationVersion() {
        // Sends versionName and versionCode to native code and loads manifest meta-data. A failed
        // package lookup is logged, and the finally block makes sure metaData is non-null either
        // way.
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            setApplicationVersion(packageInfo.versionName, String.valueOf(packageInfo.versionCode));

            metaData = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.LogE("NameNotFoundException while getting application version. " + e.toString());
        } finally {
            if (metaData == null)
                metaData = new Bundle();
        }
    }

    public static Context getContext() {
        // Null before the first construction and after destroy.
        return context;
    }

    public static NavigationSystem getInstance() {
        return instance;
    }

    // ############################## GPS ##############################

    public void enableGps(boolean aIsEnabled) {
        enableGps();
    }

    public void disableGps() {
        // Clears the desired state, stops the provider and reports Off. While the status is Off,
        // onPositionReceived ignores positions until the provider is re-enabled or enableGps runs.
        Logger.LogI("[GPS] disableGps");
        gpsShouldBeEnabled = false;
        locationProvider.stopLocationUpdates();
        setGpsStatus(ValsarenControl.GpsStatus.Off);
    }

    private void enableGps() {
        Logger.LogI("[GPS] enableGps");
        if (getInstance() == null) {
            Logger.LogW("[GPS] enableGps: instance is null");
            return;
        }

        gpsShouldBeEnabled = true;
        // Set directly rather than through setGpsStatus, so listeners are not told about this
        // change. The counter reset and timer cancel mean On must be earned again by timely
        // positions.
        gpsStatus = ValsarenControl.GpsStatus.NoSignal;
        consecutiveGoodPositionsCount = 0;
        if (handler != null)
            handler.removeCallbacks(gpsSignalLostRunnable);
        // Updates start only once setLocationUpdatesEnabled(true) has been called and the provider
        // is not already running.
        if (locationUpdatesEnabled && !locationProvider.areLocationUpdatesStarted())
            locationProvider.startLocationUpdates();
    }

    private ILocationProvider createLocationProvider(LocationProviderType locationProviderType) {
        // Both return paths build a LocationManagerLocationProvider with the 1000 ms interval and
        // pass the nmeaEnabled flag through.
        Logger.LogI(String.format("[GPS] createLocationProvider, type: %s, nmeaEnabled: %s",
                locationProviderType, nmeaEnabled));

        if (nmeaEnabled)
            return new LocationManagerLocationProvider(getContext(),
                    LOCATION_UPDATE_INTERVAL_IN_MSEC, nmeaEnabled);

        locationProviderType.ordinal();
        return new LocationManagerLocationProvider(getContext(),
                LOCATION_UPDATE_INTERVAL_IN_MSEC, nmeaEnabled);
    }

    enum LocationProviderType {
        GOOGLE_LOCATION_SERVICES, LOCATION_MANAGER,
    }

    // ############################## Audio##############################


    public float getStreamVolume(int aStreamId) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Returns the level as a fraction of the stream maximum: level 7 of max 15 gives about
        // 0.467.
        float max = audioManager.getStreamMaxVolume(aStreamId);
        return audioManager.getStreamVolume(aStreamId) / max;
    }

    public void setStreamVolume(int aStreamId, float aLevel) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Scales the fraction back to a step and rounds it: 0.5 of max 15 is 7.5, which becomes 8.
        // Flags 0 changes the volume without showing the system volume UI.
        int volume = Math.round(aLevel * audioManager.getStreamMaxVolume(aStreamId));
        audioManager.setStreamVolume(aStreamId, volume, 0);
    }

    public ApplicationPreferences GetApplicationPreferences() {
        return applicationPreferences;
    }

    public float getMusicVolume() {
        return getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setMusicVolume(float aLevel) {
        setStreamVolume(AudioManager.STREAM_MUSIC, aLevel);
    }

    public native void setGpsExtrapolationEnabled(boolean enabled);

    public native boolean isGpsExtrapolationEnabled();

    public static void sleep(int milliseconds) {
        // An interruption ends the sleep early and is swallowed rather than rethrown.
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException ignored) {
        }
    }

    public void playAudio(byte[] data, float muteVolume, int sRate, int numChannels, int bitsPerSample, boolean replace, boolean wait) {
        // Needs start to have created soundPlayer, and destroy nulls it again.
        soundPlayer.playAudio(data, muteVolume, sRate, numChannels, bitsPerSample, replace, wait);
    }

    public void setVoicesVolumeLevel(float aLevel) {
        voicesVolume = aLevel;
    }

    public float getVoicesVolumeLevel() {
        return voicesVolume;
    }

    public void setMusicVolumeLevel(float aLevel) {
        setMusicVolume(aLevel);
    }

    public float getMusicVolumeLevel() {
        return getMusicVolume();
    }

    public void pronounceText(String text, String lang, float param, boolean pitch, boolean useDefaultMode) {
    }

    private native void nativeShareMyRide(int rideId, String userId, boolean isMyRide, int pointsCount,
                                          MapCoord[] track, Object callback);

    private native void stopThreadModel();

    private native void OnMapTouchNative(float aX, float aY, double timestamp, int motionEventAction);

    public void OnMapTouch(float x, float y, double timestamp, int motionEventAction) {
        OnMapTouchNative(x, y, timestamp, motionEventAction);
    }

    public void StopMapInertia() {
        StopMapInertiaNative();
    }

    private native void StopMapInertiaNative();

    private native void setMapUpdateTestModeEnabled(boolean isEnabled);

    @Override
    public native boolean isMapUpdateTestModeEnabled();

    public void enableAccelerometer() {
        // Registers at SENSOR_DELAY_NORMAL so events reach onSensorChanged; without a
        // SensorManager (before start) it does nothing.
        if (sensorManager != null)
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void disableAccelerometer() {
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }

    public void minimizeApplication() {
    }

    private void InForegorundChanged(boolean aIsInFoereground) {
        // Logs, then forwards the flag the same way pause and resume do.
        Log.v("MY_TAG", "InForegorundChanged() called; foreground = " + String.valueOf(aIsInFoereground));
        setIsInForeground(aIsInFoereground);
    }

    //////////////////////////// SensorEventsHandler //////////////////////////////


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events with exactly three values (x, y, z) are forwarded.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && event.values.length == 3) {
            setAccelerometerData(event.values[0], event.values[1], event.values[2]);
        }
    }

    public boolean isGpsTrackRecordingEnabled() {
        // Reads metaData, so start must have run; Bundle.getBoolean returns false for a missing
        // key.
        return metaData.getBoolean("gpsTrackRecordingEnabled");
    }

    public boolean isGpsTrackRecordingAlwaysOn() {
        return metaData.getBoolean("gpsTrackRecordingAlwaysOn");
    }

    public String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public native String getTextToSpeechLocale();

    @Override
    public native void setTextToSpeechLocale(String locale);

    private void setTTSVoice(String locale) {
    }

    @Override
    public native void enableRerouting(boolean isEnabled);

    @Override
    public native boolean isReroutingEnabled();

    @Override
    public native void loadMapScheme(String schemeName);

    @Override
    public native String getCurrentMapScheme();

    @Override
    public native String[] getAvailableMapSchemes();

    @Override
    public native void clearRoute();

    @Override
    public void makeRoute(MapCoord[] waypointsArray) {
        // Routes from the first waypoint (fromFirstWaypoint true) with time type 3 and fast_way
        // false. A null array is silently ignored.
        if (waypointsArray != null)
            MakeRoute(waypointsArray, true, false, false, 3, ignoreAlternativesForShortRoutes);
    }

    @Override
    public void makeRouteFromGpsPosition(MapCoord[] waypointsArray) {
        // The from-GPS variants pass fromFirstWaypoint false; arguments a variant lacks default to
        // time type 3 and fast_way false.
        if (waypointsArray != null)
            MakeRoute(waypointsArray, false, false, false, 3, ignoreAlternativesForShortRoutes);
    }

    @Override
    public void makeRouteFromGpsPosition(MapCoord[] waypointsArray, int time_type) {
        if (waypointsArray != null)
            MakeRoute(waypointsArray, false, false, false, time_type, ignoreAlternativesForShortRoutes);
    }

    @Override
    public void makeRouteFromGpsPosition(MapCoord[] waypointsArray, boolean fast_way) {
        if (waypointsArray != null)
            MakeRoute(waypointsArray, false, fast_way, false, 3, ignoreAlternativesForShortRoutes);
    }

    @Override
    public void makeRouteFromGpsPosition(MapCoord[] waypointsArray, int time_type, boolean fast_way) {
        if (waypointsArray != null)
            MakeRoute(waypointsArray, false, fast_way, false, time_type, ignoreAlternativesForShortRoutes);
    }

    @Override
    public void addRoutesFromGpsPosition(MapCoord[] waypointsArray, int time_type) {
        // The only variant that passes addRoutes true.
        if (waypointsArray != null)
            MakeRoute(waypointsArray, false, false, true, time_type, ignoreAlternativesForShortRoutes);
    }

    private native void MakeRoute(Object[] waypointsArray, boolean fromFirstWaypoint, boolean fast_way,
                                  boolean addRoutes, int time_type, boolean ignoreAlternativesForShortRoutes);

    @Override
    public native MapRectangle getBounds(MapCoord[] waypoints);

    @Override
    public native MapRectangle getRouteBounds();

    @Override
    public native MapRectangle getBoundsOfTheRestOfTheRoute();

    @Override
    public long createImageOnMap(String imagePath, MapCoord[] waypoints) {
        return CreateImageOnMap(imagePath, waypoints);
    }

    @Override
    public long createPolylineOnMap(int aColor, float aWidth, MapCoord[] waypoints) {
        // The alpha byte is masked off, so only RGB reaches native code: 0x80FF0000 becomes
        // 0x00FF0000.
        return CreateLineOnMap(aColor & 0xffffff, aWidth, waypoints);
    }

    @Override
    public long createTexturedPolylineOnMap(String texturePath, float aWidth, MapCoord[] waypoints) {
        return CreateTexturedLineOnMap(texturePath, aWidth, waypoints);
    }

    @Override
    public long createMarkerOnMap(Drawable drawable, MapCoord mapCoord, float width, float height, boolean clickable) {
        // Converts the drawable to direct RGBA bytes and returns 0 instead of a marker id when
        // conversion yields null. Drawables without a positive intrinsic size make the conversion
        // throw.
        final ImageData imageData = NavigationSystem.drawableToRgbaBytes(drawable);
        if (imageData == null)
            return 0;

        return CreateMarkerOnMapFromByteBuffer(imageData.pixels, imageData.width, imageData.height, mapCoord.lon,
                mapCoord.lat, width, height, clickable);
    }

    @Override
    public long createMarkerOnMap(String imagePath, MapCoord aCoord, float aWidth, float aHeight, boolean aIsClickable) {
        return CreateMarkerOnMap(imagePath, aCoord.lon, aCoord.lat, aWidth, aHeight, aIsClickable);
    }

    private native long CreateMarkerOnMapFromByteBuffer(ByteBuffer imagePixels, int width, int height,
                                                        double lon, double lat, float markerWidth, float markerHeight,
                                                        boolean isClickable);

    @Override
    public void setMarkerPosition(long markerId, MapCoord mapCoord) {
        SetMarkerPosition(markerId, mapCoord.lon, mapCoord.lat);
    }

    @Override
    public long createDirectedMarkerOnMap(final Drawable drawable, MapCoord mapCoord, final float width,
                                          final float height, float direction, boolean isClickable) {
        final ImageData imageData = NavigationSystem.drawableToRgbaBytes(drawable);
        if (imageData == null)
            return 0;
        return CreateDirectedMarkerOnMapFromByteBuffer(imageData.pixels, imageData.width, imageData.height,
                mapCoord.lon, mapCoord.lat, width, height, direction, isClickable);
    }

    @Override
    public long createDirectedMarkerOnMap(String imagePath, MapCoord aCoord, float aWidth, float aHeight, float aHeading, boolean aIsClickable) {
        return CreateDirectedMarkerOnMap(imagePath, aCoord.lon, aCoord.lat, aWidth, aHeight, aHeading, aIsClickable);
    }

    private native long CreateDirectedMarkerOnMapFromByteBuffer(ByteBuffer imagePixels, int width, int height,
                                                                double lon, double lat, float markerWidth, float markerHeight,
                                                                float direction, boolean isClickable);

    public long createDummyMarkerOnMap(MapCoord mapCoord, float markerWidth, boolean isClickable) {
        // Creates a directed marker with no image: the shared 4-byte buffer, 0 x 0 pixels, marker
        // height 0 and heading 0. Only the position, width and clickability come from the caller.
        return CreateDirectedMarkerOnMapFromByteBuffer(DUMMY_MARKER_BYTE_BUFFER, 0, 0,
                mapCoord.lon, mapCoord.lat, markerWidth, 0, 0, isClickable);
    }

    @Override
    public void setMarkerHeading(long markerId, float heading) {
        SetMarkerHeading(markerId, heading);
    }

    @Override
    public void deleteItemsOnMap(long[] aItemIds) {
        // Null or empty arrays are skipped rather than passed to native code.
        if (aItemIds != null && aItemIds.length > 0)
            DeleteItemsOnMap(aItemIds);
    }

    @Override
    public long getMarkerIdAtScreenPosition(Point screenPosition, boolean mustBeClickable) {
        return GetUserMarkerIdAtScreenPosition(screenPosition.x, screenPosition.y, mustBeClickable);
    }

    @Override
    public long getMarkerIdAtLocation(MapCoord mapCoord, double radius, boolean mustBeClickable) {
        return GetUserMarkerIdAtLocation(mapCoord.lon, mapCoord.lat, radius, mustBeClickable);
    }

    @Override
    public void setMarkerImage(long markerId, Drawable drawable, float markerWidth, float markerHeight) {
        // Same conversion as createMarkerOnMap; a null result leaves the marker's image unchanged.
        final ImageData imageData = NavigationSystem.drawableToRgbaBytes(drawable);
        if (imageData == null)
            return;
        SetUserMarkerImageFromByteBuffer(markerId, imageData.pixels, imageData.width, imageData.height, markerWidth, markerHeight);
    }

    @Override
    public void setMarkerImage(long markerId, String imagePath, float markerWidth, float markerHeight) {
        SetUserMarkerImage(markerId, imagePath, markerWidth, markerHeight);
    }

    private native void SetUserMarkerImageFromByteBuffer(long markerId, ByteBuffer imagePixels, int width, int height, float markerWidth, float markerHeight);

    public void setMarkerImage(long markerId, ImageData imageData, float markerWidth, float markerHeight) {
        // Takes pixels that are already converted, for example by bitmapToRgbaBytes with a cancel
        // flag, and skips the drawable step; imageData must not be null.
        SetUserMarkerImageFromByteBuffer(markerId, imageData.pixels, imageData.width, imageData.height, markerWidth, markerHeight);
    }

    @Override
    public void setMarkerClickable(long markerId, boolean clickable) {
        SetUserMarkerClickable(markerId, clickable);
    }

    @Override
    public void setItemOnMapZLevel(long aItemId, float aZLevel) {
        SetUserItemZLevel(aItemId, aZLevel);
    }

    public void setItemOnMapHidden(long markerId, boolean hidden) {
        SetUserItemHidden(markerId, hidden);
    }

    @Override
    public void insertPointsToPolyline(long polylineId, int pos, MapCoord[] lonLat) {
        // Null or empty point arrays are skipped.
        if (lonLat != null && lonLat.length > 0)
            InsertPointsToPolyline(polylineId, pos, lonLat);
    }

    @Override
    public void removePointsFromPolyline(long polylineId, int start, int count) {
        RemovePointsFromPolyline(polylineId, start, count);
    }

    @Override
    public int getPolylineSize(long aLineId) {
        return GetUserPolylineSize(aLineId);
    }

    public void setPolylineColor(long aLineId, @ColorInt int aColor) {
        SetUserPolylineColor(aLineId, aColor);
    }

    public void setPolylineWidth(long aLineId, float aWidth) {
        SetUserPolylineWidth(aLineId, aWidth);
    }


    @Override
    public void addItemsOnMapEventListener(ValsarenControl.UserItemsOnMapEventListener l) {
        userItemsOnMapEventListeners.add(l);
    }

    @Override
    public void removeItemsOnMapEventListener(ValsarenControl.UserItemsOnMapEventListener l) {
        userItemsOnMapEventListeners.remove(l);
    }

    public void OnUserItemClicked(long userMarkerId) {
        // Each user-item event reaches every registered listener in HashSet iteration order, so
        // the order between listeners is not defined.
        for (ValsarenControl.UserItemsOnMapEventListener l : userItemsOnMapEventListeners)
            l.onUserMarkerClicked(userMarkerId);
    }

    public void OnUserItemPressed(long userMarkerId) {
        for (ValsarenControl.UserItemsOnMapEventListener l : userItemsOnMapEventListeners)
            l.onUserMarkerPressed(userMarkerId);
    }

    public void OnUserItemUnpressed(long userMarkerId) {
        for (ValsarenControl.UserItemsOnMapEventListener l : userItemsOnMapEventListeners)
            l.onUserMarkerUnpressed(userMarkerId);
    }

    public void OnUserItemLongPress(long userMarkerId) {
        for (ValsarenControl.UserItemsOnMapEventListener l : userItemsOnMapEventListeners)
            l.onUserMarkerLongPress(userMarkerId);
    }

    public void OnLongPressOnMap(Point coord) {
        // Map gesture events pass the screen point unchanged to every MapControlEventListener.
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onLongPressOnMap(coord);
    }

    public void OnDoubleTapOnMap(Point coord) {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onDoubleTapOnMap(coord);
    }

    public void OnSingleTapOnMap(Point coord) {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onSingleTapOnMap(coord);
    }

    public void onPoiSelected(ValsarenControl.PoiItem poiItem) {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onPoiSelected(poiItem);
    }

    public void OnSnapToGps(boolean snap) {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onSnappingChanged(snap);
    }

    // ############################## Routing ##############################

    @Override
    public void addOnRouteEventListener(ValsarenControl.OnRouteEventListener l) {
        onRouteEventListeners.add(l);
    }

    @Override
    public void removeOnRouteEventListener(ValsarenControl.OnRouteEventListener l) {
        onRouteEventListeners.remove(l);
    }

    @Override
    public void addHudEventsListener(ValsarenControl.HudEventsListener l) {
        hudEventsListeners.add(l);
    }

    @Override
    public void removeHudEventsListener(ValsarenControl.HudEventsListener l) {
        hudEventsListeners.remove(l);
    }

    public void OnRouteCleared() {
        // Route clearing and calculation events go to RouteEventsListeners, while waypoint,
        // arrival, demo and direction events go to OnRouteEventListeners; the two sets are
        // registered separately.
        for (ValsarenControl.RouteEventsListener l : routeEventsListeners)
            l.onRouteCleared();
    }

    public void OnWaypointPassed() {
        for (ValsarenControl.OnRouteEventListener l : onRouteEventListeners)
            l.onWaypointPassed();
    }

    public void OnArrivalPointReached(boolean value) {
        for (ValsarenControl.OnRouteEventListener l : onRouteEventListeners)
            l.onArrivalPointReached(value);
    }

    public void OnDemoRouteStarted() {
        for (ValsarenControl.OnRouteEventListener l : onRouteEventListeners)
            l.onDemoRouteStarted();
    }

    public void OnDemoRouteFinished() {
        for (ValsarenControl.OnRouteEventListener l : onRouteEventListeners)
            l.onDemoRouteFinished();
    }

    public void OnRouteCalculationStarted(int reason) {
        // The int reason is mapped through RouteCalculationReason.FromInt before dispatch.
        for (ValsarenControl.RouteEventsListener l : routeEventsListeners)
            l.onRouteCalculationStarted(ValsarenControl.RouteCalculationReason.FromInt(reason));
    }

    public void OnRouteCalculationStatusUpdated(int status, int reason, int value, boolean flag, int[] values) {
        // Status and reason are mapped to their enums; value, flag and values pass through
        // unchanged.
        for (ValsarenControl.RouteEventsListener l : routeEventsListeners)
            l.onRouteCalculationStatusUpdated(ValsarenControl.RouteCalculationStatus.FromInt(status),
                    ValsarenControl.RouteCalculationReason.FromInt(reason), value, flag, values);
    }

    public void OnReroutingByTrafficSucceeded(boolean succeeded, int value1, int value2) {
        for (ValsarenControl.RouteEventsListener l : routeEventsListeners)
            l.onReroutingByTrafficSucceeded(succeeded, value1, value2);
    }

    public void OnDirectionUpdated(int directionType, int nextDirectionType, int intParam1, int intParam2,
                                   int intParam3, String text, float floatParam1, float floatParam2,
                                   float floatParam3, long longParam) {
        // Both direction codes are mapped to DirectionType; the remaining parameters pass through
        // unchanged.
        for (ValsarenControl.OnRouteEventListener l : onRouteEventListeners)
            l.onDirectionUpdated(ValsarenControl.DirectionType.FromInt(directionType),
                    ValsarenControl.DirectionType.FromInt(nextDirectionType), intParam1, intParam2, intParam3, text,
                    floatParam1, floatParam2, floatParam3, longParam);
    }

    public void OnNavigationInfoUpdated() {
        // HUD state changes go only to HudEventsListeners.
        for (ValsarenControl.HudEventsListener l : hudEventsListeners)
            l.onNavigationInfoUpdated();
    }

    public void OnIsReroutingChanged(boolean isRerouting) {
        for (ValsarenControl.HudEventsListener l : hudEventsListeners)
            l.onIsReroutingChanged(isRerouting);
    }

    public void OnIsNightModeChanged(boolean isNightMode) {
        for (ValsarenControl.HudEventsListener l : hudEventsListeners)
            l.onIsNightModeChanged(isNightMode);
    }

    public void OnIsGpsEnabledChanged(boolean isGpsEnabled) {
        for (ValsarenControl.HudEventsListener l : hudEventsListeners)
            l.onIsGpsEnabledChanged(isGpsEnabled);
    }

    public void OnCountryIso3CodeChanged(String countryIso3Code) {
        for (ValsarenControl.HudEventsListener l : hudEventsListeners)
            l.onCountryIso3CodeChanged(countryIso3Code);
    }

    public void OnIsSecondaryDisplayConnectedChanged(boolean isConnected) {
        for (ValsarenControl.HudEventsListener l : hudEventsListeners)
            l.onIsSecondaryDisplayConnectedChanged(isConnected);
    }

    public void OnShouldDrawTrafficOnMapChanged(boolean shouldDraw) {
        for (ValsarenControl.HudEventsListener l : hudEventsListeners)
            l.onShouldDrawTrafficOnMapChanged(shouldDraw);
    }

    public void OnDirectionListAvailable() {
        // getDirectionList runs inside the loop, so each listener triggers its own native fetch.
        for (ValsarenControl.OnRouteEventListener l : onRouteEventListeners)
            l.onDirectionListCreated(getDirectionList());
    }

    // ############################## Guidance ##############################

    public ValsarenControl.GuidanceOutput getGuidanceOutput() {
        // The native int is converted with GuidanceOutput.FromInt; setGuidanceOutput converts back
        // with ToInt.
        return GuidanceOutput.FromInt(GetGuidanceOutput());
    }

    @Override
    public void setGuidanceOutput(GuidanceOutput guidanceOutput) {
        SetGuidanceOutput(guidanceOutput.ToInt());
    }

    public native void askTTSVoicesUpdate();

    /*
    вызывается при прочтении текста гида в текстовом режиме
     */
    public void SendPrononceTextEvent(String textForTTS) {
        // With no callback set, the text is dropped.
        if (guidanceEventListener != null) {
            guidanceEventListener.prononceText(textForTTS);
        }
    }

    @Override
    public void setTextGuidanceCallback(ValsarenControl.GuidanceCallback callback) {
        guidanceEventListener = callback;
    }

    @Override
    public native void throwNativeException(String message);

    // ############################## Audio ##############################

    @Override
    public void addAudioEventListener(ValsarenControl.AudioEventListener l) {
        audioEventListeners.add(l);
    }

    @Override
    public void removeAudioEventListener(ValsarenControl.AudioEventListener l) {
        audioEventListeners.remove(l);
    }

    public void OnStartAudioPlaying(boolean isBlocking) {
        // Audio start and finish events carry whether playback is blocking.
        for (ValsarenControl.AudioEventListener l : audioEventListeners)
            l.onStartPlaying(isBlocking);
    }

    public void OnFinishAudioPlaying(boolean isBlocking) {
        for (ValsarenControl.AudioEventListener l : audioEventListeners)
            l.onFinishPlaying(isBlocking);
    }

    // ############################## POI ##############################

    @Override
    public void addPoiEventListener(ValsarenControl.PoiEventListener l) {
        poiEventListeners.add(l);
    }

    @Override
    public void removePoiEventListener(ValsarenControl.PoiEventListener l) {
        poiEventListeners.remove(l);
    }

    public void OnPoiCategoriesUpdated() {
        for (ValsarenControl.PoiEventListener l : poiEventListeners)
            l.onPoiCategoriesUpdated();
    }

    // ############################## GPS ##############################

    private static native void nativeInit();

    private native void SetExternalResourcePath(String path);

    /**
     * Native GPS flag, driven only by setLocationUpdatesEnabled.
     */
    private native void SetGpsEnabled(boolean isEnabled);

    /**
     * Called by iterate; true means messages remain and iterate reposts at once.
     */
    private native boolean processNativeMessages();

    public native void setIsInForeground(boolean aValue) ;


    /**
     * Fed by setLocation, which sends -1 for a missing bearing or speed.
     */
    private native void receivePosition(double lon, double lat, float angle, float speed, float accuracy, long timestamp, double altitude);

    /**
     * Fed by onNmeaReceived one sentence at a time, and only while the engine runs.
     */
    private native void receiveRawPosition(String nmeaString);

    private native void gpsEnabled();

    private native void gpsDisabled();

    private native void gpsFailed();

    private native void setAccelerometerData(float x, float y, float z);

    private native void setCurrentCulture(String name);

    private native void setDeviceName(String name);

    private native void setOsVersion(String version);

    private native void setDisplayFixedOrientationEnabled(boolean isFixed);

    private native void setDisplayOrientation(int orientation);

    private native void setMainDisplayDpi(float dpixDpi, float dpiyDpi);

    public native void setMainWindowSize(int width, int height);

    public native void setMapMode(int mode);

    @Override
    public native void setUrlForTrafficServer(String urlForTrafficServer);

    @Override
    public native void setDownloadedProductsPath(String path);

    @Override
    public native String getDownloadedProductsPath();

    @Override
    public native void setUserDataPath(String path);

    private native void SetScreenDpi(int x, int y);

    private native int GetScreenDpiX();

    private native int GetScreenDpiY();

    public Point getScreenDpi() {
        // Combines the two native DPI axes into a Point; setScreenDpi splits it back into x and y.
        return new Point(GetScreenDpiX(), GetScreenDpiY());
    }

    public void setScreenDpi(Point dpi) {
        SetScreenDpi(dpi.x, dpi.y);
    }

    private native void setBundleId(String bundleId);

    @Override
    public native void setApplicationVendorId(String vendor_id);

    private native void setApplicationVersion(String bundle, String build);

    /**
     * Set in the constructor and cleared by passing null in destroy.
     */
    private native void setNavigationSystemObject(Object navigationSystem);

    private native void setConnectivityManager(Object connectivityManager);

    /**
     * Called by startApplication; stopThreadModel undoes it in destroy and before a restart.
     */
    private native void startThreadModel(String apiKey);

    private native void onVolumeChanged(float level);

    public native void setJavaThreadName();

    @Override
    public native int getRoutesCount();

    @Override
    public native MapCoord[] getRoutePolyline(int routeIndex);

    @Override
    public native int getCurrentRouteIndex();

    @Override
    public native void selectRoute(int routeIndex);

    @Override
    public native void applyRoute(int routeIndex);

    public native boolean isDrawAlternativeRoutesEnabled();

    @Override
    public native void setDrawAlternativeRoutesEnabled(boolean enable);

    @Override
    public native MapRectangle getAlternativeRouteBounds(int index);

    public native void redraw();

    @Override
    public native void reloadColorScheme();

    @Override
    public native void setDrawRouteEnabled(boolean enable);

    @Override
    public native void setSnappingDebugEnabled(boolean isEnabled);

    @Override
    public native boolean isSnappingDebugEnabled();

    @Override
    public native void setGpsFilterEnabled(boolean isEnabled);

    @Override
    public native boolean isGpsFilterEnabled();

    @Override
    public native void saveCurrentTrack();

    @Override
    public native void startDemoRoute();

    @Override
    public native void stopDemoRoute();

    @Override
    public native boolean isDemoRouteActive();

    @Override
    public native void skipRoute();

    @Override
    public native void clearAlternativeRoutes();

    @Override
    public native boolean isDrivingBuddyEnabled();

    @Override
    public native void setSkipRouteByTrafficTime(float val);

    @Override
    public native void setSkipRouteByTrafficLength(float val);


    @Override
    public native boolean isOfflineTrackingEnabled();

    @Override
    public native void setOfflineTrackingEnabled(boolean enabled);

    private void setUpProxySelector() {
        ProxySelector.setDefault(new ProxySelector() {
            private ArrayList<Proxy> noProxyList = new ArrayList<>();
            private ArrayList<Proxy> offlineModeProxyList = new ArrayList<>();

            {
                noProxyList.add(Proxy.NO_PROXY);
                offlineModeProxyList.add(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 0)));
                offlineModeProxyList.add(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 0)));
            }

            @Override
            public List<Proxy> select(URI uri) {
                return isOfflineMode ? offlineModeProxyList : noProxyList;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Override
    public void setLocation(Location loc) {
        // A missing bearing or speed is sent as -1; accuracy, time in ms and altitude pass as the
        // Location gives them. The position then counts toward GPS status through
        // onPositionReceived.
        Logger.LogI("[GPS] setLocation " + loc.toString());
        receivePosition(
                loc.getLongitude(), loc.getLatitude(),
                loc.hasBearing() ? loc.getBearing() : -1,
                loc.hasSpeed() ? loc.getSpeed() : -1,
                loc.getAccuracy(),
                loc.getTime(), loc.getAltitude());

        onPositionReceived();
    }

    @Override
    public void setLocationUpdatesEnabled(boolean enabled) {
        Logger.LogI("[GPS] setLocationUpdatesEnabled: " + enabled);
        // Acts only on a change. The native flag follows the new value, and enabling starts the
        // provider if it exists and is not already running.
        if (locationUpdatesEnabled != enabled) {
            locationUpdatesEnabled = enabled;
            SetGpsEnabled(enabled);
            if (locationUpdatesEnabled && locationProvider != null && !locationProvider.areLocationUpdatesStarted())
                locationProvider.startLocationUpdates();
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        // Ignored after destroy and in NMEA mode, where onNmeaReceived supplies positions. Before
        // the engine runs, the fix is not sent to native code but still counts toward GPS status.
        if (getInstance() == null) {
            Logger.LogW("[GPS] onLocationUpdated: instance is null");
            return;
        }

        if (nmeaEnabled)
            return;

        if (applicationIsRunning)
            setLocation(location);
        else
            onPositionReceived();
    }

    @Override
    public void onNmeaReceived(long timestamp, String data) {
        // Ignored after destroy. Each raw sentence goes to native code only while the engine runs,
        // and each sentence, not each fix, counts as a received position for status purposes.
        if (getInstance() == null) {
            Logger.LogW("[GPS] onNmeaReceived: instance is null");
            return;
        }

        Logger.LogI("[GPS] onNmeaReceived, data: " + data);
        if (applicationIsRunning)
            receiveRawPosition(data);

        onPositionReceived();
    }

    // Была получена любая позиция
    private void onPositionReceived() {
        Logger.LogI("[GPS] onPositionReceived, gpsStatus: " + gpsStatus);
        // Positions are ignored while Off, and the timestamp is not updated then either.
        if (gpsStatus == ValsarenControl.GpsStatus.Off)
            return;

        long currentTime = System.currentTimeMillis();
        // Within 2000 ms of the previous position, the 5000 ms loss timer is re-armed and, while
        // NoSignal, the counter rises; a later position resets it. After a fresh start the first
        // position only primes the timestamp, so at one fix per second the status turns On at the
        // sixth fix.
        if (currentTime - lastGpsUpdateTimeMillis < 2000) {
            if (handler != null)
                handler.removeCallbacks(gpsSignalLostRunnable);

            if (gpsStatus == ValsarenControl.GpsStatus.NoSignal) {
                consecutiveGoodPositionsCount++;
                if (consecutiveGoodPositionsCount >= MIN_GPS_POSITIONS_COUNT)
                    setGpsStatus(ValsarenControl.GpsStatus.On);
            }

            // Re-armed after setGpsStatus, which cancels the timer, so the loss check stays active
            // after switching to On.
            if (handler != null)
                handler.postDelayed(gpsSignalLostRunnable, GPS_SIGNAL_LOSS_TIME_IN_MSEC);
        } else {
            Logger.LogI("[GPS] GPS position came too late");
            consecutiveGoodPositionsCount = 0;
        }
        lastGpsUpdateTimeMillis = currentTime;
    }

    @Override
    public void onLocationProviderEnabled() {
        Logger.LogI("[GPS] onLocationProviderEnabled");
        // Re-enabling moves Off to NoSignal and keeps any other status.
        if (gpsStatus == ValsarenControl.GpsStatus.Off)
            setGpsStatus(ValsarenControl.GpsStatus.NoSignal);
        gpsEnabled();
    }

    @Override
    public void onLocationProviderDisabled() {
        Logger.LogI("[GPS] onLocationProviderDisabled");
        setGpsStatus(ValsarenControl.GpsStatus.Off);
        gpsDisabled();
    }

    @Override
    public void onLocationProviderFailed() {
        Logger.LogI("[GPS] onLocationProviderFailed");
        // Failure and disabling both report Off but notify native code through different methods.
        setGpsStatus(ValsarenControl.GpsStatus.Off);
        gpsFailed();
    }

    private void setGpsStatus(ValsarenControl.GpsStatus status) {
        // Does nothing when the status is unchanged, so listeners hear only real transitions.
        // Every change resets the counter and cancels the loss timer.
        if (status == gpsStatus)
            return;

        gpsStatus = status;
        consecutiveGoodPositionsCount = 0;
        if (handler != null)
            handler.removeCallbacks(gpsSignalLostRunnable);
        for (ValsarenControl.GpsStatusListener l : gpsStatusListeners)
            l.onGpsStatusChanged(gpsStatus);
    }

    @Override
    public void addGpsStatusListener(ValsarenControl.GpsStatusListener l) {
        gpsStatusListeners.add(l);
    }

    @Override
    public void removeGpsStatusListener(ValsarenControl.GpsStatusListener l) {
        gpsStatusListeners.remove(l);
    }

    @Override
    public ValsarenControl.GpsStatus getGpsStatus() {
        return gpsStatus;
    }

    private void OnPositionReceived(double latitude, double longitude, float bearing, float speed, long timeSec,
                                    float accuracy, float altitude) {
        // Time arrives in seconds and is stored in milliseconds, so 12 s becomes 12000 ms. Data is
        // ignored until the control is initialized, and the snapped position is read back at the
        // same moment so listeners get both together.
        Logger.LogI(String.format("OnPositionReceived: (%s, %s), isControlInitialized: %s", latitude, longitude,
                isControlInitialized));
        if (isControlInitialized) {
            gpsPosition = new Location("gps");
            gpsPosition.setLatitude(latitude);
            gpsPosition.setLongitude(longitude);
            gpsPosition.setBearing(bearing);
            gpsPosition.setSpeed(speed);
            gpsPosition.setTime(timeSec * 1000);
            gpsPosition.setAccuracy(accuracy);
            gpsPosition.setAltitude(altitude);
            snappedPosition = getCurrentPosition();
            for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
                l.onGpsPositionReceived(gpsPosition, snappedPosition);
        }
    }

    /**
     * Once started, a provider in the new mode replaces the stopped one and GPS is cycled. It is
     * switched off only if it was meant to be on, then always switched on.
     */
    @Override
    public void setNmeaEnabled(boolean enabled) {
        Logger.LogI("[GPS] setNmeaEnabled " + String.valueOf(enabled));
        // Before start only the flag changes, and start may still replace it from meta-data. After
        // start the old provider is stopped first, through disableGps (which also reports Off)
        // when GPS was wanted.
        if (nmeaEnabled != enabled) {
            nmeaEnabled = enabled;
            if (isSdkStarted) {
                if (gpsShouldBeEnabled)
                    disableGps();
                else
                    locationProvider.stopLocationUpdates();
                locationProvider = createLocationProvider(currentLocationProviderType);
                locationProvider.registerLocationHandler(this);
                enableGps();
            }
        }
    }

    @Override
    public boolean isNmeaEnabled() {
        return nmeaEnabled;
    }

    /**
     * Pixel buffer and its size in pixels; bitmapToRgbaBytes fills it with width * height
     * four-byte RGBA pixels. The fields are private, yet NavigationSystem reads them directly,
     * which Java permits for a nested class.
     */
    public static class ImageData {
        public ImageData(ByteBuffer pixels, int width, int height) {
            this.pixels = pixels;
            this.width = width;
            this.height = height;
        }

        private ByteBuffer pixels;
        private int width;
        private int height;
    }

    // Преобразует изображение в массив пикселей RGBA (по 8 бит на канал)
    @Nullable
    public static ImageData drawableToRgbaBytes(Drawable drawable) {
        // Passes no cancel flag, so the result is null only if a flag is set, which this overload
        // cannot do.
        return drawableToRgbaBytes(drawable, null);
    }

    @Nullable
    public static ImageData drawableToRgbaBytes(Drawable drawable, @Nullable AtomicBoolean isCanceled) {
        // Renders at the drawable's intrinsic size into a new ARGB_8888 bitmap. Drawables without
        // a positive intrinsic size, such as a ColorDrawable reporting -1, are rejected.
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0)
            throw new IllegalArgumentException("The intrinsic width and height of the image must be positive");

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmapToRgbaBytes(bitmap, isCanceled);
    }

    @Nullable
    public static ImageData bitmapToRgbaBytes(Bitmap bitmap, @Nullable AtomicBoolean isCanceled) {
        // Reads all pixels as packed ARGB ints, then writes each one as RGBA into a direct buffer.
        // ByteBuffer is big-endian by default, so putInt stores the high byte first.
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int byteCount = Util.getBitmapByteCount(bitmap);
        final int[] intArray = new int[byteCount / 4];
        bitmap.getPixels(intArray, 0, width, 0, 0, width, height);
        final ByteBuffer outPixels = ByteBuffer.allocateDirect(byteCount);

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // The flag is checked before every pixel; cancelling returns null and drops the
                // partly filled buffer.
                if (isCanceled != null && isCanceled.get())
                    return null;

                // Row-major index: pixel (x, y) sits at y * width + x.
                final int pixel = intArray[y * width + x];
                final int alpha = (pixel >> 24) & 0xFF;
                // Shifting left by 8 drops alpha from the top byte and moves RGB up, and alpha
                // goes into the low byte. For example, 0x80FF2010 becomes 0xFF201080 and is stored
                // as bytes FF 20 10 80, that is R, G, B, A.
                outPixels.putInt((pixel << 8) | (alpha & 0xFF));
            }
        }

        return new ImageData(outPixels, width, height);
    }

    // ############################## MapControl ##############################

    private native float GetMapControlZoom();

    @Override
    public float getMapZoom() {
        return GetMapControlZoom();
    }

    @Override
    public void setMapZoom(float zoom) {
        SetMapControlZoom(zoom);
    }

    @Override
    public void setMapZoomAroundPoint(float a_zoom, Point ptOnScreen) {
        SetMapControlZoomAroundPoint(a_zoom, ptOnScreen.x, ptOnScreen.y);
    }

    private native int GetMapControlDetailLevel();

    @Override
    public int getMapDetailLevel() {
        return GetMapControlDetailLevel();
    }

    @Override
    public void setMapRotationAroundPoint(float rotationAroundLookingDirection, Point ptOnScreen) {
        SetMapControlRotationAroundPoint(rotationAroundLookingDirection, ptOnScreen.x, ptOnScreen.y);
    }

    private native float GetMapControlRotation();

    @Override
    public float getMapRotation() {
        return GetMapControlRotation();
    }

    @Override
    public void setMapRotation(float aRotation) {
        SetMapControlRotation(aRotation);
    }

    private native boolean IsMapControlViewMode3D();

    @Override
    public boolean isMapViewMode3D() {
        return IsMapControlViewMode3D();
    }

    @Override
    public void setMapViewMode3D(boolean is3d) {
        SetMapControlViewMode3D(is3d);
    }

    private native boolean IsMapCurrentlyIn3D();

    @Override
    public boolean isMapCurrentlyIn3D() {
        return IsMapCurrentlyIn3D();
    }

    private native float GetMapControlPitch();

    public float getMapPitch() {
        return GetMapControlPitch();
    }

    public void setMapPitch(float aPitch) {
        SetMapControlPitch(aPitch);
    }

    @Override
    public MapCoord getMapCenter() {
        return (MapCoord) GetMapControlCenter();
    }

    @Override
    public void setMapCenter(MapCoord aCoord) {
        setMapCenter(aCoord, true);
    }

    public void setMapCenter(MapCoord aCoord, boolean willTurnOffSnapToGps) {
        // By default snapping to GPS is turned off before the centre moves; pass false to keep it.
        if (willTurnOffSnapToGps)
            SetSnapToGps(false);
        SetMapControlCenter(aCoord.lon, aCoord.lat);
    }

    @Override
    public MapCoord screenPointToMapCoord(Point screenPoint) {
        return (MapCoord) GetPositionOnMap(screenPoint.x, screenPoint.y);
    }


    private native Object GetPositionOnMap(float x, float y);

    @Override
    public Point mapCoordToScreenPoint(MapCoord mapCoord) {
        return (Point) GetPositionOnScreen(mapCoord.lon, mapCoord.lat);
    }


    @Override
    public native void makeScreenshot(ScreenshotCallback callback);

    private native Object GetPositionOnScreen(double aX, double aY);

    private native float GetMinZoomLevel();

    private native float GetMaxZoomLevel();

    public float getMinZoomLevel() {
        return GetMinZoomLevel();
    }

    public float getMaxZoomLevel() {
        return GetMaxZoomLevel();
    }

    @Override
    public void setMapState(float zoom, float rotation, MapCoord center, float pitch) {
        SetMapState(zoom, rotation, center.lon, center.lat, pitch);
    }

    public void addCameraMovementListener(CameraMovementListener listener) {
        // Native code hears only the empty-to-one and one-to-empty transitions. A duplicate add
        // returns false from the set and changes nothing, as does removing an unknown listener.
        if (cameraMovementListeners.add(listener) && cameraMovementListeners.size() == 1)
            SetHasCameraMovementListener(true);
    }

    public void removeCameraMovementListener(CameraMovementListener listener) {
        if (cameraMovementListeners.remove(listener) && cameraMovementListeners.isEmpty())
            SetHasCameraMovementListener(false);
    }

    private native void SetHasCameraMovementListener(boolean hasCameraMovementListener);

    private void OnMapCameraMoved(int type) {
        for (CameraMovementListener l : cameraMovementListeners) {
            l.onMapCameraMoved(type);
        }
    }

    public native void initializeOpenGL();

    @Override
    public native MapCoord getRouteMarkerLocationOnTheRestOfTheRoute();

    private native Object GetMapControlGpsPosition();

    @Nullable
    public Location getLastKnownGpsPosition() {
        // Asks the provider directly, so start must have created it and destroy must not have
        // nulled it.
        return locationProvider.getLastKnownLocation();
    }

    /**
     * Возвращает позицию gps. Обновляется каждый раз на нативной стороне.
     */
    public @Nullable Location getCurrentGpsPosition() {
        return gpsPosition;
    }

    /**
     * Возвращает экстраполированную позицию. Обновляется каждый раз на нативной стороне.
     */
    public @Nullable MapCoord getExtrapolatedPosition() {
        return extrapolatedPosition;
    }

    /**
     * Возвращает сглаженную позицию. Обновляется каждый раз на нативной стороне.
     */
    public @Nullable MapCoord getSnappedPosition() {
        return snappedPosition;
    }

    private native Object GetCurrentPosition();

    @Override
    public MapCoord getCurrentPosition() {
        return (MapCoord) GetCurrentPosition();
    }

    private native Object GetMapControlCenter();

    private native Object SnapPositionToRoad(double longitude, double latitude, float heading, float speed, int snappingType);

    @Override
    public SnappingResult snapPositionToRoad(MapCoord coord, float heading, float speed, SnappingType type) {
        // SnappingType is converted with ToInt, and the untyped native result is cast to
        // SnappingResult.
        return (SnappingResult) SnapPositionToRoad(coord.lon, coord.lat, heading, speed, type.ToInt());
    }

    private native boolean IsMapViewSnappedToGps();

    @Override
    public boolean isMapViewSnappedToGps() {
        return IsMapViewSnappedToGps();
    }

    private native boolean GetPanningGestureEnabled();

    public boolean getPanningGestureEnabled() {
        return GetPanningGestureEnabled();
    }

    private native void SetPanningGestureEnabled(boolean panningGestureEnabled);

    public void setPanningGestureEnabled(boolean panningGestureEnabled) {
        SetPanningGestureEnabled(panningGestureEnabled);
    }

    private native boolean GetRotationGestureEnabled();

    public boolean getRotationGestureEnabled() {
        return GetRotationGestureEnabled();
    }

    private native void SetRotationGestureEnabled(boolean rotationGestureEnabled);

    public void setRotationGestureEnabled(boolean rotationGestureEnabled) {
        SetRotationGestureEnabled(rotationGestureEnabled);
    }

    private native boolean GetZoomGestureEnabled();

    public boolean getZoomGestureEnabled() {
        return GetZoomGestureEnabled();
    }

    private native void SetZoomGestureEnabled(boolean zoomGestureEnabled);

    public void setZoomGestureEnabled(boolean zoomGestureEnabled) {
        SetZoomGestureEnabled(zoomGestureEnabled);
    }

    private native boolean GetTiltGestureEnabled();

    public boolean getTiltGestureEnabled() {
        return GetTiltGestureEnabled();
    }

    private native void SetTiltGestureEnabled(boolean tiltGestureEnabled);

    public void setTiltGestureEnabled(boolean tiltGestureEnabled) {
        // Tilt is the only gesture flag also applied to MapView on the Java side, so it changes in
        // both places together.
        mapView.SetTiltGestureEnabled(tiltGestureEnabled);
        SetTiltGestureEnabled(tiltGestureEnabled);
    }

    private native boolean GetZoomOnTwoFingerTapEnabled();

    public boolean getZoomOnTwoFingerTapEnabled() {
        return GetZoomOnTwoFingerTapEnabled();
    }

    private native void SetZoomOnTwoFingerTapEnabled(boolean zoomOnTwoFingerTapEnabled);

    public void setZoomOnTwoFingerTapEnabled(boolean zoomOnTwoFingerTapEnabled) {
        SetZoomOnTwoFingerTapEnabled(zoomOnTwoFingerTapEnabled);
    }

    private native boolean GetZoomOnDoubleTapEnabled();

    public boolean getZoomOnDoubleTapEnabled() {
        return GetZoomOnDoubleTapEnabled();
    }

    private native void SetZoomOnDoubleTapEnabled(boolean zoomOnDoubleTapEnabled);

    public void setZoomOnDoubleTapEnabled(boolean zoomOnDoubleTapEnabled) {
        SetZoomOnDoubleTapEnabled(zoomOnDoubleTapEnabled);
    }

    @Override
    public boolean isCountryMapLoaded(String aCountry, String aState) {
        // A null state is passed as an empty string.
        return IsCountryMapLoaded(aCountry, aState == null ? "" : aState);
    }

    private native boolean IsCountryMapLoaded(String aCountry, String aState);

    private native void StartAddressLookup(Object addressLookupCallbackHandler, String freeText, double longitude,
                                           double latitude, String preferredLanguage);

    private native void StartPoiLookup(Object poiLookupCallbackHandler, String searchQuery, int[] poiCategories,
                                       double longitude, double latitude, double distance, int limit);

    private native void GetFullPoiInfo(Object poiItem, Object fullPoiInfoCallbackHandler);

    private native void ReverseLookup(Object reverseLookupCallbackHandler, double longitude, double latitude);

    private native Object GetCountryIso3Code(double longitude, double latitude);

    private native Object GetAddressAtLocation(double longitude, double latitude);

    public native Object GetNearestPoiItemAtPoint(int x, int y);

    private native Object GetPoiItemsAtScreenPosition(int x, int y);

    private native Object GetPoiItemsAtLocation(double longitude, double latitude, double radius);

    /**
     * Is country traffic right-handed
     *
     * @param aCountry ISO3
     */
    private native boolean IsRightHandTraffic(String aCountry);

    private native int GetCountrySpeedUnits(String aCountry);

    private native int GetCountryDistanceUnits(String aCountry);

    private native void SetCurrentPosition(double longitude, double latitude);

    @Override
    public void setCurrentPosition(MapCoord coord) {
        SetCurrentPosition(coord.lon, coord.lat);
    }

    private native NavigationInfo GetNavigationInfo();

    @Override
    public NavigationInfo getNavigationInfo() {
        return GetNavigationInfo();
    }

    public void OnPositionChanged(double longitude, double latitude) {
        // Stores the extrapolated position read by getExtrapolatedPosition and sends the same
        // object to every listener.
        extrapolatedPosition = new MapCoord(longitude, latitude);
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onExtrapolatedPositionChanged(extrapolatedPosition);
    }

    // возвращает список маневров маршрута
    private native Object GetRouteDirectionList();

    private native void SetMapControlZoom(float zoom);

    private native void SetMapControlZoomAroundPoint(float zoom, float x, float y);

    private native void SetMapControlCenter(double longitude, double latitude);

    private native void SetMapControlViewMode3D(boolean enabled);

    private native void SetMapState(float zoom, float rotationX, double longitude, double latitude, float rotationY);

    private native void SetMapControlRotation(float rotation);

    private native void SetMapControlRotationAroundPoint(float rotation, float x, float y);

    private native void SetMapControlPitch(float pitch);

    private native Object GetRouteNumberScheme(int schemeType);

    @Override
    public void cancelRouteCalculation() {
        CancelRouteCalculation();
    }

    private native void CancelRouteCalculation();

    private native int GetRouteCalculationStatus();

    private native Object GetRouteInfo(int routeIndex);

    private native int GetGuidanceOutput();

    private native void SetGuidanceOutput(int guidanceOutput);

    @Override
    public void addRouteEventsListener(ValsarenControl.RouteEventsListener l) {
        routeEventsListeners.add(l);
    }

    @Override
    public void removeRouteEventsListener(ValsarenControl.RouteEventsListener l) {
        routeEventsListeners.remove(l);
    }


    // ############################## MapControl ##############################

    @Override
    public native void clearMapCacheOnDisk();

    // ############################## NotificationManager ##############################

    @Override
    public void addNotificationManagerEventListener(ValsarenControl.NotificationManagerEventListener l) {
        notificationManagerEventListeners.add(l);
    }

    @Override
    public void removeNotificationManagerEventListener(ValsarenControl.NotificationManagerEventListener l) {
        notificationManagerEventListeners.remove(l);
    }

    public void NotificationManagerOnNewSafetyCameraAlert(float distance, int cameraType) {
        for (ValsarenControl.NotificationManagerEventListener l : notificationManagerEventListeners)
            l.onNewSafetyCameraAlert(distance, ValsarenControl.SafetyCameraType.FromInt(cameraType));
    }

    public void NotificationManagerOnCloseSafetyCameraAlert() {
        for (ValsarenControl.NotificationManagerEventListener l : notificationManagerEventListeners)
            l.onCloseSafetyCameraAlert();
    }

    // ############################## ObjectsAheadDetector ##############################

    @Override
    public void addObjectsAheadDetectorEventListener(ValsarenControl.ObjectsAheadDetectorEventListener l) {
        objectsAheadDetectorEventListeners.add(l);
    }

    @Override
    public void removeObjectsAheadDetectorEventListener(ValsarenControl.ObjectsAheadDetectorEventListener l) {
        objectsAheadDetectorEventListeners.remove(l);
    }

    public void ObjectsAheadDetectorOnObstacleDetected(String obstacle, float distance) {
        for (ValsarenControl.ObjectsAheadDetectorEventListener l : objectsAheadDetectorEventListeners)
            l.onObstacleAhead(obstacle, distance);
    }

    void ObjectsAheadDetectorOnObstaclePassed() {
        for (ValsarenControl.ObjectsAheadDetectorEventListener l : objectsAheadDetectorEventListeners)
            l.onObstaclePassed();
    }

    // ############################## Control ##############################

    public float getBatteryLevel() {
        // Fraction of charge from the sticky battery broadcast: level 45 at scale 100 gives 0.45.
        // Any exception is logged and gives -1.
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = getContext().registerReceiver(null, ifilter);

            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            return (float) level / scale;
        } catch (Exception ie) {
            Logger.OnException(ie);
            return -1;
        }
    }

    public void switchToLowPowerMode() {
        Logger.LogI("switchToLowPowerMode() called");
        switchPowerMode(true);
    }

    public void switchToHighPowerMode() {
        Logger.LogI("switchToHighPowerMode() called");
        switchPowerMode(false);
    }

    private void switchPowerMode(boolean isLowPowerMode) {
        Logger.LogI("switchEnergyMode() called, lowPower: " + isLowPowerMode);
        // Low power turns GPS off through disableGps; high power calls enableGps(false), which
        // turns GPS on regardless of its argument.
        if (isLowPowerMode)
            disableGps();
        else
            enableGps(false);
    }

    public static Locale buildLocale(String locale) {
        // Locale has following format:
        // [language code]-[country code]-[variant code]
        // All tags are optional

        final String[] tags = locale.split("-");
        // Tags fill language, country and variant in order, and tags after the third are ignored.
        // For example, "pt-BR" gives language pt, country BR and an empty variant.
        final String language = tags.length >= 1 ? tags[0] : "";
        final String country = tags.length >= 2 ? tags[1] : "";
        final String variant = tags.length >= 3 ? tags[2] : "";

        return new Locale(language, country, variant);
    }

    public static String toTitleCase(String str) {
        // Title-cases the first character after each space character and leaves every other
        // character as it is, so "new york city" becomes "New York City".
        StringBuilder result = new StringBuilder();
        boolean shouldUpperCase = true;
        for (char s : str.toCharArray()) {
            if (Character.isSpaceChar(s))
                shouldUpperCase = true;
            else if (shouldUpperCase) {
                s = Character.toTitleCase(s);
                shouldUpperCase = false;
            }
            result.append(s);
        }
        return result.toString();
    }

    public static boolean areLocalesEqual(Locale locale1, Locale locale2) {
        // Compares three-letter language and country codes plus the variant, so locales built with
        // two-letter and three-letter codes for the same language compare equal. getISO3Language
        // and getISO3Country throw MissingResourceException for codes with no three-letter form.
        return locale1.getISO3Language().equals(locale2.getISO3Language()) &&
                locale1.getISO3Country().equals(locale2.getISO3Country()) &&
                locale1.getVariant().equals(locale2.getVariant());
    }

    // ############################## Share my ride ##############################

    @Override
    public void shareMyRide(int rideId, String userId, boolean isMyRide, int pointsCount, MapCoord[] track,
                            ShareMyRideListener listener) {
        // A null listener is rejected before native code is called.
        if (listener == null)
            throw new ValsarenException("Share my ride listener is null!");
        nativeShareMyRide(rideId, userId, isMyRide, pointsCount, track, listener);
    }

    // ############################## Speed cameras ##############################

    @Override
    public native NearPoiItemAlerter getSpeedCameraAlerter();

    @Override
    public native double getDistanceToSafetyCameraAlert();

    // ############################## Network ##############################

    public void registerNetwork(Network network) {
        // Kept so destroy can unregister the receiver with the same context.
        this.network = network;
        this.network.registerReceiver(getContext());
    }

    public long getInitialUidRxBytes() {
        return initialUidRxBytes;
    }

    public long getInitialUidTxBytes() {
        return initialUidTxBytes;
    }

    private Network network;

    // ############################## Life cycle ##############################

    @Override
    public void addControlEventListener(ValsarenControl.ControlEventListener l) {
        controlEventListeners.add(l);
    }

    @Override
    public void removeControlEventListener(ValsarenControl.ControlEventListener l) {
        controlEventListeners.remove(l);
    }

    public void OnControlInitialized() {
        // Restores the foreground flag, turns tilt off on the Java and native sides, then notifies
        // listeners over a copy so they may add or remove listeners in the callback.
        // isControlInitialized is set only after they return, so inside onControlInitialized it is
        // still false.
        if (activityState == ActivityState.FOREGROUND)
            setIsInForeground(true);
        setTiltGestureEnabled(false);

        for (ValsarenControl.ControlEventListener l : new ArrayList<>(controlEventListeners))
            l.onControlInitialized();

        isControlInitialized = true;
    }

    private void OnSdkSettingsUpdated() {
        for (ValsarenControl.ControlEventListener l : controlEventListeners)
            l.onSettingsUpdated();
    }

    @Override
    public native boolean isRouteCreated();

    // ############################## ValsarenControl ##############################

    @Override
    public void addRenderingCompletedListener(ValsarenControl.RenderingCompletedListener l) {
        // Every add sets the native flag to true; removal recomputes it from whether any listener
        // is left.
        renderingCompletedListeners.add(l);
        SetHasRenderingCompletedListener(true);
    }

    @Override
    public void removeRenderingCompletedListener(ValsarenControl.RenderingCompletedListener l) {
        renderingCompletedListeners.remove(l);
        SetHasRenderingCompletedListener(!renderingCompletedListeners.isEmpty());
    }

    private native void SetHasRenderingCompletedListener(boolean hasListener);

    private void OnRenderingCompleted() {
        for (ValsarenControl.RenderingCompletedListener l : renderingCompletedListeners) {
            l.onRenderingCompleted();
        }
    }

    public native void onSurfaceCreated(Object surfaceTexture);

    public native void onSurfaceDestroyed();

    public native void onPauseHandler();

    public native void onResumeHandler();

    private native void SetTrafficJamOnRouteEventListener(boolean hasListener);

    private native void SetTrafficJamOnRouteBitmapSize(int width, int height, int density);

    public void OnTrafficJamBitmapCreated(int[] pixels, int width, int height) {
        // Builds one ARGB_8888 bitmap from the packed pixels and hands the same instance to every
        // listener.
        Bitmap bmp = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        for (ValsarenControl.TrafficJamOnRouteEventListener l : trafficJamOnRouteEventListeners) {
            l.onBitmapUpdated(bmp);
        }
    }

    @Override
    public void addTrafficJamOnRouteEventListener(ValsarenControl.TrafficJamOnRouteEventListener listener) {
        // Same pattern as rendering listeners: adding always switches the native flag on, and
        // removal switches it off only when the set is empty.
        trafficJamOnRouteEventListeners.add(listener);
        SetTrafficJamOnRouteEventListener(true);
    }

    @Override
    public void removeTrafficJamOnRouteEventListener(ValsarenControl.TrafficJamOnRouteEventListener listener) {
        trafficJamOnRouteEventListeners.remove(listener);
        SetTrafficJamOnRouteEventListener(!trafficJamOnRouteEventListeners.isEmpty());
    }

    @Override
    public void setTrafficJamOnRouteBitmapSize(int width, int height, int density) {
        SetTrafficJamOnRouteBitmapSize(width, height, density);
    }

    private void MapControlOnZoomingStarted() {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onZoomingStarted();
    }

    private void MapControlOnZoomingStopped(float zoom) {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onZoomingStopped(zoom);
    }

    private void MapControlOnZoomingIteration(float zoom) {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onZoomingIteration(zoom);
    }

    private void MapControlOnRotatingStarted() {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onRotatingStarted();
    }

    private void MapControlOnRotatingEnded(float degree) {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onRotatingStopped(degree);
    }

    private void MapControlOnRotatingIteration(float degree) {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onRotatingIteration(degree);
    }

    private void MapControlOnDraggingStarted() {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onMovingStarted();
    }

    private void MapControlOnDraggingFinished(double longitude, double latitude) {
        // Drag end and each move deliver the map coordinate wrapped in a new MapCoord.
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onMovingStopped(new MapCoord(longitude, latitude));
    }

    private void MapControlMapMoved(double longitude, double latitude) {
        for (ValsarenControl.MapControlEventListener l : mapControlEventListeners)
            l.onMovingIteration(new MapCoord(longitude, latitude));
    }

    @Override
    public void addMapControlEventListener(ValsarenControl.MapControlEventListener l) {
        mapControlEventListeners.add(l);
    }

    @Override
    public void removeMapControlEventListener(ValsarenControl.MapControlEventListener l) {
        mapControlEventListeners.remove(l);
    }

    @Override
    public void startAddressLookup(AddressLookupCallback callback, String address, MapCoord location) {
        if (callback == null)
            throw new ValsarenException("Address lookup callback is null!");
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Preferred language comes from the default locale: language "en" with country "US" gives
        // "en-US", and with no country just "en".
        String preferredLanguage = !TextUtils.isEmpty(country) ? language + "-" + country : language;
        StartAddressLookup(callback, address, location.lon, location.lat, preferredLanguage);
    }

    @Override
    public void startPoiLookup(PoiLookupCallback callback, String query, int[] categoryIds,
                               MapCoord location, double radius, int limit) {
        if (callback == null)
            throw new ValsarenException("POI lookup callback is null!");
        StartPoiLookup(callback, query, categoryIds, location.lon, location.lat, radius, limit);
    }

    @Override
    public void getFullPoiInfo(PoiItem poiItem, FullPoiInfoCallback callback) {
        if (callback == null)
            throw new ValsarenException("Full POI info callback is null!");
        GetFullPoiInfo(poiItem, callback);
    }

    @Override
    public void startReverseLookup(ReverseLookupCallback callback, MapCoord location) {
        if (callback == null)
            throw new ValsarenException("Reverse lookup callback is null!");
        ReverseLookup(callback, location.lon, location.lat);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Pair<String, String> getCountryAndStateCode(MapCoord location) {
        // Native code returns the country ISO3 code and state code as a Pair in an Object. The
        // cast is unchecked, so wrong element types would fail only where the strings are used.
        return (Pair<String, String>) GetCountryIso3Code(location.lon, location.lat);
    }

    @Override
    public Address getAddressAtLocation(MapCoord location) {
        return (Address) GetAddressAtLocation(location.lon, location.lat);
    }

    @Override
    public PoiItemsArray getPoiItemsAtScreenPosition(Point screenPosition) {
        return (PoiItemsArray) GetPoiItemsAtScreenPosition(screenPosition.x, screenPosition.y);
    }

    @Override
    public PoiItemsArray getPoiItemsAtLocation(MapCoord location, double radius) {
        return (PoiItemsArray) GetPoiItemsAtLocation(location.lon, location.lat, radius);
    }

    @Override
    public CountryInfo getCountryInfo(String country) {
        // Builds CountryInfo from three native lookups on the same ISO3 code.
        return new CountryInfo(country, CountrySpeedUnits.FromInt(GetCountrySpeedUnits(country)),
                CountryDistanceUnits.FromInt(GetCountryDistanceUnits(country)), IsRightHandTraffic(country));
    }

    @Override
    public CountryInfo getCountryInfo(MapCoord location) {
        Pair<String, String> countryAndState = getCountryAndStateCode(location);
        // An empty country code at the location gives a default CountryInfo instead of a lookup.
        return !countryAndState.first.isEmpty() ? getCountryInfo(countryAndState.first) : new CountryInfo();
    }

    @Override
    public void fitBounds(MapRectangle bounds, Rect margin, boolean withAnimation, float maxZoom,
                          MapAnimationFinishedListener animationFinishedListener) {
        // The margin Rect is unpacked as screen padding in the order left, top, right, bottom.
        FitBounds(bounds.minLon, bounds.minLat, bounds.maxLon, bounds.maxLat, margin.left, margin.top,
                margin.right, margin.bottom, withAnimation, maxZoom, animationFinishedListener);
    }

    @Override
    public void setSnapToGps(boolean snapToGps) {
        SetSnapToGps(snapToGps);
    }

    @Override
    public RouteInfo getRouteInfo(int routeIndex) {
        return (RouteInfo) GetRouteInfo(routeIndex);
    }

    @Override
    public DirectionList getDirectionList() {
        return (DirectionList) GetRouteDirectionList();
    }

    public native void MapControlStartZooming(float x, float y, float zoom, double timestamp);

    public native void MapControlUpdateZooming(float x, float y, float zoom, double timestamp);

    public native void MapControlStopZooming(float x, float y, float zoom, double timestamp);

    public native void MapControlStartTwoTouchesPan(float x, float y, double timestamp);

    public native void MapControlUpdateTwoTouchesPan(float x, float y, double timestamp);

    public native void MapControlStopTwoTouchesPan(float x, float y, double timestamp);

    public native void MapControlStartRotation(float x, float y, float rotationCos, double timestamp);

    public native void MapControlUpdateRotation(float x, float y, float rotationCos, double timestamp);

    public native void MapControlStopRotation(float x, float y, float rotation, double timestamp);


    private native void SetSnapToGps(boolean snapToGps);

    @Override
    public ValsarenControl.RouteCalculationStatus getRouteCalculationStatus() {
        return ValsarenControl.RouteCalculationStatus.FromInt(GetRouteCalculationStatus());
    }

    @Override
    public native String[] getSupportedTextToSpeechLocales();

    @Override
    public native boolean doesCountryUseMetricSystem(String isoCountryCode);

    @Override
    public native String getGoogleApiKey();

    public ValsarenPrivateApi getPrivateApi() {
        // This object implements ValsarenPrivateApi itself, so no separate object is created.
        return this;
    }

    // ############################## ValsarenPrivateApi ##############################

    @Override
    public void startPoiSearch(PrivatePoiLookupCallback callback, String query, MapCoord location, PoiGroup group,
                               int limit, double radius) {
        if (callback == null)
            throw new ValsarenException("POI search callback is null!");
        // A null callback is rejected, and the group enum is converted with ToInt.
        nativeStartPoiSearch(callback, query, location.lon, location.lat, group.ToInt(), limit, radius);
    }

    private native void nativeStartPoiSearch(Object callback, String query, double lon, double lat,
                                             int group, int limit, double distanceKm);

    @Override
    public void startPoiSearchAlongTheRoute(PrivatePoiLookupCallback callback, String query, PoiGroup group,
                                            int limit, double distance) {
        if (callback == null)
            throw new ValsarenException("POI search callback is null!");
        // Searching along the route needs isRouteCreated to be true; otherwise an exception is
        // thrown before native code is called.
        if (!isRouteCreated())
            throw new ValsarenException("Route is not exist, can't start search along the route!");
        nativeStartPoiSearchAlongTheRoute(callback, query, group.ToInt(), limit, distance);
    }

    private native void nativeStartPoiSearchAlongTheRoute(Object callback, String query, int group,
                                                          int limit, double distanceKm);

    @Override
    public native String getUniqueID();

    // ############################## Valsaren ##############################

    public String getLocationQuery() {
        return "";
    }

    public boolean hasLocationQuery() {
        return false;
    }

    // ############################## Android ##############################

    void showSystemLocationSettings() {
    }

    private native String nativeGetAdvertisementKey(int kind);

    @Override
    public String getAdvertisementKey(AdBannerType kind) {
        return nativeGetAdvertisementKey(kind.ToInt());
    }

    public void setOfflineModeEnabled(boolean offlineModeEnabled) {
        Logger.LogI("[NavigationSystem] setOfflineModeEnabled " + String.valueOf(offlineModeEnabled));
        // Updates only the flag the ProxySelector reads; start restores it from preferences, but
        // this method does not persist it.
        isOfflineMode = offlineModeEnabled;
    }

    @Override
    public void setIgnoreAlternativesForShortRoutes(boolean ignoreAlternativesForShortRoutes) {
        this.ignoreAlternativesForShortRoutes = ignoreAlternativesForShortRoutes;
    }

    // ############################## Utilities ##############################

    @Override
    public RouteNumberScheme getRouteNumberScheme(RouteNumberSchemeType numberSchemeType) {
        return (RouteNumberScheme) GetRouteNumberScheme(numberSchemeType.ToInt());
    }

    @Override
    public String formatSpeed(double speed, SpeedUnits inUnits, String outLocale, UnitFormatWidth width) {
        // The enum arguments are converted with ToInt before native formatting; formatDistance
        // follows the same pattern.
        return FormatSpeed(speed, inUnits.ToInt(), outLocale, width.ToInt());
    }

    @Override
    public String formatDistance(double distanceInMeters, DistanceUnits outUnits, String outLocale, UnitFormatWidth width) {
        return FormatDistance(distanceInMeters, outUnits.ToInt(), outLocale, width.ToInt());
    }

    @Override
    public FormattedTimePeriod formatTimePeriodForPronouncing(double timeValue, String outLocale, boolean inSeconds) {
        return FormatTimePeriodForPronouncing(timeValue, outLocale, inSeconds);
    }

    private native FormattedTimePeriod FormatTimePeriodForPronouncing(double timeValue, String outLocale, boolean inSeconds);

    private native void FitBounds(double area_min_lon, double area_min_lat, double area_max_lon, double area_max_lat,
                                  int paddingLeft, int paddingTop, int paddingRight, int paddingBottom,
                                  boolean animate, float maxZoom, Object animationFinishedListener);

    private native long CreateImageOnMap(String imagePath, MapCoord[] waypoints);

    private native long CreateLineOnMap(int a_color, float aWidth, MapCoord[] waypoints);

    private native long CreateTexturedLineOnMap(String texturePath, float aWidth, MapCoord[] waypoints);

    private native long CreateMarkerOnMap(String imagePath, double lon, double lat, float width, float height, boolean is_clickable);

    private native long CreateDirectedMarkerOnMap(String imagePath, double lon, double lat, float width, float height, float heading, boolean is_clickable);

    private native long SetMarkerPosition(long marker_id, double lon, double lat);

    private native void SetMarkerHeading(long marker_id, float heading);

    private native void DeleteItemsOnMap(long[] aItemIds);

    private native long GetUserMarkerIdAtScreenPosition(int x, int y, boolean mustBeClickable);

    private native long GetUserMarkerIdAtLocation(double longitude, double latitude, double radius, boolean mustBeClickable);

    private native void SetUserMarkerImage(long aItemId, String imagePath, float width, float height);

    private native void SetUserMarkerClickable(long aItemId, boolean clickable);

    private native void SetUserItemZLevel(long aItemId, float aZLevel);

    private native void SetUserItemHidden(long itemId, boolean hidden);

    ///////////////// Polyline ////////////////////

    private native void InsertPointsToPolyline(long aLineId, int pos, MapCoord[] lonLat);

    private native void RemovePointsFromPolyline(long aLineId, int start, int count);

    private native int GetUserPolylineSize(long aLineId);

    private native void SetUserPolylineColor(long aLineId, @ColorInt int aColor);

    private native void SetUserPolylineWidth(long aLineId, float aWidth);

    private native String FormatSpeed(double value, int in_units, String out_locale, int width);

    private native String FormatDistance(double value, int in_units, String out_locale, int width);

    /**
     * Receives InstallationHelper results started from start's delayed step. Failures and
     * resource-preparation progress go to every ControlEventListener.
     */
    private class InstallationHelperListener implements InstallationHelper.Listener {
        @Override
        public void onInstallationSucceeded(File file) {
            Logger.LogI(String.format("Application was installed to '%s'", file.getAbsolutePath()));
            // The installed directory becomes resourcesPath and the engine starts only if destroy
            // has not run in the meantime.
            if (isSdkStarted) {
                resourcesPath = file.getAbsolutePath();
                startApplication();
            }
        }

        @Override
        public void onInstallationFailed(File file, ValsarenControl.ControlInitializationError error) {
            Logger.LogE(String.format("Failed to install application to '%s', error: %s",
                    file != null ? file.getAbsolutePath() : "", error));
            for (ValsarenControl.ControlEventListener l : controlEventListeners)
                l.onControlInitializationFailed(error);
        }

        @Override
        public void onResourcesPreparationStarted() {
            for (ValsarenControl.ControlEventListener l : controlEventListeners)
                l.onResourcesPreparationStarted();
        }

        @Override
        public void onResourcesPreparationFinished() {
            for (ValsarenControl.ControlEventListener l : controlEventListeners)
                l.onResourcesPreparationFinished();
        }
    }

}
