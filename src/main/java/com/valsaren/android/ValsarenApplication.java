/*
 * Boots the navigation SDK in ordered stages and chooses where location fixes come from. onCreate
 * sets up preferences, foreground tracking, a battery receiver, activity analytics and a MySpin
 * connection subscription. After that, initializeLibs, initAfterSplash and the SDK's
 * onControlInitialized callback each advance the shared initializationStep, so each stage runs at
 * most once and only forward. The final stage moves pending trips into the user profile and
 * registers route listeners. While a route exists or the app is in the foreground, position comes
 * either from the SDK's own provider or from MySpin NMEA data. Control events are fanned out to
 * listeners registered here.
 */
package com.valsaren.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.VehicleDataListener;
import com.bosch.myspin.serversdk.vehicledata.MySpinVehicleData;
import com.bosch.myspin.serversdk.vehicledata.nmea.MySpinLocationFactory;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.cuebiq.cuebiqsdk.CuebiqSDK;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.rentanex.android.navmiiviews.controllers.w3w.W3wSearchHelper;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.rentanex.android.navmiiviews.views.SdkHolder;
import com.rentanex.android.navmiiviews.views.ViewSingularListenerHelper;
import com.valsaren.android.base.DefaultSingularListenerImpl;
import com.valsaren.android.base.ForegroundManager;
import com.valsaren.android.base.MySpinSingularListenerImpl;
import com.valsaren.android.base.common.ads.AdvertManager;
import com.valsaren.android.base.common.analytics.Analytics;
import com.valsaren.android.base.common.analytics.EniroAnalytics;
import com.valsaren.android.base.common.database.Database;
import com.valsaren.android.base.common.poi.categories.PoiCategoryHelper;
import com.valsaren.android.base.common.system_helpers.ConnectivityHelper;
import com.valsaren.android.base.common.tts.Speaker;
import com.valsaren.android.base.common.tts.SpeakerUtils;
import com.valsaren.android.base.common.tts.TTSHelper;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.controllers.SourceHudData;
import com.valsaren.android.base.map.route.routing.utils.RouteStorageUtils;
import com.valsaren.android.base.myspin.MySpinRxWrapper;
import com.valsaren.android.base.preferences.manager.Settings;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.receivers.BatteryLevelReceiver;
import com.valsaren.android.base.share_my_ride.ShareMyRideController;
import com.valsaren.android.base.statistics.DriveTracker;
import com.valsaren.android.base.statistics.TrackerAttributes;
import com.valsaren.android.base.statistics.TrackerHolder;
import com.valsaren.android.base.statistics.gallevo.TripListDetails;
import com.valsaren.android.base.statistics.gallevo.GallevoTracker;
import com.valsaren.android.base.statistics.gallevo.GallevoUtils;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.base.zip.APKExpansionSupport;
import com.valsaren.android.base.zip.ZipHelper;
import com.valsaren.android.base.zip.ZipResourceFile;
import com.valsaren.android.in_car.preferences.dialogs.ChangeProductPathDialogFragment;
import com.valsaren.android.regular.common.day_night.DayNightManager;
import com.valsaren.components.slideup.SlideUp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixtaza.android.core.IxtaZa;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.GallevoDriveType;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;
import mivono.android.navigationsystem.userprofile.LogInMethod;
import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.StatusCode;
import mivono.android.navigationsystem.userprofile.UserProfile;
import mivono.android.navigationsystem.userprofile.UserProfileManager;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenPrivateApi;
import navmiisdk.ValsarenSettings;

/**
 * Application class holding the single {@link ValsarenControl} instance used throughout the application.
 */
public class ValsarenApplication extends MultiDexApplication implements ValsarenControl.ControlEventListener, SdkHolder, TrackerHolder, Speaker.SpeakerHolder, TextToSpeech.OnInitListener {

    /**
     * Milliseconds from the start of initializeLibs, which stores startTime, to
     * onControlInitialized. It is static so other classes can read it without the application
     * instance.
     */
    public static long sStartupSdkTime;
    /**
     * initAtStart assigns this, and initAfterSplash and initWhenSdkInitialized each add their own
     * duration to it. It sums the three stage durations and leaves out the gaps between them.
     */
    public static long sStartupLibTime;

    private static final String DRIVING_BUDDY_APP_NAME = "valsaren";
    /**
     * Passed to setDriving3DCursorRatio once the SDK reports it is initialized.
     */
    private static final float DRIVING_CURSOR_RATION = 0.75f;

    private static final String LOG_TAG = "ValsarenApplication";
    private static final String USER_DATA_DIRECTORY_NAME = "UserData";
    private static final String PRODUCTS_DIRECTORY_NAME = "products";
    private static final String MAPS_DIRECTORY_NAME = "maps";
    /**
     * A fixed path used as the SDK resource path only when the external-assets developer setting
     * is on and the directory holds more than one entry.
     */
    @SuppressLint("SdCardPath")
    private static final File EXTERNAL_ASSETS_DIRECTORY = new File("/sdcard/valsaren-assets");
    private static final String ASSETS_PLACEHOLDER_NAME = "place_your_assets_here.txt";

    /**
     * Holder for the control created in initializeLibs. The control, private API and user profile
     * getters below all delegate to it.
     */
    private ValsarenSdk valsarenSdk = ValsarenSdk.getInstance();
    private SharedPreferences sharedPreferences;
    /**
     * Set to true only in onControlInitialized and never reset, not even by a later initialization
     * failure. It gates location updates, MySpin fixes and shouldAddTrips.
     */
    private boolean isInitialized = false;

    private RefWatcher refWatcher;
    private SourceHudData mSourceHudData;
    private long startTime;
    /**
     * Being a HashSet, adding the same listener twice registers it once, and the notification
     * order is unspecified. Null is accepted as an element, which is why every fan-out loop skips
     * null.
     */
    private HashSet<ValsarenControl.ControlEventListener> mValsarenControlEventListeners = new HashSet<>();
    private boolean promotionShown = false;
    private boolean shouldOpenHud = false;

    /**
     * Created lazily by getSpeaker or replaced in initWhenSdkInitialized. In both cases the
     * TextToSpeech engine reports back asynchronously through onInit.
     */
    private Speaker speaker;
    /**
     * Created in onCreate, so getTracker returns non-null for the rest of the process, including
     * inside the foreground listener.
     */
    private DriveTracker gallevoTracker;

    private final UserProfileListener userProfileListener = new UserProfileListener();
    private final ViewSingularListenerHelper.Implementation defaultViewSingularListenerImplementation = new DefaultSingularListenerImpl();
    private final ViewSingularListenerHelper.Implementation mySpinViewSingularListenerImplementation = new MySpinSingularListenerImpl();
    /**
     * A single instance is kept so that unregistering in setMySpinLocationUpdatesEnabled removes
     * exactly the object that was registered.
     */
    private final VehicleDataListener mySpinVehicleDataListener = new MySpinVehicleDataListener();

    @Override
    public void onCreate() {
        super.onCreate();

        // Initializes the time-zone data of the ThreeTen backport before any date-time code can
        // run.
        AndroidThreeTen.init(this);

        // Settings and the default preferences must be ready first, because every later stage
        // reads them.
        Settings.init(getApplicationContext());
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Must run before the MySpin subscription below, since updateGpsStatus calls
        // ForegroundManager.get().
        initializeForegroundManager();
        // The foreground listener registered just above dereferences getTracker(), so the tracker
        // has to exist before the first foreground change is delivered.
        gallevoTracker = new GallevoTracker(this);
        initializeBatteryLevelReceiver();
        initializeActivityLifecycleCallback();
        initializeAnalytics();

        // Both of these flags are constant false, so IxtaZa is never started and Cuebiq
        // collection is always disabled.
        if (shouldEnableIxtaZa()) {
            initializeIxtaZa();
        }
        if (!shouldEnableCuebiq()) {
            disableCuebiq();
        }

        // Each emitted connection state swaps the view listener implementation. It also re-runs
        // the GPS source choice, because shouldUseLocationInformationFromMySpin depends on the
        // connected head unit.
        MySpinRxWrapper
                .getIsConnected(MySpinServerSDK.sharedInstance())
                .subscribe(isConnected -> {
                    if (isConnected) {
                        ViewSingularListenerHelper.setImplementation(mySpinViewSingularListenerImplementation);
                    } else {
                        ViewSingularListenerHelper.setImplementation(defaultViewSingularListenerImplementation);
                    }
                    // Has no effect until the SDK is initialized, so emissions before that only
                    // switch the implementation.
                    updateGpsStatus();
                });
    }

    private void initializeAnalytics() {
        // Analytics also receives resume and pause events from ActivityLifecycleCallbacks.
        Analytics.getInstance().addListener(new EniroAnalytics());
    }

    private void initializeIxtaZa() {
        String url = String.format(Locale.US, "https://api.safegraph.com/v1/provider/%s/devicelocation", "YOUR_IXTAZA_TOKEN_ID");

        // Set headers to send with the transaction
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", String.format(Locale.US, "Bearer %s", "YOUR_IXTAZA_AUTH_TOKEN"));

        // Create IxtaZaConfiguration and start gathering location
        IxtaZa.initialize(new IxtaZa.Configuration.Builder(this, url).setHeaders(header).build());
    }

    /**
     * <p>Disable cuebiq SDK, so user will not share his GPS location with 3rd-party
     */
    private void disableCuebiq() {
        // disable all Cuebiq trackers and action logging
        CuebiqSDK.disableSDKCollection(this);
    }

    /**
     * Ordered startup stages compared by their numbers. Each stage method advances only from an
     * earlier step, so once a later stage has run, the earlier ones are skipped. For example, if
     * initAfterSplash runs while the step is still NONE, it moves the step to SPLASH, and a later
     * initializeLibs call finds SPLASH.isBefore(START) false and does nothing.
     */
    private enum InitializationStep {
        NONE(0),
        START(1),
        SPLASH(2),
        DONE(3);

        private int value;

        InitializationStep(int value) {
            this.value = value;
        }

        /**
         * The comparison is strict: START.isBefore(START) is false, so re-entering the same stage
         * is blocked.
         */
        public boolean isBefore(@NonNull InitializationStep that) {
            return this.value < that.value;
        }
    }

    /**
     * Starts at NONE and is only ever assigned a higher step.
     */
    private InitializationStep initializationStep = InitializationStep.NONE;

    /**
     * Runs only from NONE. It must be called before initAfterSplash and before the SDK can report
     * initialization, otherwise it becomes a no-op.
     */
    public void initializeLibs() {
        if (initializationStep.isBefore(InitializationStep.START)) {
            initializationStep = InitializationStep.START;
            startTime = System.currentTimeMillis();
            ValsarenControl valsarenControl = ValsarenControl.create(this, "api_key_is_needed_only_for_online_version");
            // The listener is attached before start() so that initialization and resource events
            // raised during start are not missed.
            valsarenControl.addControlEventListener(this);
            valsarenControl.start();
            valsarenSdk.setValsarenControl(valsarenControl);

            // Has to follow setValsarenControl(), because initAtStart() reads the control back
            // through getValsarenControl() and getPrivateApi().
            initAtStart();

            String userDataPath = calculateUserDataPath();
            checkForExternalAssets(valsarenControl);
            valsarenControl.setUserDataPath(userDataPath);

            // A saved preference path wins. Otherwise UserData/maps is used if it holds entries,
            // and after that the first candidate path with content. If none qualifies, the control
            // keeps whatever products path it already has.
            String downloadedProductsPath = sharedPreferences.getString(getString(R.string.setting_key_downloaded_products_path), null);
            if (downloadedProductsPath != null) {
                valsarenControl.setDownloadedProductsPath(downloadedProductsPath);
            } else {
                File mapsDir = new File(userDataPath, MAPS_DIRECTORY_NAME);

                // Dot-prefixed names are ignored, so a maps directory holding only hidden files
                // counts as empty.
                if (directoryHasMaps(mapsDir)) {
                    valsarenControl.setDownloadedProductsPath(mapsDir.getAbsolutePath());
                } else {
                    // Candidates are tried in list order, and the break keeps the first one with
                    // content.
                    List<ChangeProductPathDialogFragment.DownloadedProductsPathInfo> productPaths = ChangeProductPathDialogFragment.getAvailableProductPaths(mapsDir, this);

                    for (ChangeProductPathDialogFragment.DownloadedProductsPathInfo productPathInfo : productPaths) {
                        File productDir = productPathInfo.getFullPath();
                        if (directoryHasMaps(productDir)) {
                            valsarenControl.setDownloadedProductsPath(productDir.getAbsolutePath());
                            break;
                        }
                    }
                }
            }

            // Reads the path back from the control, so it covers both a path set above and one the
            // control already had.
            unpackObb(valsarenControl.getDownloadedProductsPath());
        }
    }

    /**
     * Unpacking runs only for a non-empty products path and only while the NotFirstStart
     * preference is false. Any exception in the block, such as indexing an empty entry array, is
     * caught and only printed.
     */
    private void unpackObb(String downloadedProductsPath) {
        if (TextUtils.isEmpty(downloadedProductsPath) || PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.NotFirstStart)) {
            return;
        }

        try {
            ZipResourceFile zipResourceFile = APKExpansionSupport.getAPKExpansionZipFile(this, 83000078, 83000078);
            ZipResourceFile.ZipEntryRO[] zipEntryROS = zipResourceFile.getAllEntries();

            File destinationFolder = new File(downloadedProductsPath);

            // Adds up the uncompressed sizes of all entries so the free-space check covers the
            // fully extracted data.
            long totalSize = 0;
            for (ZipResourceFile.ZipEntryRO entry : zipResourceFile.getAllEntries()) {
                totalSize += entry.mUncompressedLength;
            }
            long availableSpace = destinationFolder.getParentFile().getFreeSpace();
            // Requires free space of at least twice the extracted size and at least 1 GiB. For
            // example, 600 MB of entries needs 1200 MB free, while 300 MB of entries still needs
            // the 1073741824-byte floor.
            if (totalSize * 2 > availableSpace || availableSpace < 1024 * 1024 * 1024) {
                return;
            }

            // The source zip file name is taken from the first entry.
            ZipHelper.unzip(zipEntryROS[0].mZipFileName, destinationFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean directoryHasMaps(@NonNull File directory) {
        // list() returns null when the path is not a readable directory, and that case is reported
        // as having no maps.
        String[] mapList = directory.list((dir, name) -> !name.startsWith("."));
        return mapList != null && mapList.length > 0;
    }

    @Override
    public ValsarenControl getValsarenControl() {
        return valsarenSdk.getValsarenControl();
    }

    @Override
    public ValsarenSdk getValsarenSdk() {
        return valsarenSdk;
    }

    @Override
    public ValsarenPrivateApi getPrivateApi() {
        return valsarenSdk.getPrivateApi();
    }

    @Override
    public UserProfileManager getUserProfileManager() {
        return valsarenSdk.getUserProfileManager();
    }

    @Override
    public boolean isSdkInitialized() {
        // Reflects only a successful control initialization. A failure leaves it false.
        return isInitialized;
    }

    public boolean isPromotionShown() {
        return promotionShown;
    }

    public void setPromotionShown(boolean promotionShown) {
        this.promotionShown = promotionShown;
    }

    /**
     * Gets source of HUD data.
     */
    public SourceHudData getSourceHudData() {
        return mSourceHudData;
    }

    public boolean shouldOpenHud() {
        return shouldOpenHud;
    }

    /**
     * Sets whether the HUD should be opened.
     */
    public void setShouldOpenHud(boolean shouldOpenHud) {
        this.shouldOpenHud = shouldOpenHud;
    }

    /**
     * Upon receiving this event you can assume that the SDK has been initialized and is ready for usage.
     */
    @Override
    public void onControlInitialized() {
        // Set first so that updateGpsStatus and shouldAddTrips, reached from this method, already
        // see the SDK as initialized.
        isInitialized = true;
        sStartupSdkTime = System.currentTimeMillis() - startTime;

        // Runs before the profile listener is added and before the trip recorder is turned off.
        // This means shouldAddTrips there sees the recorder flag as the profile currently has it.
        initWhenSdkInitialized();

        UserProfileManager userProfileManager = getUserProfileManager();
        userProfileManager.addUserProfileListener(userProfileListener);
        // The trip recorder is switched off each time the control initializes, and again after
        // every profile update.
        userProfileManager.getUserProfile().setTripRecorderEnabled(false);
        disableCycleVehicleType();

        // The first call that can actually enable a location source, since earlier calls returned
        // while isInitialized was false.
        updateGpsStatus();
        // Own listeners are notified last, so they observe every setup step above as already
        // complete.
        notifyControlInitialized();
    }

    /**
     * Only the Cycle vehicle type is replaced, and it becomes Car. Every other type is left
     * unchanged.
     */
    private void disableCycleVehicleType() {
        ValsarenSettings valsarenSettings = ValsarenControl.getSettings();
        ValsarenSettings.VehicleType vehicleType = valsarenSettings.getVehicleType();
        if (vehicleType == ValsarenSettings.VehicleType.Cycle) {
            valsarenSettings.setVehicleType(ValsarenSettings.VehicleType.Car);
        }
    }

    /**
     * Must run after the control is stored in valsarenSdk, because it reads it back through
     * getValsarenControl and getPrivateApi.
     */
    private void initAtStart() {
        long initTime = System.currentTimeMillis();

        // Initializes the w3w helper with the device's default language code.
        W3wSearchHelper.initSdk(getApplicationContext(), Locale.getDefault().getLanguage(), null);

        // Passes the stored ShowAdvert preference to the advert manager before any advert can be
        // requested.
        AdvertManager.getInstance().setSettingsShowAdvert(PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.ShowAdvert));

        if (!"YOUR_VENDOR_ID".isEmpty()) {
            getPrivateApi().setApplicationVendorId("YOUR_VENDOR_ID");
        }

        valsarenSdk.initPrivateApi(getValsarenControl());

        // Until initializeLibs reaches this line, getSourceHudData returns null.
        mSourceHudData = new SourceHudData();
        // Assigned rather than added, which resets the counter that the later stages then add to.
        sStartupLibTime = System.currentTimeMillis() - initTime;
    }

    /**
     * Runs only from NONE or START. It is skipped if onControlInitialized has already moved the
     * step to DONE.
     */
    public void initAfterSplash() {
        if (initializationStep.isBefore(InitializationStep.SPLASH)) {
            initializationStep = InitializationStep.SPLASH;
            long initTime = System.currentTimeMillis();

            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());

            // Crashlytics is enabled here for both Java and native crashes. The SlideUp exception
            // listener below reports through it.
            Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());

            if (!TextUtils.isEmpty("YOUR_FLURRY_API_KEY")) {
                new FlurryAgent.Builder()
                        .withIncludeBackgroundSessionsInMetrics(true)
                        .build(this, "YOUR_FLURRY_API_KEY");
            }

            ConnectivityHelper.getInstance().initialize(this);

            MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

            // The only assignment of refWatcher, so getRefWatcher returns null before this stage.
            refWatcher = LeakCanary.install(this);

            sStartupLibTime += System.currentTimeMillis() - initTime;
            // SlideUp error strings are wrapped in a Throwable so Crashlytics can log them as
            // exceptions.
            SlideUp.setExceptionListener(error -> Crashlytics.logException(new Throwable(error)));
        }
    }

    /**
     * Reached only from onControlInitialized, and it runs from any earlier step, even if
     * initAfterSplash has not run yet.
     */
    private void initWhenSdkInitialized() {
        if (initializationStep.isBefore(InitializationStep.DONE)) {
            initializationStep = InitializationStep.DONE;
            long startTime = System.currentTimeMillis();

            RouteStorageUtils.setShouldTryToRestoreRoute(true);

            // Any engine created earlier by getSpeaker is shut down before being replaced, and the
            // new engine reports to onInit.
            if (speaker != null && speaker.getTTS() != null) {
                speaker.getTTS().shutdown();
            }
            speaker = new Speaker(new TextToSpeech(this, this));
            ValsarenControl.getSettings().setDriving3DCursorRatio(DRIVING_CURSOR_RATION);

            // These helpers receive the profile manager, settings and SDK, which are only usable
            // once the control is initialized.
            ProfileManager.init(getUserProfileManager());
            PoiCategoryHelper.init(ValsarenControl.getSettings());
            ShareMyRideController.createInstance(getValsarenSdk());

            // The database lives under the same user data directory that initializeLibs chose. An
            // SQLiteException is logged and swallowed, so startup continues without a database
            // helper.
            try {
                Database.generateDatabasePath(calculateUserDataPath());
                Database.createHelper(getApplicationContext());
            } catch (SQLiteException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }

            // Starts or stops the drive tracker according to the login state.
            initializeDrivingTracker();

            // Trips held in temporary storage are handled once per process here. For example, with
            // 3 stored trips, one of them INVALID, and adding allowed, 2 trips are added to the
            // profile and all 3 are removed from storage.
            TripListDetails tripListDetails = GallevoUtils.loadTripDetails(this);
            List<DriveInfo> trips = tripListDetails.getTrips();

            if (trips.size() != 0) {
                UserProfileManager userProfileManager = getUserProfileManager();
                UserProfile profile = userProfileManager.getUserProfile();

                if (shouldAddTrips()) {
                    for (DriveInfo driveInfo : trips) {
                        if (driveInfo.driveType != GallevoDriveType.INVALID) {
                            boolean isAnalyzed = tripListDetails.isAnalyzed(driveInfo);
                            profile.addTrip(GallevoUtils.driveInfoToTripInfo(driveInfo, isAnalyzed, userProfileManager));
                        }
                    }
                    GallevoUtils.showNotification(getApplicationContext(),
                            "Add to trips from temp, count = " + trips.size());
                }

                // Storage is cleared and saved whether or not shouldAddTrips allowed the trips to
                // be added.
                tripListDetails.clear();
                GallevoUtils.showNotification(getApplicationContext(), "temp storage cleared, count = " + trips.size());
                GallevoUtils.saveTripDetails(this, tripListDetails);
            }

            // Both listeners only re-run updateGpsStatus, on arrival and when the route is
            // cleared, because route existence is one of the two GPS conditions.
            getValsarenControl().addOnRouteEventListener(new RoutingListener());
            getValsarenControl().addRouteEventsListener(new RouteEventListener());
            DayNightManager.initialize(this, getValsarenControl());

            sStartupLibTime += System.currentTimeMillis() - startTime;
        }
    }

    /**
     * Failure is only forwarded. isInitialized stays false and the step does not advance, so
     * location updates stay off.
     */
    @Override
    public void onControlInitializationFailed(ValsarenControl.ControlInitializationError error) {
        for (ValsarenControl.ControlEventListener listener : mValsarenControlEventListeners) {
            if (listener != null) {
                listener.onControlInitializationFailed(error);
            }
        }
    }

    @Override
    public void onResourcesPreparationStarted() {
        for (ValsarenControl.ControlEventListener listener : mValsarenControlEventListeners) {
            if (listener != null) {
                listener.onResourcesPreparationStarted();
            }
        }
    }

    @Override
    public void onResourcesPreparationFinished() {
        for (ValsarenControl.ControlEventListener listener : mValsarenControlEventListeners) {
            if (listener != null) {
                listener.onResourcesPreparationFinished();
            }
        }
    }

    /**
     * Settings updates need no handling here.
     */
    @Override
    public void onSettingsUpdated() {

    }

    /**
     * Listeners added after this call do not get the event replayed. A caller must check
     * isSdkInitialized for that.
     */
    public void notifyControlInitialized() {
        for (ValsarenControl.ControlEventListener listener : mValsarenControlEventListeners) {
            if (listener != null) {
                listener.onControlInitialized();
            }
        }
    }

    /**
     * Listeners must not add or remove themselves from inside a callback. The loops iterate the
     * live HashSet, whose iterator throws ConcurrentModificationException on such a change.
     */
    public void addValsarenControlEventListener(ValsarenControl.ControlEventListener listener) {
        mValsarenControlEventListeners.add(listener);
    }

    public void removeValsarenControlEventListener(ValsarenControl.ControlEventListener listener) {
        mValsarenControlEventListeners.remove(listener);
    }

    /**
     * If only internal UserData exists, it is used. If only the external one exists, that is used.
     * If both or neither exist, the external path wins when external storage is available. No
     * directory is created here.
     */
    private String calculateUserDataPath() {
        File internalStorageDirectory = new File(getFilesDir(), USER_DATA_DIRECTORY_NAME);
        File externalStorageDirectory = null;
        File externalDir = getExternalFilesDir(null);
        if (externalDir != null) {
            externalStorageDirectory = new File(externalDir, USER_DATA_DIRECTORY_NAME);
        }

        boolean isInternalStorageDirectoryExists = internalStorageDirectory.isDirectory();
        boolean isExternalStorageDirectoryExists = externalStorageDirectory != null && externalStorageDirectory.isDirectory();
        if (isInternalStorageDirectoryExists && !isExternalStorageDirectoryExists) {
            return internalStorageDirectory.getAbsolutePath();
        }
        if (!isInternalStorageDirectoryExists && isExternalStorageDirectoryExists) {
            return externalStorageDirectory.getAbsolutePath();
        }
        // Both or neither exist: prefer external storage when it is available
        return (externalStorageDirectory != null ? externalStorageDirectory : internalStorageDirectory)
                .getAbsolutePath();
    }

    // Uses the external assets directory as the resource path when that developer setting is enabled.
    private void checkForExternalAssets(final ValsarenControl valsarenControl) {
        // The setting defaults to false, which leaves the control's own resource path untouched.
        boolean useExternalAssets = sharedPreferences.getBoolean(getString(R.string.setting_key_valsaren_use_external_assets), false);

        if (!useExternalAssets) {
            return;
        }

        String[] fileList = EXTERNAL_ASSETS_DIRECTORY.list();
        // A missing directory gives null, and a directory with zero or one entry is also treated
        // as not found. Either case shows a toast with the path instead of switching resources.
        if (fileList == null || fileList.length <= 1) {
            Toast.makeText(this, getString(R.string.Options_DeveloperSettings_ExternalAssetsNotFound, EXTERNAL_ASSETS_DIRECTORY), Toast.LENGTH_LONG)
                    .show();
        } else {
            valsarenControl.setResourcePath(EXTERNAL_ASSETS_DIRECTORY.getPath());
        }
    }

    @Override
    public DriveTracker getTracker() {
        return gallevoTracker;
    }

    /**
     * The context's application must be a ValsarenApplication, or the cast throws. Returns null
     * until initAfterSplash() has installed the watcher.
     */
    public static RefWatcher getRefWatcher(Context context) {
        // Throws ClassCastException if the context's application is not this class.
        ValsarenApplication application = (ValsarenApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    //region Initialization

    private void initializeForegroundManager() {
        ForegroundManager.init(this);
        // The same listener object is registered once for the process.
        ForegroundManager.get().addListener(foregroundListener);
    }

    /**
     * Both transitions do the same work, because the tracker's detection mode and the GPS decision
     * both depend on whether the app is in the foreground.
     */
    private ForegroundManager.Listener foregroundListener = new ForegroundManager.Listener() {
        @Override
        public void onBecameForeground() {
            GallevoUtils.showNotification(getApplicationContext(), "foreground, driving = " + getTracker().isDriveInProgress());
            getTracker().updateDetectionMode(null);
            updateGpsStatus();
        }

        @Override
        public void onBecameBackground() {
            GallevoUtils.showNotification(getApplicationContext(), "background, driving = " + getTracker().isDriveInProgress());
            getTracker().updateDetectionMode(null);
            updateGpsStatus();
        }
    };

    private void initializeBatteryLevelReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // battery state right after registering.
        registerReceiver(new BatteryLevelReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void initializeActivityLifecycleCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
    }

    /**
     * Forwards only resume and pause to Analytics. The other lifecycle events are ignored.
     */
    private class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Analytics.getInstance().onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Analytics.getInstance().onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    //endregion

    //region Activity launching helpers

    public static boolean canOpenHud(Activity activity) {
        // Builds a short-lived store manager and destroys it right after the check, so the caller
        // holds no store connection.
        InAppStoreManager inAppStoreManager = new InAppStoreManager(activity);
        boolean canOpenHud = canOpenHud(inAppStoreManager);
        inAppStoreManager.destroy();
        return canOpenHud;
    }

    /**
     * Returns true at the first installed MAP or BUNDLE product whose id is neither of the two
     * excluded ids. It returns false for an empty list or when only excluded or other product
     * types are installed.
     */
    public static boolean canOpenHud(InAppStoreManager inAppStoreManager) {
        for (Product product : inAppStoreManager.getInstalledProducts()) {
            if (product.getProductType() == ProductType.MAP || product.getProductType() == ProductType.BUNDLE) {
                boolean isWorldWrd = product.getId().equals("com.WRD.GLF.WRD");
                boolean isWorldWre = product.getId().equals("com.WORLD.GLF.WRE");
                if (!isWorldWrd && !isWorldWre) {
                    return true;
                }
            }
        }
        return false;
    }

    //endregion

    //region GPS stuff

    private void updateGpsStatus() {
        // GPS is wanted while a route exists or the app is in the foreground. Nothing happens
        // before the SDK is initialized.
        if (isSdkInitialized()) {
            boolean useGps = getValsarenControl().isRouteCreated() || ForegroundManager.get().isForeground();
            setLocationUpdatesEnabled(useGps);
        }
    }

    /**
     * Exactly one source stays active. The other one is explicitly turned off, so switching
     * sources never leaves both running.
     */
    private void setLocationUpdatesEnabled(boolean enabled) {
        if (shouldUseLocationInformationFromMySpin()) {
            setSdkLocationUpdatesEnabled(false);
            setMySpinLocationUpdatesEnabled(enabled);
        } else {
            setMySpinLocationUpdatesEnabled(false);
            setSdkLocationUpdatesEnabled(enabled);
        }
    }

    private void setSdkLocationUpdatesEnabled(boolean enabled) {
        if (isSdkInitialized()) {
            getValsarenControl().setLocationUpdatesEnabled(enabled);
        }
    }

    // 1 is the MySpin vehicle data key for geolocation
    private void setMySpinLocationUpdatesEnabled(boolean enabled) {
        if (enabled) {
            MySpinServerSDK.sharedInstance().registerVehicleDataListenerForKey(mySpinVehicleDataListener, 1L);
        } else {
            MySpinServerSDK.sharedInstance().unregisterVehicleDataListenerForKey(mySpinVehicleDataListener, 1L);
        }
    }

    /**
     * A MySpinException is read as "no capability", which falls back to the SDK's own location
     * provider.
     */
    private boolean shouldUseLocationInformationFromMySpin() {
        try {
            return MySpinServerSDK.sharedInstance().hasPositionInformationCapability();
        } catch (MySpinException e) {
            return false;
        }
    }

    private final class MySpinVehicleDataListener implements VehicleDataListener {
        private static final String MY_SPIN_INTERNAL_KEY_STATUS = "status";
        private static final String MY_SPIN_INTERNAL_KEY_VALUE = "value";

        @Override
        public void onVehicleDataUpdate(long l, MySpinVehicleData mySpinVehicleData) {
            // Only key 1 is handled, and other vehicle data keys are ignored.
            if (l == 1L) {
                onGeolocationDataUpdate(mySpinVehicleData);
            }
        }

        private void onGeolocationDataUpdate(MySpinVehicleData mySpinVehicleData) {
            Log.d(LOG_TAG, "onGeolocationDataUpdate: " + mySpinVehicleData);
            String status = (String) mySpinVehicleData.get(MY_SPIN_INTERNAL_KEY_STATUS);
            // A non-empty status marks the update as invalid, and it is dropped without reading
            // the value.
            if (!TextUtils.isEmpty(status)) {
                Log.e(LOG_TAG, "onGeolocationDataUpdate: INVALID DATA: " + status);
                return;
            }

            // The value field carries the NMEA sentence that is parsed below.
            String nmea = (String) mySpinVehicleData.get(MY_SPIN_INTERNAL_KEY_VALUE);
            if (TextUtils.isEmpty(nmea)) {
                Log.d(LOG_TAG, "onGeolocationDataUpdate: NO DATA");
                return;
            }

            try {
                // A null result or a ParseException drops the fix. Only the exception is reported
                // to Crashlytics.
                Location location = MySpinLocationFactory.parseNmea(nmea);
                if (location == null) {
                    Log.d(LOG_TAG, "onGeolocationDataUpdate: parsed location is null");
                    return;
                }
                // Fixes that arrive before the SDK is initialized are logged and discarded, not
                // queued.
                if (isSdkInitialized()) {
                    Log.d(LOG_TAG, String.format("Got a location from MySpin: %s --> %s", nmea, location));
                    getValsarenControl().setLocation(location);
                } else {
                    Log.d(LOG_TAG, "onGeolocationDataUpdate: SDK is not initialized");
                }
            } catch (ParseException e) {
                Crashlytics.logException(e);
            }
        }
    }

    //endregion

    //region Speaker stuff

    @Override
    public Speaker getSpeaker() {
        // The engine starts asynchronously, so the returned speaker may not be ready until onInit
        // marks its init status.
        if (speaker == null) {
            speaker = new Speaker(new TextToSpeech(this, this));
        }
        return speaker;
    }

    @Override
    public void onInit(int status) {
        // On success, the TTS helper, guidance output, locale and volume are set up from the
        // stored preferences.
        if (status == TextToSpeech.SUCCESS) {
            speaker.setInitStatus(true);
            TTSHelper.initInstance(speaker.getTTS(), getValsarenControl());
            SpeakerUtils.updateGuidanceOutput(sharedPreferences, getValsarenControl(), speaker);
            SpeakerUtils.updateTTSLocale(sharedPreferences, getValsarenControl(), speaker);
            SpeakerUtils.updateVolume(speaker);
        } else {
            // On failure a bare Speaker is created if none exists, then it is marked failed and
            // its engine is cleared, so callers can test for a missing TTS.
            if (speaker == null) {
                speaker = new Speaker();
            }
            speaker.setInitStatus(false);
            speaker.setTTS(null);
        }
    }

    //endregion

    //region User profile changes observation

    private class UserProfileListener implements mivono.android.navigationsystem.userprofile.UserProfileListener {
        @Override
        public void onProfileChanged() {
        }

        @Override
        public void onLogInFinished(LogInMethod logInMethod, RequestResult requestResult) {
            // Only successful log-in, log-out and sign-up re-evaluate the tracker. Failed requests
            // leave it unchanged.
            if (requestResult.getStatusCode() == StatusCode.OK) {
                onUserProfileChanged();
            }
        }

        @Override
        public void onLogOutFinished(RequestResult requestResult) {
            if (requestResult.getStatusCode() == StatusCode.OK) {
                onUserProfileChanged();
            }
        }

        @Override
        public void onSignUpFinished(LogInMethod logInMethod, RequestResult requestResult) {
            if (requestResult.getStatusCode() == StatusCode.OK) {
                onUserProfileChanged();
            }
        }

        @Override
        public void onChangePasswordFinished(RequestResult requestResult) {
        }

        @Override
        public void onRestorePasswordFinished(RequestResult requestResult) {
        }

        @Override
        public void onDeleteAccountFinished(RequestResult requestResult) {
        }

        @Override
        public void onProfileUpdateFinished(RequestResult requestResult) {
            // Turns the trip recorder off again after every profile update, whatever the request
            // result.
            getUserProfileManager().getUserProfile().setTripRecorderEnabled(false);
        }
    }

    //endregion

    //region RoutingListener

    private class RoutingListener implements ValsarenControl.OnRouteEventListener {

        @Override
        public void onArrivalPointReached(boolean finalWaypoint) {
            // The route may have ended, so GPS may now be switched off if the app is in the
            // background.
            updateGpsStatus();
        }

        @Override
        public void onDirectionUpdated(ValsarenControl.DirectionType type, ValsarenControl.DirectionType command2, int distanceToCurrentWaypoint, int timeToCurrentWaypoint, int currentWaypointNumber, String road, float lat, float lon, float bearing, long time) {

        }

        @Override
        public void onDemoRouteStarted() {

        }

        @Override
        public void onDemoRouteFinished() {

        }

        @Override
        public void onDirectionListCreated(ValsarenControl.DirectionList directionList) {

        }

        @Override
        public void onWaypointPassed() {

        }
    }

    private class RouteEventListener implements ValsarenControl.RouteEventsListener {

        @Override
        public void onRouteCalculationStarted(ValsarenControl.RouteCalculationReason reason) {

        }

        @Override
        public void onRouteCalculationStatusUpdated(ValsarenControl.RouteCalculationStatus status, ValsarenControl.RouteCalculationReason reason, int arg2, boolean arg3, int[] entry) {

        }

        @Override
        public void onRouteCleared() {
            // With no route, GPS stays on only while the app is in the foreground.
            updateGpsStatus();
        }

        @Override
        public void onReroutingByTrafficSucceeded(boolean multiRouteEnabled, int routesCount, int primaryRouteDelay) {

        }
    }

    //endregion

    //region Driving tracking stuff

    private void initializeDrivingTracker() {
        initializeGallevoTracker();
    }

    private void onUserProfileChanged() {
        initializeDrivingTracker();
    }

    /**
     * When logged in and the tracker is not yet initialized, the profile data is saved as tracker
     * configuration and the tracker is started. When logged out and it is initialized, the tracker
     * is terminated. In all other cases nothing changes, so repeated calls are harmless.
     */
    private void initializeGallevoTracker() {
        UserProfile userProfile = getUserProfileManager().getUserProfile();
        if (userProfile.isLoggedIn()) {
            if (!getTracker().isInitialized()) {
                TrackerAttributes attributes = new TrackerAttributes(userProfile.getIdentifier(), userProfile.getFirstName(),
                        userProfile.getLastName(), userProfile.getEmail(), userProfile.getDateCreated());
                GallevoUtils.saveTrackerConfiguration(this, attributes);
                getTracker().initialize(attributes, null);
            }
        } else {
            if (getTracker().isInitialized()) {
                getTracker().terminate(null);
            }
        }
    }

    /**
     * Requires all three conditions: SDK initialized, user logged in and trip recorder enabled.
     */
    public boolean shouldAddTrips() {
        return isInitialized && getUserProfileManager().getUserProfile().isLoggedIn()
                && getUserProfileManager().getUserProfile().isTripRecorderEnabled();
    }

    public static boolean shouldEnableCuebiq() {
        return false;
    }

    public static boolean shouldEnableIxtaZa() {
        return false;
    }

    //endregion
}
