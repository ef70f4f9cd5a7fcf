/*
 * Base activity that forwards SDK accessors to the shared ValsarenSdk instance and drives the
 * status bar through a StatusBarAdapter chosen by UI mode and orientation. onCreate builds the
 * adapter on KitKat and later. After that, color requests take effect only in the shared
 * TRANSPARENT mode and hide requests only in HIDDEN mode, and both need an adapter to exist.
 * onStart subscribes to UI mode changes and onStop clears that subscription, so mode changes are
 * handled only while the activity is started. A mode change resets the requested orientation,
 * rebuilds the adapter and may recreate the activity.
 */
package com.valsaren.android.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.rentanex.android.navmiiviews.views.SdkHolder;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.pioneer.PioneerManager;
import com.valsaren.android.base.status_bar.FullscreenImmersiveStatusBarAdapter;
import com.valsaren.android.base.status_bar.StatusBarAdapter;
import com.valsaren.android.base.status_bar.TransparentStatusBarAdapter;

import mivono.android.navigationsystem.userprofile.UserProfileManager;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenPrivateApi;
import navmiisdk.mapreports.MapReportsManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Simple wrapper for SDK access.
 * Also manages the color and visibility of the status bar.
 */

public abstract class BaseValsarenActivity extends AppCompatActivity implements SdkHolder {

    /**
     * Created in onCreate, so it is null before super.onCreate has run.
     */
    protected SharedPreferences sharedPreferences;
    /**
     * Holds the UI mode subscription added in onStart. clear() in onStop unsubscribes its contents
     * but leaves the container usable for the next onStart.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Null until initStatusBar assigns one, and below KitKat it is never assigned, so every use
     * checks for null first.
     */
    private StatusBarAdapter statusBarAdapter;

    @Override
    public ValsarenSdk getValsarenSdk() {
        return ValsarenSdk.getInstance();
    }

    @Override
    public final ValsarenControl getValsarenControl(){
        return getValsarenSdk().getValsarenControl();
    }

    @Override
    public ValsarenPrivateApi getPrivateApi() {
        return getValsarenSdk().getPrivateApi();
    }

    @Override
    public UserProfileManager getUserProfileManager()
    {
        return getValsarenSdk().getUserProfileManager();
    }

    /**
     * The Application must itself implement SdkHolder, or this cast throws ClassCastException.
     */
    @Override
    public boolean isSdkInitialized() {
        return ((SdkHolder)getApplication()).isSdkInitialized();
    }

    public MapReportsManager getMapReportsManager() {
        return getValsarenSdk().getMapReportsManager();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below KitKat no adapter is built, and the shared mode is set to SHOWN, so neither
        // canManage check can pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initStatusBar();
        }
        else {
            StatusBarUtils.sStatusBarMode = StatusBarUtils.StatusBarMode.SHOWN;
        }

        sharedPreferences = PreferencesUtils.createSharedPreferences(getApplicationContext());

    }


    /**
     * Reads from the current adapter, so this must only run once an adapter exists, as it does
     * inside the canManageStatusBarColor check in initStatusBar.
     */
    protected int getDefaultStatusBarColor(){
        return statusBarAdapter.getDefaultColor();
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initStatusBar() {
        // Carries the previous adapter's color over when onChangeUiMode rebuilds the adapter, with
        // -1 meaning there was no adapter.
        int lastColor = statusBarAdapter != null ? statusBarAdapter.getLastColor() : -1;

        // In-car mode or landscape orientation gives an immersive fullscreen adapter. Otherwise
        // the transparent adapter is used, on Lollipop and later only.
        if (getUiMode() == UIMode.InCar || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            statusBarAdapter = new FullscreenImmersiveStatusBarAdapter(this);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarAdapter = new TransparentStatusBarAdapter(this);
            }
        }

        if (canManageStatusBarColor()) {
            statusBarAdapter.setDefaultColor(getDefaultStatusBarColor());
            if (lastColor != -1)
                statusBarAdapter.setColor(lastColor);
        }
        // Whenever the system reports the status bar as visible again (FULLSCREEN flag cleared),
        // this tries to re-hide it. hideStatusBar acts only in HIDDEN mode.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideStatusBar();
            }
        });
    }

    public void setStatusBarColor(@ColorInt int color) {
        if (canManageStatusBarColor()) {
            statusBarAdapter.setColor(color);
        }
    }

    public void restoreStatusBarColor() {
        if (canManageStatusBarColor()) {
            statusBarAdapter.restoreLastColor();
        }
    }

    public void resetStatusBarColor() {
        if (canManageStatusBarColor()) {
            statusBarAdapter.resetToDefaultColor();
        }
    }

    /**
     * Both checks read the static mode shared by all activities. Color management needs
     * TRANSPARENT and visibility management needs HIDDEN, so the two can never be true together.
     */
    private boolean canManageStatusBarColor() {
        return StatusBarUtils.sStatusBarMode == StatusBarUtils.StatusBarMode.TRANSPARENT && statusBarAdapter != null;
    }

    private boolean canManageStatusBarVisibility() {
        return StatusBarUtils.sStatusBarMode == StatusBarUtils.StatusBarMode.HIDDEN && statusBarAdapter != null;
    }

    private void hideStatusBar() {
        if (canManageStatusBarVisibility()) {
            statusBarAdapter.hideStatusBar();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys can bring back the system bars, so the status bar is hidden again. The key
        // still goes to super, so the volume changes as usual.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            hideStatusBar();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && canManageStatusBarVisibility()) {
            hideStatusBar();
        }
    }

    /**
     * Subscriptions added here stay active until the next onStop clears them.
     */
    public final void addSubscription(Subscription subscription){
        mSubscriptions.add(subscription);
    }

    public final void clearSubscriptions(){
        mSubscriptions.clear();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The subscription is delivered on the main thread, because onChangeUiMode changes the
        // orientation, the window and the status bar adapter.
        addSubscription(UiModeManager.getInstance().getUiModeBus().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onChangeUiMode));
    }


    @Override
    protected void onStop() {
        super.onStop();
        clearSubscriptions();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The screen stays on only while the activity is resumed, and onPause clears the flag.
        // PioneerManager is started and stopped in the same pair of calls.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PioneerManager.getInstance().start(getApplicationContext());

        if (canManageStatusBarColor()) {
            statusBarAdapter.restoreLastColor();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PioneerManager.getInstance().stop(getApplicationContext());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listener lambda set in initStatusBar, which captures this activity.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);

        if (statusBarAdapter != null) {
            statusBarAdapter.onDestroy();
        }
    }

    /**
     * Sets the requested orientation to sensor landscape in car mode and to the user's choice
     * otherwise. setRequestedOrientation is called only when the value actually differs.
     */
    protected void onChangeUiMode(UIMode state) {

        boolean inCarMode = UiModeManager.getInstance().getUiMode() == UIMode.InCar;

        // Read before the orientation request so it can be compared with the configuration after
        // the adapter is rebuilt.
        int oldOrientation = getResources().getConfiguration().orientation;

        if (inCarMode) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

        }
        else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusBarAdapter != null) {
                boolean wasFullScreen = statusBarAdapter.isFullscreen();
                boolean orientationChanged = oldOrientation != getResources().getConfiguration().orientation;
                // The old adapter is released before initStatusBar builds a new one for the
                // current mode and orientation, and initStatusBar carries its last color over.
                statusBarAdapter.onDestroy();
                initStatusBar();
                // For example, leaving car mode swaps the immersive adapter for the transparent
                // one (wasFullScreen true, new adapter not fullscreen). If the configuration's
                // orientation has already changed by then, the activity is recreated.
                if (wasFullScreen && !statusBarAdapter.isFullscreen()) {
                    if (orientationChanged) {
                        recreate();
                    }
                }
            }
        }
    }


    public UIMode getUiMode() {
        return UiModeManager.getInstance().getUiMode();
    }

    /**
     * Copies the current activity's action onto the new intent (even when it is null), adds extras
     * and data only when present, and returns the same intent. putExtras overwrites keys that
     * newActivityIntent already holds.
     */
    public static Intent MakeIntentWrappingPreviousExtras(Activity activity, Intent newActivityIntent) {
        newActivityIntent.setAction(activity.getIntent().getAction());
        if (activity.getIntent().getExtras() != null)
            newActivityIntent.putExtras(activity.getIntent().getExtras());
        if (activity.getIntent().getData() != null)
            newActivityIntent.setData(activity.getIntent().getData());
        return newActivityIntent;
    }
}
