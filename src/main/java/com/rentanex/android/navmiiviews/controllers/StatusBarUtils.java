package com.rentanex.android.navmiiviews.controllers;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.view.View;

public class StatusBarUtils {

    public enum StatusBarMode {
        HIDDEN, SHOWN, TRANSPARENT
    }

    /**
     * While unset this is null, which never equals TRANSPARENT, so every padding method below does
     * nothing.
     */
    public static StatusBarMode sStatusBarMode;

    /**
     * Get height of the status bar.
     *
     * @param res - abstraction for accessing resources in an application
     *
     * @return height of the status bar in pixels, or 0 if it is not defined
     */
    public static int getStatusBarHeight(Resources res) {
        int result = 0;
        // The platform dimension is looked up by name. An id of 0 means it was not found, so the
        // height stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * If sStatusBarMode == StatusBarMode.TRANSPARENT, adds status bar height padding to the top of the view.
     *
     * @param view - top view.
     *
     * @see StatusBarMode
     * @see #setStatusBarPadding(View)
     * @see #revertStatusBarPadding(View)
     */
    public static void addStatusBarPadding(View view) {
        // This adds to the existing top padding, so calling it twice doubles the offset. Example:
        // top 8 with a 24 px bar becomes 32, then 56.
        if (sStatusBarMode == StatusBarMode.TRANSPARENT) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(view.getResources()), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Sets top padding to the status bar height. <br>
     * Status bar padding is required for transparent status bar.
     *
     * @param view - top view.
     *
     * @see #addStatusBarPadding(View)
     * @see #revertStatusBarPadding(View)
     */
    public static void setStatusBarPadding(View view) {
        // Only this method ignores a null view; the other two would throw on one.
        if (view == null) return;
        if (sStatusBarMode == StatusBarMode.TRANSPARENT) {
            // The previous top padding is discarded, not added to.
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight(view.getResources()), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Subtract status bar height padding.
     *
     * @param view - top view.
     *
     * @see #addStatusBarPadding(View)
     * @see #setStatusBarPadding(View)
     */
    public static void revertStatusBarPadding(View view) {
        if (sStatusBarMode == StatusBarMode.TRANSPARENT) {
            // This guard keeps the padding from going negative. If the top padding is smaller than
            // the bar height, nothing changes.
            if (view.getPaddingTop() >= getStatusBarHeight(view.getResources())) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() - getStatusBarHeight(view.getResources()), view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    /**
     * Get a darker color.
     *
     * @param color  - original color.
     *
     * @param factor - factor from 0 to 1.
     *
     * @return darker color.
     */
    public static @ColorInt int makeColorDarker(@ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float factor) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Alpha is kept and each RGB channel is scaled, truncating toward zero. Example: red 200
        // with factor 0.8 gives 160.
        return Color.argb(Color.alpha(color), (int) (r * factor), (int) (g * factor), (int) (b * factor));
    }
}
