/*
 * Extends DrawerLayout with two panels, a main menu on the start side and a control center on the
 * end side, and closes the opposite panel whenever one is opened through openDrawer. It registers
 * itself as its own DrawerListener and turns open, close and early-slide events into calls on the
 * registered OnDrawerStateChangedListeners, keyed by the panel's gravity. Every touch it
 * dispatches is first reported to the single OnViewTouchedListener. While measuring, it looks up
 * both panels by id and sizes them by the smallest screen width.
 */
package com.valsaren.android.regular.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;

import java.util.HashSet;
import java.util.Set;

public class NavigationDrawer extends DrawerLayout implements DrawerLayout.DrawerListener {

    private final String TAG = getClass().getName();

    private final float START_OPEN_MAIN_MENU_SLIDE_OFFSET = 0.1F;
    public static final int MAIN_MENU_GRAVITY = Gravity.START;
    public static final int CONTROL_CENTER_GRAVITY = Gravity.END;

    /**
     * Looked up on the first onMeasure. Both panels must exist in the layout under these ids,
     * since they are used there without a null check.
     */
    View controlCenterView, mainMenu;

    /**
     * Held in a set, so a listener added twice is registered once, and the order of notification
     * is not defined.
     */
    private Set<OnDrawerStateChangedListener> stateChangedListener;

    /**
     * Records the last value passed to requestDisallowInterceptTouchEvent, so dispatchTouchEvent
     * can tell whether a child has blocked interception.
     */
    private boolean mIsDisallowIntercept = false;

    private OnViewTouchedListener viewTouchedListener;

    public NavigationDrawer(Context context) {
        super(context);
        stateChangedListener = new HashSet<>();
        addDrawerListener(this);
    }

    public NavigationDrawer(Context context, AttributeSet attributes) {
        super(context, attributes);
        stateChangedListener = new HashSet<>();
        addDrawerListener(this);
    }

    public NavigationDrawer(Context context, AttributeSet attributes, int defaultStyle) {
        super(context, attributes, defaultStyle);
        stateChangedListener = new HashSet<>();
        addDrawerListener(this);
    }

    public void addOnDrawerStateChangedListener(OnDrawerStateChangedListener listener) {
        stateChangedListener.add(listener);
    }

    public void removeOnDrawerStateChangedListener(OnDrawerStateChangedListener listener) {
        stateChangedListener.remove(listener);
    }

    public void setOnViewTouchedListener(OnViewTouchedListener listener) {
        viewTouchedListener = listener;
    }

    public boolean isDrawersOpen() {
        return isDrawerOpen(CONTROL_CENTER_GRAVITY) || isDrawerOpen(MAIN_MENU_GRAVITY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public static float convertDpToPixel(float dp,Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by density relative to the 160 dpi baseline: 320 dp at 480 dpi gives 320 × 3 =
        // 960 px.
        return dp * (metrics.densityDpi / 160f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (controlCenterView == null)
            controlCenterView = findViewById(R.id.control_center);
        if (mainMenu == null)
            mainMenu = findViewById(R.id.main_menu);

        ViewGroup.LayoutParams lp = controlCenterView.getLayoutParams();
        ViewGroup.LayoutParams mm = mainMenu.getLayoutParams();

        Configuration configuration = getResources().getConfiguration();
        // There are three width classes. From 600 dp, both panels are fixed at 320 dp. Up to 320
        // dp, both take the full measured width. In between, only the control center takes the
        // full width and the main menu keeps the width from its layout.
        if (configuration.smallestScreenWidthDp >= 600) {
            lp.width = (int) convertDpToPixel(320.0F, getContext());
            mm.width = (int) convertDpToPixel(320.0F, getContext());
            mainMenu.setLayoutParams(mm);
        } else if (configuration.smallestScreenWidthDp <= 320) { // For 320 devices
            mm.width = View.MeasureSpec.getSize(widthMeasureSpec);
            lp.width = View.MeasureSpec.getSize(widthMeasureSpec);
        } else {
            lp.width = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        controlCenterView.setLayoutParams(lp);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /* Prevent to disallow intercept touch event */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        notifyViewTouched();
        // With two or more pointers while a child blocks interception, interception is briefly
        // re-enabled so the drawer can handle the multi-touch gesture, then blocked again. Going
        // through the overridden method keeps mIsDisallowIntercept in step with each change.
        if (event.getPointerCount() > 1 && mIsDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean actionHandled = super.dispatchTouchEvent(event);
            requestDisallowInterceptTouchEvent(true);
            return actionHandled;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void openDrawer(int gravity) {
        super.openDrawer(gravity);
        int oppositeVisibleGravity;
        // Any gravity other than the control center's is treated as the main menu, so its opposite
        // is the control center.
        if (gravity == CONTROL_CENTER_GRAVITY)
            oppositeVisibleGravity = MAIN_MENU_GRAVITY;
        else
            oppositeVisibleGravity = CONTROL_CENTER_GRAVITY;

        closeDrawer(oppositeVisibleGravity);
    }

    /**
     * Acting only on an open drawer lets openDrawer call this for the opposite side with no effect
     * when that side is already closed.
     */
    @Override public void closeDrawer(int gravity) { if (isDrawerOpen(gravity)) super.closeDrawer(gravity);  }

    public void closeControlPanel() {
        closeDrawer(CONTROL_CENTER_GRAVITY);
    }

    /**
     * Reports the main menu as opened while it is not yet open and its slide offset
     * is at most START_OPEN_MAIN_MENU_SLIDE_OFFSET (0.1 means 10% of the menu).
     *
     * @param drawerView panel which fire state changes
     * @param slideOffset current state in percents
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Slide callbacks arrive on every step of a drag, so within this range the same opening
        // can be reported several times before onDrawerOpened reports it again.
        if (slideOffset <= START_OPEN_MAIN_MENU_SLIDE_OFFSET) {
            // The gravity comes from the panel's layout params, so it matches the constants only
            // when the layout gives the panels start or end gravity.
            int gravity = ((NavigationDrawer.LayoutParams) drawerView.getLayoutParams()).gravity;
            if (gravity == MAIN_MENU_GRAVITY && !isDrawerOpen(MAIN_MENU_GRAVITY))
                notifyDrawerStateChanged(gravity, true);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        int gravity = ((NavigationDrawer.LayoutParams) drawerView.getLayoutParams()).gravity;
        notifyDrawerStateChanged(gravity, true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        int gravity = ((NavigationDrawer.LayoutParams) drawerView.getLayoutParams()).gravity;
        notifyDrawerStateChanged(gravity, false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    private void notifyDrawerStateChanged(int gravity, boolean isOpen) {
        if (stateChangedListener != null) {
            for (OnDrawerStateChangedListener listener : stateChangedListener)
                listener.onDrawerStateChanged(gravity, isOpen);
        }
    }


    private void notifyViewTouched() {
        if (viewTouchedListener != null)
            viewTouchedListener.onViewTouched();
    }

    public interface OnDrawerStateChangedListener {
        void onDrawerStateChanged(int side, boolean isOpen);
    }

    public interface OnViewTouchedListener {
        void onViewTouched();
    }
}
