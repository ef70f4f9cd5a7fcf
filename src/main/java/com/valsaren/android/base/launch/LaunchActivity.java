/*
 * Runs at app start: it checks that the device is compatible, makes sure location and storage
 * permissions are granted, starts SDK initialization through the application object, then hands
 * off to the next screen. Permission results and the SDK's initialized callback both lead back
 * into openNextActivityWithChecks. That method decides whether to ask for permissions, start
 * initialization behind a splash view, or move on. A please-wait dialog covers resource
 * preparation, and a failed initialization shows a dialog that destroys the control and exits.
 */
package com.valsaren.android.base.launch;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.rentanex.android.navmiiviews.views.SdkHolder;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.PermissionsRationaleDialogFragment;
import com.valsaren.android.base.common.analytics.Analytics;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.disclamer.DisclaimerActivity;
import com.valsaren.android.base.disclamer.DisclaimerHelper;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.launch.SplashView;

import navmiisdk.ValsarenControl;

public class LaunchActivity extends BaseValsarenActivity implements ValsarenControl.ControlEventListener {

    /**
     * The check and the request both use this array, so adding a permission here affects both.
     */
    private final static String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Separate request codes tell the runtime permission result apart from the return from the
     * system settings screen.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 15437;
    private static final int REQUEST_CODE_PERMISSION_SETTINGS = 15438;

    /**
     * Set when resource preparation starts and dismissed when it finishes or initialization fails;
     * it stays null until the first preparation event.
     */
    AlertDialog mInstallingDialog;
    static public final String OPEN_UPDATES = "UPDATES";
    static public final String OPEN_USER_SETTINGS = "USER_SETTINGS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On an incompatible device only the error dialog runs; analytics and initialization are
        // skipped.
        if (!isDeviceCompatible()) {
            onIncompatibleDevice();
            return;
        }

        final Analytics analytics = Analytics.getInstance();
        analytics.setApplicationContext(getApplicationContext());
        analytics.setDebugModeEnabled(false);

        // A fresh start runs the full checks. After recreation the splash is restored first, and
        // if the SDK is already up the initialized callback is called directly to continue the
        // handoff. If the SDK is not ready and permissions are missing, nothing more happens here.
        if (savedInstanceState == null) {
            openNextActivityWithChecks();
        } else {
            openSplash();
            if (isSdkInitialized()) {
                onControlInitialized();
            } else if (hasAllRequiredPermissions()) {
                // Registers the listener again; the init steps, guarded, start the SDK only in a
                // new process.
                openNextActivityWithChecks();
            }
        }
    }

    private void openNextActivityWithChecks() {
        // The splash is shown behind the system prompt, and the result arrives in
        // onRequestPermissionsResult, which calls back into this method.
        if (!hasAllRequiredPermissions()) {
            openSplash();
            requestRequiredPermissions();
            return;
        }

        final boolean sdkInitialized = isSdkInitialized();
        if (!sdkInitialized) {

            final ValsarenApplication app = (ValsarenApplication) getApplication();
            // The listener is registered before initializeLibs so the initialization callbacks
            // reach this activity; onDestroy removes it.
            app.addValsarenControlEventListener(this);
            app.initializeLibs();

            openSplash();
            ((ValsarenApplication) getApplication()).initAfterSplash();
        } else {
            openNextActivity();
        }
    }

    private void requestRequiredPermissions() {
        ActivityCompat.requestPermissions(
                this,
                REQUIRED_PERMISSIONS,
                REQUEST_CODE_PERMISSIONS);
    }

    private boolean hasAllRequiredPermissions() {
        for (String permission: REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void openPermissionSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTINGS);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String permissions[],
            @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes and empty results are ignored.
        if (requestCode != REQUEST_CODE_PERMISSIONS || permissions.length == 0) {
            return;
        }

        boolean granted = true;
        boolean needsRequest = false;
        // needsRequest becomes true if any denied permission may still be asked for again; if none
        // can, the settings screen is the only route left. For example, location denied once gives
        // a Grant button, while location denied with do-not-ask-again gives an Open settings
        // button.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    needsRequest = true;
                }
            }
        }

        if (granted) {
            openNextActivityWithChecks();
        } else {
            String positiveButtonText = needsRequest
                    ? getString(R.string.Android_RuntimePermissions_Grant)
                    : getString(R.string.Android_RuntimePermissions_OpenSettings);

            final PermissionsRationaleDialogFragment dialog = PermissionsRationaleDialogFragment.newInstance(
                    getString(R.string.Android_RuntimePermissions_RequiredPermissionsRationale),
                    positiveButtonText,
                    getString(R.string.Android_RuntimePermissions_Exit));

            // needsRequest is reassigned in the loop, so it is copied into a final local that the
            // anonymous listener can capture.
            final boolean showRetryButton = needsRequest;
            dialog.setListener(new PermissionsRationaleDialogFragment.Listener() {
                @Override
                public void onPositiveButtonClicked() {
                    if (showRetryButton) {
                        requestRequiredPermissions();
                    } else {
                        openPermissionSettings();
                    }
                }

                @Override
                public void onNegativeButtonClicked() {
                    // Exit closes the launch screen without starting initialization.
                    finish();
                }
            });

            dialog.show(getFragmentManager(), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings requests the permissions again, so the result handler runs once
        // more and either continues or shows the rationale dialog again.
        if (requestCode == REQUEST_CODE_PERMISSION_SETTINGS) {
            requestRequiredPermissions();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        // The activity then unregisters from the application's control events, undoing the
        // registration made in openNextActivityWithChecks.
        super.onDestroy();
        ((ValsarenApplication) getApplication()).removeValsarenControlEventListener(this);
    }

    @Override
    public void onControlInitialized() {
        // The stored NMEA preference is applied to the SDK before moving on, so it is in place
        // when the next screen opens.
        final boolean useNmea = PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.UseNmea);
        getPrivateApi().setNmeaEnabled(useNmea);
        // Runs the checks again; they now find the SDK initialized and open the next screen.
        openNextActivityWithChecks();
    }


    @Override
    public void onControlInitializationFailed(ValsarenControl.ControlInitializationError controlInitializationError) {
        if (mInstallingDialog != null) {
            mInstallingDialog.dismiss();
        }

        final LaunchActivity activity = this;
        // The dialog cannot be cancelled, so OK is the only way out: it destroys the control and
        // finishes the activity.
        new AlertDialog.Builder(this)
                .setMessage(R.string.Android_Warnings_CannotInstall)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    activity.getValsarenControl().destroy();
                    activity.finish();
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onResourcesPreparationStarted() {
        // The reference is kept so the finish and failure callbacks can dismiss this dialog.
        mInstallingDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.Global_Notifications_PleaseWait)
                .setMessage(R.string.FirstLaunch_Installing)
                .show();
    }

    @Override
    public void onResourcesPreparationFinished() {
        if (mInstallingDialog != null) {
            mInstallingDialog.dismiss();
        }
    }

    @Override
    public void onSettingsUpdated() {

    }

    private void openNextActivity() {

        // Nothing opens before the SDK is initialized.
        if (!((SdkHolder) getApplication()).isSdkInitialized()) {
            return;
        }

        // The result is also stored on the application object.
        final boolean shouldOpenHud = ValsarenApplication.canOpenHud(this);

        ((ValsarenApplication) getApplication()).setShouldOpenHud(shouldOpenHud);

        final DisclaimerHelper disclaimerHelper = new DisclaimerHelper();

        final boolean isDisclaimerAccepted = disclaimerHelper.isDisclaimerAccepted(this);
        final boolean isAppVersionChanged = disclaimerHelper.isAppVersionChanged(this);

        final Intent intent;

        // The disclaimer comes first, so a changed app version shows it again even if it was
        // accepted before. Otherwise the main screen opens if it can, and if not, the store opens
        // with default options.
        if (!isDisclaimerAccepted || isAppVersionChanged) {
            intent = BaseValsarenActivity.MakeIntentWrappingPreviousExtras(this, DisclaimerActivity.CreateIntent(this));
        } else if (shouldOpenHud) {
            intent = BaseValsarenActivity.MakeIntentWrappingPreviousExtras(this, MainActivity.CreateIntent(this));
        } else {
            intent = BaseValsarenActivity.MakeIntentWrappingPreviousExtras(this, InAppStoreOptions.builder()
                    .build()
                    .toIntent(this));
        }

        startActivity(intent);
        // The launch activity finishes after starting the next one, and the fade animations
        // replace the default transition.
        finish();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void openSplash() {
        final String version = "2.0.15";
        final int build = 83000078;

        String splashVersionText = String.format(getString(R.string.SplashDialog_VersionWithBuild), version, build,
                getString(R.string.SplashDialog_CopyrightString_new, getString(R.string.app_label)));

        final SplashView splashView = new SplashView(this);
        splashView.setTopText(splashVersionText);
        // Status bar padding is added before the view becomes the content view.
        StatusBarUtils.addStatusBarPadding(splashView);
        setContentView(splashView);
    }

    private void onIncompatibleDevice() {
        final LaunchActivity activity = this;
        // Both cancelling the dialog and pressing OK finish the activity, so the user cannot go on
        // using an incompatible device.
        new AlertDialog.Builder(this)
                .setTitle(R.string.Global_Notifications_Error)
                .setMessage(R.string.Global_Notifications_IncompatibleDevice)
                .setOnCancelListener(dialog -> activity.finish())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }

    // An empty required manufacturer or model means any device is accepted.
    private static boolean isDeviceCompatible() {

        if (!"".isEmpty() && !Build.MANUFACTURER.equals("")) {
            return false;
        }

        if (!"".isEmpty() && !Build.MODEL.equals("")) {
            return false;
        }

        return true;
    }

    public static Intent CreateIntent(Activity activity) {
        return new Intent(activity, LaunchActivity.class);
    }
}
