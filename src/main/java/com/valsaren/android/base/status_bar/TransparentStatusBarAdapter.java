/*
 * Colors the status bar directly with Window.setStatusBarColor on API 21 and above, with the
 * content laid out behind the bar. setColor darkens the given color through
 * StatusBarUtils.makeColorDarker before applying it, while the default color is applied as it is.
 * Both paths go through applyColor, which records the applied value as the last color.
 * setDefaultColor only stores a color; resetToDefaultColor paints it.
 */
package com.valsaren.android.base.status_bar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;

import org.jetbrains.annotations.NotNull;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TransparentStatusBarAdapter implements StatusBarAdapter {
    /**
     * This factor is passed to makeColorDarker on each setColor. It applies to the caller's color
     * and never to the default.
     */
    private static final float sDarkFactor = 0.75f;
    @ColorInt
    private int    defaultColor;
    @ColorInt
    private int    lastPassedColor;
    private Window window;

    public TransparentStatusBarAdapter(@NotNull Activity activity) {
        defaultColor = Color.parseColor("#35000000");
        lastPassedColor = defaultColor;
        window = activity.getWindow();
        init(activity);
    }

    private void init(@NotNull Activity activity) {
        StatusBarUtils.sStatusBarMode = StatusBarUtils.StatusBarMode.TRANSPARENT;
        // setStatusBarColor takes effect only when the window draws the system bar backgrounds
        // itself.
        window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getDefaultColor());
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void setColor(@ColorInt int color) {
        // The darkened value is stored as the last color, so restoreLastColor reapplies it without
        // darkening it a second time.
        applyColor(StatusBarUtils.makeColorDarker(color, sDarkFactor));
    }

    @Override
    public void setDefaultColor(@ColorInt int defaultColor) {
        this.defaultColor = defaultColor;
    }

    @Override
    public void resetToDefaultColor() {
        applyColor(getDefaultColor());
    }

    @Override
    public void restoreLastColor() {
        applyColor(lastPassedColor);
    }

    private void applyColor(@ColorInt int lastPassedColor) {
        this.lastPassedColor = lastPassedColor;
        window.setStatusBarColor(lastPassedColor);
    }

    @Override
    public void hideStatusBar() {

    }

    @Override
    public void showStatusBar() {

    }

    @Override
    @ColorInt
    public int getDefaultColor() {
        return defaultColor;
    }

    @Override
    public int getLastColor() {
        return lastPassedColor;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
