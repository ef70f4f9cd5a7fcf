/*
 * Holds one switch case's drawable resource id plus the unique id given by the base case. A zero
 * id passed to setBackgroundResource is ignored, so the stored drawable is kept.
 */
package com.rentanex.android.navmiiviews.views.hud_button.switch_hud_button;

import android.support.annotation.DrawableRes;

public class DefaultCaseHudButton extends CaseHudButton {
    public DefaultCaseHudButton(@DrawableRes int drawableRes) {
        super();
        mBackgroundDrawableRes = drawableRes;
    }

    @DrawableRes
    private int mBackgroundDrawableRes;

    @DrawableRes
    @Override
    public int getBackgroundResource() {
        return mBackgroundDrawableRes;
    }

    @Override
    public void setBackgroundResource(@DrawableRes int id) {
        if (id != 0)
            mBackgroundDrawableRes = id;
    }
}
