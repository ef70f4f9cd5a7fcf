package com.valsaren.android.regular.fullscreen.controllers;

/**
 * Whether the fullscreen HUD is shown turned over, to be read in its reflection on the windscreen.
 */
public class FullscreenRotationModeController {

    private boolean mRotated;

    public boolean isRotated() {
        return mRotated;
    }

    public void swapRotate() {
        mRotated = !mRotated;
    }
}
