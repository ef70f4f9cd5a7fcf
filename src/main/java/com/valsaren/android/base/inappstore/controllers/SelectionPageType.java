package com.valsaren.android.base.inappstore.controllers;

import android.support.annotation.StringRes;

import com.valsaren.android.R;

/**
 * The product lists a selection page can show, each with its title.
 */
public enum SelectionPageType {
    INSTALLED(R.string.InAppStore_Tabs_Installed),
    SAFETY_CAMERAS(R.string.speedcameras),
    VOICES(R.string.voicePack),
    UPDATES(R.string.InAppStore_Tabs_Updates);

    @StringRes
    private final int titleId;

    SelectionPageType(@StringRes int titleId) {
        this.titleId = titleId;
    }

    @StringRes
    public int getTitleId() {
        return titleId;
    }
}
