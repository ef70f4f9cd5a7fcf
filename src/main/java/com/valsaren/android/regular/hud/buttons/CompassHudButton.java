/*
 * Shows a compass arrow that turns with the map and hides the whole view when the rotation is
 * exactly 0. setArrowRotation stores the angle and drives visibility together with existOnScreen,
 * which the HUD switcher sets through onShowItem and onHideItem; the view is visible only when it
 * exists on screen and is not at north. A return to 0 hides the view only after a 1500 ms Timer,
 * and any non-zero angle inside that window cancels the hide. Touch-up on the background HudButton
 * passes through an overridable hook to the OnCompassClickListener.
 */
package com.valsaren.android.regular.hud.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.rentanex.android.navmiiviews.views.hud_button.HudButton;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudSwitcher;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Compass HUD button; hidden while the map points north.
 */
public class CompassHudButton extends BaseView implements HudButton.OnTouchUpListener, HudSwitcher.ItemSwitcher {
    public interface OnCompassClickListener {
        void onCompassClick();
    }

    /**
     * Delay in milliseconds between the rotation reaching 0 and the animated hide.
     */
    private static final int ZERO_ROTATION_TIMER_PERIOD = 1500;
    /**
     * Holds the pending north-hide task and is null once cancelled; a fresh Timer is created for
     * each new north rotation because a cancelled Timer cannot schedule again.
     */
    private Timer mZeroRotationTimer = new Timer();
    /**
     * Last applied angle, starting at 0, so a first setArrowRotation(0) returns early and leaves
     * firstRun set.
     */
    private float rotation;
    private boolean firstRun = true;
    private HudButton compassBackground;
    private ImageView compassArrow;
    private boolean existOnScreen;
    private CompassHudButton.OnCompassClickListener compassClickListener;

    public CompassHudButton(Context context) {
        super(context);
        initAttrs(null);
    }

    public CompassHudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CompassHudButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public CompassHudButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications, since the notify method
     * checks for null.
     */
    public void setOnCompassClickListener(CompassHudButton.OnCompassClickListener compassClickListener) {
        this.compassClickListener = compassClickListener;
    }

    protected void notifyOnNorthMapRotationClick() {
        if (compassClickListener != null) {
            compassClickListener.onCompassClick();
        }
    }

    private void northMapRotationClick() {
        onNorthMapRotationClickListener();
    }

    /**
     * Protected hook between the touch and the listener; a subclass can override it to act on the
     * tap and call super to keep notifying.
     */
    protected void onNorthMapRotationClickListener() {
        notifyOnNorthMapRotationClick();
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CompassHudButton);

        // compass background drawable
        int compassBackground = typedArray.getResourceId(3, -1);
        // -1 is the not-found result, so an absent attribute leaves the layout's drawable
        // untouched.
        if (compassBackground != -1) { setCompassBackground(compassBackground); }

        // arrow drawable
        int compassArrow = typedArray.getResourceId(0, -1);
        if (compassArrow != -1) { setArrowDrawable(compassArrow); }

        typedArray.recycle();
    }

    public void setCompassBackground(@DrawableRes int resId) { compassBackground.setBackgroundResource(resId); }

    public void setArrowDrawable(@DrawableRes int resId) {
        compassArrow.setImageResource(resId);
    }

    public void setArrowRotation(float rotation) {
        // Exact float compare: repeating the same angle does nothing, so a pending hide timer is
        // not restarted.
        if (this.rotation == rotation) return;
        this.rotation = rotation;
        compassArrow.setRotation(rotation);

        if (firstRun) {
            // no animation at first run
            firstRun = false;
            updateVisibility();
        } else if (isNorthRotation()) {
            resetZeroRotationTimer();
            mZeroRotationTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the view work is posted
                    // to the UI thread, and the timer is released afterwards.
                    post(() -> {
                        updateVisibilityWithAnimation();
                        resetZeroRotationTimer();
                    });
                }
            };
            mZeroRotationTimer.schedule(timerTask, ZERO_ROTATION_TIMER_PERIOD);
        } else {
            // Any non-zero angle updates visibility at once and drops a pending hide; for example
            // 0 then 15 within one second keeps the compass visible.
            updateVisibilityWithAnimation();
            resetZeroRotationTimer();
        }
    }

    final void resetZeroRotationTimer() {
        if (mZeroRotationTimer != null) {
            mZeroRotationTimer.cancel();
            mZeroRotationTimer = null;
        }
    }

    public void setExistOnScreen(boolean existOnScreen) {
        // Only a repeated true is skipped; a repeated false still reapplies GONE.
        if (this.existOnScreen && existOnScreen) return;

        this.existOnScreen = existOnScreen;
        updateVisibility();
    }

    /** update visibility with animation */
    final void updateVisibilityWithAnimation() {
        if (existOnScreen && !isNorthRotation()) {
            show();
        } else {
            hide();
        }
    }

    /** ignore animation  */
    private void updateVisibility() {
        if (existOnScreen && !isNorthRotation()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Exact equality, so 0.1 degrees counts as rotated and keeps the compass shown; -0f also
     * compares equal to 0.
     */
    private boolean isNorthRotation() {
        return rotation == 0;
    }

    @Override
    public void onCreateView(View view) {
        // Runs on the layout named by getLayoutId; the compass listens to its own background
        // button's touch-up.
        compassArrow = (ImageView) view.findViewById(R.id.arrow_compass);
        compassBackground = (HudButton) view.findViewById(R.id.back_compass);
        compassBackground.setOnTouchUpListener(this);
    }

    @Override
    public void onTouchUp(View view, long idButton) {
        northMapRotationClick();
    }

    @Override
    public void onHideItem() {
        // Switcher visibility maps straight onto existOnScreen, which then decides visibility
        // together with the rotation.
        setExistOnScreen(false);
    }

    @Override
    public void onShowItem() {
        setExistOnScreen(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_compass_hud_button;
    }

}
