/*
 * Makes the status and navigation bars translucent, lays the content out behind them and paints a
 * tint behind both bars with SystemBarTintManager. Every color change goes through applyColor,
 * which tints and also records the color. As a result, getLastColor and restoreLastColor see the
 * color most recently applied, whether it came from setColor or from resetToDefaultColor.
 * setDefaultColor only stores a color, which is shown at the next reset. onDestroy clears the
 * window flags that init set.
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
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.jetbrains.annotations.NotNull;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class TranslucentStatusBarAdapter implements StatusBarAdapter {
    private SystemBarTintManager tintManager;
    private int                  defaultColor;
    @ColorInt
    private int lastPassedColor;
    private Activity activity;

    public TranslucentStatusBarAdapter(@NotNull Activity activity) {
        // The starting default also seeds the last color, so a restoreLastColor before any
        // setColor shows the default.
        defaultColor = Color.parseColor("#40000000");
        lastPassedColor = defaultColor;
        this.activity = activity;
        init(activity);
    }

    private void init(@NotNull Activity activity) {
        tintManager = new SystemBarTintManager(activity);
        StatusBarUtils.sStatusBarMode = StatusBarUtils.StatusBarMode.TRANSPARENT;

        Window window = activity.getWindow();
        // Overrides any fullscreen flag on the window so the translucent status bar stays visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Stable plus layout-fullscreen lets the content extend under the status bar while the
        // insets reported to it stay fixed.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // With tint enabled on both bars, the setTintColor call in applyColor colors each of them.
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
    }

    private void setupPortrait() {

    }

    @Override
    public void setColor(@ColorInt int color) {
        applyColor(color);
    }

    @Override
    public void setDefaultColor(@ColorInt int defaultColor) {
        // Only stores the value; the bars keep their current tint until resetToDefaultColor runs.
        this.defaultColor = defaultColor;
    }

    @Override
    public void resetToDefaultColor() {
        applyColor(getDefaultColor());
    }

    @Override
    public void restoreLastColor() {
        // After setColor(red) and then resetToDefaultColor(), this reapplies the default, not red,
        // because the reset overwrote lastPassedColor.
        applyColor(lastPassedColor);
    }

    private void applyColor(@ColorInt int lastPassedColor) {
        this.lastPassedColor = lastPassedColor;
        tintManager.setTintColor(lastPassedColor);
    }

    @Override
    public void hideStatusBar() {

    }

    @Override
    public void showStatusBar() {

    }

    @Override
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
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
