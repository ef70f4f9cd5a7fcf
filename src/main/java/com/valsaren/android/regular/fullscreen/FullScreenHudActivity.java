package com.valsaren.android.regular.fullscreen;

import android.content.Intent;
import android.os.Bundle;

import com.valsaren.android.R;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.regular.fullscreen.controllers.FullscreenRotationModeController;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;

/**
 * The fullscreen HUD, opened from the phone HUD's speedometer: its pages (the container fragment)
 * with the store that sells the locked ones, and whether the HUD is shown turned over.
 */
public class FullScreenHudActivity extends BaseValsarenActivity {

    private InAppStoreManager mAppStoreManager;
    private final FullscreenRotationModeController mRotationModeController = new FullscreenRotationModeController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made first: the pages that a recreated activity restores take the store when their
        // views are made.
        mAppStoreManager = new InAppStoreManager(this);
        super.onCreate(savedInstanceState);
        // Without the SDK there is nothing to show, so the launch starts again.
        if (!isSdkInitialized()) {
            startActivity(new Intent(this, LaunchActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_fullscreen_hud);
        if (!mAppStoreManager.isProductListPrepared()) {
            mAppStoreManager.prepareProductList();
        }
    }

    @Override
    protected void onDestroy() {
        mAppStoreManager.destroy();
        super.onDestroy();
    }

    public InAppStoreManager getAppStoreManager() {
        return mAppStoreManager;
    }

    public FullscreenRotationModeController getFullscreenRotationModeController() {
        return mRotationModeController;
    }
}
