/*
 * Shows a speed value and its unit over a tappable HudButton background and reports taps to an
 * optional listener. onCreateView binds the text views and the button from the layout named by
 * getLayoutId, and installs touch animations that scale the whole speedometer rather than only the
 * button, using the button's own size multiplier and durations. setSpeed and its two setters cache
 * the last strings and touch the TextViews only when the text changes.
 */
package com.valsaren.android.regular.hud.buttons;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.rentanex.android.navmiiviews.views.hud_button.HudButton;
import com.valsaren.android.R;

public class Speedometer extends BaseView {

    public interface OnSpeedometerClickListener {
        void OnSpeedometerClick();
    }

    private OnSpeedometerClickListener mOnSpeedometerClickListener;
    private HudButton mButton;
    private TextView mSpeedValue, mSpeedUnit;

    /**
     * Cached texts compared before each update; they start empty, so an empty first value leaves
     * the TextView as laid out.
     */
    String mSpeed = "";
    String mUnit = "";

    public Speedometer(Context context) {
        super(context);
    }

    public Speedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Speedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Speedometer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View rootView) {
        mSpeedUnit = (TextView) rootView.findViewById(R.id.speed_unit);
        mSpeedValue = (TextView) rootView.findViewById(R.id.speed_value);

        mButton = (HudButton) rootView.findViewById(R.id.back_speedometer);
        mButton.setOnTouchUpListener(new HudButton.OnTouchUpListener() {
            @Override
            public void onTouchUp(View view, long idButton) {
                notifyOnTouchUpSpeedometer();
            }
        });

        // Built after mButton is assigned, so neither animator factory returns null here.
        mButton.setAnimationTouchDown(animationTouchDown());
        mButton.setAnimationTouchUp(animationTouchUp());
    }

    /**
     * Animates this view's scale back to 1 on both axes over the button's touch-up duration;
     * returns null before onCreateView has found the button.
     */
    protected ObjectAnimator animationTouchUp() {
        if (mButton == null) {
            return null;
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f));
        objectAnimator.setDuration(mButton.getAnimationDurationActionUp());

        return objectAnimator;
    }

    protected ObjectAnimator animationTouchDown() {
        if (mButton == null) {
            return null;
        }

        ObjectAnimator objectAnimator;
        // Scales this view by the button's touch-down multiplier on both axes; a multiplier of
        // 0.9, for example, shrinks it to 90 percent.
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", mButton.getMultiplierSizeActionDown()),
                PropertyValuesHolder.ofFloat("scaleY", mButton.getMultiplierSizeActionDown()));
        objectAnimator.setDuration(mButton.getAnimationDurationActionDown());


        return objectAnimator;
    }

    public void setSpeed(String[] speed) {
        // Expects {value, unit}, for example {"54", "km/h"}; null or a one-element array is
        // ignored entirely, and elements past the second are unused.
        if (speed == null || speed.length <= 1) {
            return;
        }
        setSpeedValue(speed[0]);
        setSpeedUnit(speed[1]);
    }

    public void setSpeedValue(String speedValue) {
        // TextUtils.equals is null-safe, so null is compared and cached like any other string.
        if (TextUtils.equals(mSpeed, speedValue)) return;

        mSpeed = speedValue;

        mSpeedValue.setText(mSpeed);
    }

    public void setSpeedUnit(String speedUnit) {
        if (TextUtils.equals(mUnit, speedUnit)) return;

        mUnit = speedUnit;
        mSpeedUnit.setText(mUnit);
    }

    public void setOnSpeedometerClickListener(OnSpeedometerClickListener onSpeedometerClickListener) {
        mOnSpeedometerClickListener = onSpeedometerClickListener;
    }

    public void notifyOnTouchUpSpeedometer() {
        if (mOnSpeedometerClickListener != null) {
            mOnSpeedometerClickListener.OnSpeedometerClick();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_speedometer_hud_button;
    }
}
