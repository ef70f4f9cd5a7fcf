package com.rentanex.android.navmiiviews.views.hud_button.switch_hud_button;

import android.support.annotation.DrawableRes;

import com.rentanex.android.navmiiviews.views.hud_button.HudButton;

/**
 * One selectable state of a SwitchHudButton. Each instance takes a new id from HudButton.createId
 * when it is built, and the switch reports that id on click while this case is selected.
 */
public abstract class CaseHudButton {

    protected long mIdButton;

    public CaseHudButton() {
        mIdButton = HudButton.createId();
    }

    /***
     * Get the id of case.
     *
     * @return id of Button
     */
    public long getIdButton() {
        return mIdButton;
    }

    /**
     * Get resource Id of background drawable.
     *
     * @return id - res of background
     */
    @DrawableRes
    abstract public int getBackgroundResource();

    /**
     * Set resource Id of background drawable.
     *
     * @param id - id res
     */
    abstract public void setBackgroundResource(@DrawableRes int id);
}
