/*
 * Controls a NavigationDrawer for a screen. It attaches to the drawer view in onCreateView,
 * detaches and drops its view references in onDestroyView, and passes lifecycle calls on to the
 * control center and main menu. Drawer open and close events become onOpen and onClose calls on
 * the matching panel. While the control center is open, a main-thread timer closes it after 5
 * seconds, and each touch on the drawer restarts that timer. Calls that need the drawer return
 * quietly once it has been released.
 */
package com.valsaren.android.regular.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.R;
import com.valsaren.android.regular.control_center.ControlCenterView;
import com.valsaren.android.regular.control_center.media.new_impl.MusicPlayer;
import com.valsaren.android.regular.control_center.quick_settings.QuickSettingsView;
import com.valsaren.android.regular.menu.view.MainMenuView;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NavigationDrawerView implements NavigationDrawer.OnDrawerStateChangedListener,
        NavigationDrawer.OnViewTouchedListener {

    /**
     * These equal NavigationDrawer's panel gravities, so the side the drawer reports can be
     * matched here and passed straight back to its methods.
     */
    public static final int MAIN_MENU = Gravity.START;
    public static final int CONTROL_CENTER = Gravity.END;
    public static final int NOTHING = -1;

    /**
     * Milliseconds the control center stays open without a touch.
     */
    private static final int CONTROL_CENTER_SHOWING_TIME = 5000;
    @Nullable
    private ControlCenterView controlCenter;
    @Nullable
    private MainMenuView mainMenu;
    @Nullable
    private QuickSettingsView quickSettingsView;

    private Subscription controlCenterTimerSub;

    private NavigationDrawer navigationDrawer;

    /**
     * The view must be a NavigationDrawer that contains the three panels by id. Quick settings
     * gets a reference back to this object, which onDestroyView clears again.
     */
    public void onCreateView(View view) {

        navigationDrawer = (NavigationDrawer) view;

        navigationDrawer.setOnViewTouchedListener(this);
        navigationDrawer.addOnDrawerStateChangedListener(this);

        controlCenter = (ControlCenterView) view.findViewById(R.id.control_center_view);
        mainMenu = (MainMenuView) view.findViewById(R.id.main_menu);
        quickSettingsView = (QuickSettingsView) view.findViewById(R.id.quick_settings_view);

        quickSettingsView.setNavigationDrawer(this);
    }

    @Nullable
    public MainMenuView getMainMenu() {
        return mainMenu;
    }

    @Nullable
    public ControlCenterView getControlCenter() {
        return controlCenter;
    }

    public void onDestroyView() {

        // Cancelling the timer first keeps a pending close from running after the drawer is
        // released.
        stopControlCenterTimer();

        if (navigationDrawer != null) {
            navigationDrawer.setOnViewTouchedListener(null);
            navigationDrawer.removeOnDrawerStateChangedListener(this);
            navigationDrawer = null;
        }
        if (quickSettingsView != null) {
            quickSettingsView.setNavigationDrawer(null);
            quickSettingsView = null;
        }
        if (controlCenter != null) {
            controlCenter.onDestroy();
            controlCenter = null;
        }
        mainMenu = null;
    }

    public void setLockMode(boolean shouldLock) {
        if (navigationDrawer == null)
            return;

        if (shouldLock)
            navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        else
            navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void onResume() {
        // onPause cancelled the timer, so an open control center gets a fresh full period on
        // resume.
        if(isOpen(CONTROL_CENTER)) {
            startControlCenterTimer();
        }
        if (mainMenu != null)
            mainMenu.updateData();
        if (controlCenter != null)
            controlCenter.onResume();
    }

    public void onPause() {
        stopControlCenterTimer();
        if(controlCenter != null)
            controlCenter.onPause();
    }

    // Panel to be closed on the next onStop, or NOTHING
    private boolean isStarted = false;
    private int closablePanel = NOTHING;
    /**
     * Closes the panel requested through closeWhenOnStop, then clears the request so it applies
     * only once.
     */
    public void onStop() {
        if (closablePanel != NOTHING) {
            close(closablePanel);
            closablePanel = NOTHING;
        }
        isStarted = false;
    }

    public void onStart() {
        isStarted = true;
    }

    public void setUpdatesCount(int count) {
        mainMenu.setUpdatesCount(count);
    }

    @Override
    public void onDrawerStateChanged(int panelType, boolean isOpen) {
        // Any other side value is ignored.
        switch (panelType) {
            case MAIN_MENU: {
                if (mainMenu == null)
                    return;

                if (isOpen)
                    mainMenu.onOpen();
                else
                    mainMenu.onClose();
                break;
            }
            case CONTROL_CENTER: {
                if (controlCenter == null)
                    return;

                if (isOpen) {
                    startControlCenterTimer();
                    controlCenter.onOpen();
                } else {
                    stopControlCenterTimer();
                    controlCenter.onClose();
                }
                break;
            }
        }
    }

    @Override
    public void onViewTouched() {
        // Each touch while the control center is open restarts its countdown, so it closes only
        // after 5 seconds without a touch.
        if (isOpen(CONTROL_CENTER))
            startControlCenterTimer();
    }

    public View getView() {
        return navigationDrawer;
    }

    public boolean isOpen(int panelType) {
        return navigationDrawer != null && navigationDrawer.isDrawerOpen(panelType);
    }

    public boolean isAnyOpen() {
        return navigationDrawer != null && navigationDrawer.isDrawersOpen();
    }

    public void open(int panelType) {
        if (navigationDrawer == null)
            return;

        navigationDrawer.openDrawer(panelType);
    }

    /**
     * The request is recorded only between onStart and onStop, and a later call replaces an
     * earlier pending panel.
     */
    public void closeWhenOnStop(int panelType) {
        if (isStarted)
            closablePanel = panelType;
    }

    public void close(int panelType) {
        if (navigationDrawer == null)
            return;

        navigationDrawer.closeDrawer(panelType);
    }

    public void closeAll() {
        if (navigationDrawer == null)
            return;

        navigationDrawer.closeDrawers();
    }

    public NavigationDrawer getNavigationDrawer() {
        return navigationDrawer;
    }

    public MusicPlayer getMusicPlayer(@NotNull Context context) {
        return MusicPlayer.getInstance(context.getApplicationContext());
    }

    private void startControlCenterTimer() {
        // Cancelling the previous subscription first keeps at most one close pending.
        stopControlCenterTimer();
        controlCenterTimerSub = Observable.timer(CONTROL_CENTER_SHOWING_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The setting is read when the timer fires, so while it is off the timer runs
                    // out without closing anything.
                    if (DeveloperSettings.isControlCenterTimerEnabled())
                        close(CONTROL_CENTER);
                });
    }

    private void stopControlCenterTimer() {
        if (controlCenterTimerSub != null) {
            controlCenterTimerSub.unsubscribe();
            controlCenterTimerSub = null;
        }
    }
}
