package com.valsaren.android.base.status_bar;

import android.support.annotation.ColorInt;

/**
 * Decides how an activity's system bars are drawn. The implementations here set up the window in
 * their constructor and clear their window flags in onDestroy. Color methods are no-ops where the
 * mode has no visible bar.
 */
public interface StatusBarAdapter {
    /**
     * Sets color.
     *
     * @param color the color
     */
    void setColor(@ColorInt int color);

    /**
     * Sets default color.
     *
     * @param color the color
     */
    void setDefaultColor(@ColorInt int color);

    /**
     * Reset to default color.
     */
    void resetToDefaultColor();

    /**
     * Restore last color.
     */
    void restoreLastColor();

    /**
     * Hide status bar.
     */
    void hideStatusBar();

    /**
     * Show status bar.
     */
    void showStatusBar();

    /**
     * Gets default color.
     *
     * @return the default color
     */
    @ColorInt
    int getDefaultColor();

    /**
     * Gets last color.
     *
     * @return the last color
     */
    @ColorInt
    int getLastColor();

    /**
     * Is fullscreen boolean.
     *
     * @return the boolean
     */
    boolean isFullscreen();

    /**
     * On destroy.
     */
    void onDestroy();
}
