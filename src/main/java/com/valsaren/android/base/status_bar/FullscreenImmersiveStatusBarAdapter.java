/*
 * Puts an activity window into sticky immersive fullscreen, so the status and navigation bars are
 * hidden, and meets the adapter contract with color setters that do nothing and getters that
 * return fixed colors. The constructor adds the fullscreen window flag, records HIDDEN in the
 * shared StatusBarUtils mode and applies the system UI flags at once. hideStatusBar applies those
 * flags again half a second later through a handler. onDestroy drops any pending reapply and
 * clears the fullscreen flag.
 */
package com.valsaren.android.base.status_bar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;

import org.jetbrains.annotations.NotNull;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class FullscreenImmersiveStatusBarAdapter implements StatusBarAdapter {
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the adapter.
     */
    private Handler           decorViewHandler  = new Handler();
    /**
     * One stored Runnable instance, so removeCallbacks in onDestroy matches every posting made by
     * hideStatusBar.
     */
    private Runnable          decorViewRunnable = FullscreenImmersiveStatusBarAdapter.this::hideSystemUi;
    private Window            window;

    /**
     * Instantiates a new Fullscreen immersive status bar adapter.
     *
     * @param activity the activity
     */
    public FullscreenImmersiveStatusBarAdapter(@NotNull Activity activity) {
        window = activity.getWindow();
        init(activity);
    }

    private void init(@NotNull Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Static shared state: whichever adapter is constructed last decides the mode that other
        // code reads.
        StatusBarUtils.sStatusBarMode = StatusBarUtils.StatusBarMode.HIDDEN;
        hideSystemUi();
    }

    @Override
    public void setColor(@ColorInt int color) {
    }

    @Override
    public void setDefaultColor(@ColorInt int color) {
    }

    @Override
    public void resetToDefaultColor() {
    }

    @Override
    public void restoreLastColor() {
    }

    @Override
    public void hideStatusBar() {
        // Each call queues its own run after 500 ms, and onDestroy drops all of the pending runs.
        decorViewHandler.postDelayed(decorViewRunnable, 500);
    }

    @Override
    public void showStatusBar() {
    }

    @Override
    public int getDefaultColor() {
        return Color.BLACK;
    }

    @Override
    public int getLastColor() {
        return Color.WHITE;
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public void onDestroy() {
        decorViewHandler.removeCallbacks(decorViewRunnable);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideSystemUi() {
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void showSystemUi() {
    }
}
