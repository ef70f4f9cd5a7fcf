/*
 * Keeps a ride-sharing button and its larger alert panel in step with whether a route exists and
 * whether the position is snapped to GPS. Losing the route hides both. With a route,
 * updateViewsState shows the panel as an alert only when certain conditions hold, and otherwise
 * shows the button; the alert count is kept in SharedPreferences. A shown panel collapses into the
 * button after 10 seconds, or sooner through closePanel or showButton. Showing, hiding and testing
 * each view is delegated to replaceable ViewVisibilityChanger objects. Views must be given through
 * setViews or setStartValues before any show or hide call.
 */
package com.valsaren.android.base.share_my_ride;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import java.util.Timer;
import java.util.TimerTask;

public class ShareMyRideHudSynchronizer {
    /**
     * After hiding, hideView must call the restorer. withAnimation decides whether fades run
     * around show and hide.
     */
    public interface ViewVisibilityChanger {
        void showView(View view);
        void hideView(View view, ViewStateRestorer stateRestorer);
        boolean isDisplayed(View view);
        boolean withAnimation();
    }

    public interface ViewStateRestorer {
        void restoreState(View view);
    }

    private ViewVisibilityChanger mButtonVisibilityChanger;
    private ViewVisibilityChanger mPanelVisibilityChanger;
    private SharedPreferences mSharedPreferences;
    private static final int SHOW_ALERT_DURATION = 10000;
    private static final int MAX_ALERTS_COUNT = 10;
    private int mAlertsCount = 0;
    private boolean wasButtonShowing = false;
    private boolean mHasRoute;
    private boolean mSnappedToGps;

    private static final float ANIMATION_DURATION_FACTOR = 0.75f;
    private static final int ANIMATION_DURATION = AnimationHelper.calculate(500);

    /**
     * Undoes the fade, scale and move left by the animations, so a hidden view comes back at full
     * size and in place when shown again.
     */
    private final ViewStateRestorer mStateRestorer = new ViewStateRestorer() {
        @Override
        public void restoreState(View view) {
            view.setAlpha(1.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
        }
    };

    View mButton;
    View mPanel;

    /**
     * A cancelled Timer cannot schedule again, so showPanel makes a new one each time.
     */
    private Timer mAlertTimer = new Timer();

    public ShareMyRideHudSynchronizer(SharedPreferences sharedPreferences){
        setSharedPreferences(sharedPreferences);
    }

    /**
     * Default changers are installed only when none was set, so custom ones given earlier survive.
     * The button is made INVISIBLE and keeps its layout space; the panel is made GONE.
     */
    public void setViews(View shareMyRideButton, View shareMyRidePanel){
        mButton = shareMyRideButton;
        mPanel = shareMyRidePanel;

        if (mButtonVisibilityChanger == null) {
            mButtonVisibilityChanger = new ViewVisibilityChanger() {
                @Override
                public void showView(View view) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void hideView(View view, ViewStateRestorer restorer) {
                    view.setVisibility(View.INVISIBLE);
                    restorer.restoreState(view);
                }

                @Override
                public boolean isDisplayed(View view) {
                    return view.getVisibility() == View.VISIBLE;
                }

                @Override
                public boolean withAnimation() {
                    return true;
                }
            };
        }

        if (mPanelVisibilityChanger == null) {
            mPanelVisibilityChanger = new ViewVisibilityChanger() {
                @Override
                public void showView(View view) {
                    // A ViewStub panel is inflated on first show, and mPanel then points at the
                    // inflated view, so later calls work on the real panel.
                    if (view instanceof ViewStub) {
                        view = ((ViewStub) view).inflate();
                        mPanel = view;
                    }

                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void hideView(View view, ViewStateRestorer restorer) {
                    view.setVisibility(View.GONE);
                    restorer.restoreState(view);
                }

                @Override
                public boolean isDisplayed(View view) {
                    return view.getVisibility() == View.VISIBLE;
                }

                @Override
                public boolean withAnimation() {
                    return true;
                }
            };
        }
    }

    public void setStartValues(View shareMyRideButton, View shareMyRidePanel, boolean hasRoute, boolean snappedToGps){
        setViews(shareMyRideButton, shareMyRidePanel);
        mHasRoute = hasRoute;
        mSnappedToGps = snappedToGps;
        updateViewsState();
    }

    public void setButtonVisibilityChanger(ViewVisibilityChanger buttonVisibilityChanger) {
        mButtonVisibilityChanger = buttonVisibilityChanger;
    }

    public void setPanelVisibilityChanger(ViewVisibilityChanger panelVisibilityChanger) {
        mPanelVisibilityChanger = panelVisibilityChanger;
    }

    /**
     * Saves the count after each increment so the limit holds across restarts.
     */
    private void incAlertsCount(){
        ++mAlertsCount;
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putInt(SettingsKeys.ShareMyRideAlertsCount.key(), mAlertsCount).apply();
        }
    }

    public void setSharedPreferences(@NonNull SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
        mAlertsCount = PreferencesUtils.getInt(sharedPreferences, SettingsKeys.ShareMyRideAlertsCount);
    }

    /**
     * Cancels the auto-collapse and marks the button as shown, which stops updateViewsState from
     * reopening the panel until hideAll. An open panel is animated into the button instead of the
     * button simply fading in.
     */
    public void showButton(){
        resetHidePanelTimer();
        wasButtonShowing = true;
        if (mButtonVisibilityChanger.isDisplayed(mButton)){
            return;
        }
        if (mPanelVisibilityChanger.isDisplayed(mPanel)){
            showButtonFromPanel();
        }else {
            showView(mButton, mButtonVisibilityChanger);
        }
    }

    /**
     * Each call counts as one alert. The timer task runs on the Timer's own thread, so it posts
     * showButton to the view's thread after 10 seconds. mPanel is read when the task runs, so an
     * inflated stub is used.
     */
    public void showPanel(){
        if (mButtonVisibilityChanger.isDisplayed(mButton)){
            hideView(mButton, mButtonVisibilityChanger);
        }
        showView(mPanel, mPanelVisibilityChanger);
        incAlertsCount();
        resetHidePanelTimer();
        mAlertTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                View view = (mPanel != null ? mPanel : mButton);
                if (view != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            showButton();
                        }
                    });
                }
            }
        };
        mAlertTimer.schedule(timerTask, SHOW_ALERT_DURATION);
    }

    private void resetHidePanelTimer(){
        if (mAlertTimer != null) {
            mAlertTimer.cancel();
            mAlertTimer = null;
        }
    }

    public void hideAll(){
        // Cleared so a later updateViewsState may show the panel again.
        wasButtonShowing = false;
        if (mButtonVisibilityChanger.isDisplayed(mButton)){
            hideView(mButton, mButtonVisibilityChanger);
        }
        if (mPanelVisibilityChanger.isDisplayed(mPanel)){
            hideView(mPanel, mPanelVisibilityChanger);
        }
        resetHidePanelTimer();
    }

    /**
     * Moves the panel's top-left corner onto the button's by the difference of their screen
     * positions. It scales the panel by the size ratio, e.g. a 100 px button and a 400 px panel
     * give 0.25, and pivot 0,0 keeps that corner fixed. The panel is hidden and reset when the
     * animation ends or is cancelled. The button fades in over the full duration after a quarter
     * of it, e.g. 100 ms for 400 ms.
     */
    private void showButtonFromPanel(){
        int[] buttonLocation = new int[2];
        int[] panelLocation = new int[2];
        mButton.getLocationOnScreen(buttonLocation);
        mPanel.getLocationOnScreen(panelLocation);

        mPanel.setPivotX(0);
        mPanel.setPivotY(0);

        mPanel.animate().setDuration(ANIMATION_DURATION).translationXBy(buttonLocation[0] - panelLocation[0]).
                translationYBy(buttonLocation[1] - panelLocation[1]).alpha(0f).scaleX((float) mButton.getWidth() / mPanel.getWidth()).
                scaleY((float) mButton.getHeight() / mPanel.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPanelVisibilityChanger.hideView(mPanel, mStateRestorer);
            }
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mPanelVisibilityChanger.hideView(mPanel, mStateRestorer);
            }
        }).start();

        int showDuration = (int) (ANIMATION_DURATION * ANIMATION_DURATION_FACTOR);
        int delay = ANIMATION_DURATION - showDuration;
        showView(mButton, mButtonVisibilityChanger, ANIMATION_DURATION, delay);
    }

    public void setSnappedToGps(boolean snappedToGps) {
        if (mSnappedToGps == snappedToGps){
            return;
        }
        mSnappedToGps = snappedToGps;
        updateViewsState();
    }

    /**
     * Gaining a route while not snapped changes nothing on screen; the views wait for
     * setSnappedToGps. Losing the route goes through updateViewsState and hides both views.
     */
    public void setHasRoute(boolean hasRoute) {
        if (mHasRoute == hasRoute){
            return;
        }
        mHasRoute = hasRoute;
        if (mHasRoute && !mSnappedToGps){
            return;
        }
        updateViewsState();
    }

    /**
     * The panel is chosen only when snapped, under the alert limit, with the button not shown
     * since hideAll, and with neither view on screen. Any other case with a route shows the
     * button.
     */
    private void updateViewsState(){
        if (!mHasRoute){
            hideAll();
            return;
        }
        if (mSnappedToGps && isAlertsCountCorrectValue() && !wasButtonShowing){
            if (!mPanelVisibilityChanger.isDisplayed(mPanel) && !mButtonVisibilityChanger.isDisplayed(mButton)){
                showPanel();
            }
        }else {
            if (!mButtonVisibilityChanger.isDisplayed(mButton)){
                showButton();
            }
        }
    }

    /**
     * True while fewer than 10 alerts have been counted.
     */
    private boolean isAlertsCountCorrectValue(){
        return mAlertsCount < MAX_ALERTS_COUNT;
    }

    /**
     * With a route the panel collapses into the button; without one the panel is just hidden.
     */
    public void closePanel(){
        if (mHasRoute){
            showButton();
        }else {
            hideView(mPanel, mPanelVisibilityChanger);
        }
        resetHidePanelTimer();
    }

    private void showView(View view, ViewVisibilityChanger visibilityChanger) {
        showView(view, visibilityChanger, ANIMATION_DURATION, 0);
    }

    private void hideView(View view, ViewVisibilityChanger visibilityChanger) {
        hideView(view, visibilityChanger, ANIMATION_DURATION, 0);
    }

    /**
     * Alpha is set to 0 before the view becomes visible, so it does not flash at full opacity.
     * setListener(null) and the explicit delay clear what an earlier hide left on the view's
     * shared animator. Without that, the old listener would hide the view when this fade ends.
     */
    private void showView(final View view, final ViewVisibilityChanger visibilityChanger, int duration, int startDelay) {
        if (visibilityChanger.withAnimation()){
            view.setAlpha(0f);
        }
        visibilityChanger.showView(view);
        if (visibilityChanger.withAnimation()) {
            view.animate().alpha(1.0f).setStartDelay(startDelay).setDuration(duration).setListener(null).start();
        }
    }

    /**
     * The view is hidden and reset only once the fade ends or is cancelled; without animation this
     * happens at once.
     */
    private void hideView(final View view, final ViewVisibilityChanger visibilityChanger, int duration, int startDelay) {
        if (visibilityChanger.withAnimation()) {
            view.animate().alpha(0f).setStartDelay(startDelay).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    visibilityChanger.hideView(view, mStateRestorer);
                }

                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    visibilityChanger.hideView(view, mStateRestorer);
                }
            }).start();
        }else {
            visibilityChanger.hideView(view, mStateRestorer);
        }
    }
}
