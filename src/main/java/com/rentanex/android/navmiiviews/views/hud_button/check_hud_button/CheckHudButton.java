package com.rentanex.android.navmiiviews.views.hud_button.check_hud_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.hud_button.HudButton;

/**
 * A HudButton that flips between a positive and a negative background drawable on each touch-up
 * and reports each change of check state to an optional listener.
 */
public class CheckHudButton extends HudButton {
    private OnChangeCheckStateListener mOnChangeCheckStateListener;

    /**
     * Set listener on change check state button.
     */
    public void setOnChangeCheckStateListener(OnChangeCheckStateListener onChangeCheckStateListener) {
        mOnChangeCheckStateListener = onChangeCheckStateListener;
    }

    /**
     * Called when check state button is changed
     */
    protected void notifyOnChangeCheckState(boolean checkState) {
        // With no listener set this does nothing. The id passed on is the button's own mIdButton.
        if (mOnChangeCheckStateListener != null)
            mOnChangeCheckStateListener.OnChangeCheckState(this, mIdButton, checkState);
    }

    /**
     * Listener for the event when check state button is changed
     */
    public interface OnChangeCheckStateListener {
        void OnChangeCheckState(View view, long id, boolean checkState);
    }

    /**
     * @DrawableRes drawable ic when the toggle is pressed
     */
    @DrawableRes
    private int mPositiveCheckStateDrawable;

    /**
     * @DrawableRes drawable ic when the toggle is not pressed
     */
    @DrawableRes
    private int mNegativeCheckStateDrawable;

    /**
     * Indicates whether the toggle is pressed.
     */
    private boolean mChecked;

    /**
     * Returns the check state.
     */
    public boolean isChecked() {
        return mChecked;
    }

    public CheckHudButton(Context context) {
        super(context);
    }

    public CheckHudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckHudButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckHudButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.CheckHudButton);
        // When an attribute is absent, the current field value is kept.
        mPositiveCheckStateDrawable = arr.getResourceId(R.styleable.CheckHudButton_positiveDrawable, mPositiveCheckStateDrawable);
        mNegativeCheckStateDrawable = arr.getResourceId(R.styleable.CheckHudButton_negativeDrawable, mNegativeCheckStateDrawable);
        mChecked = arr.getBoolean(R.styleable.CheckHudButton_checked, mChecked);
        // The state has not changed, so this applies the matching background without notifying the
        // listener.
        setChecked(mChecked);

        arr.recycle();
    }

    /**
     * Sets resource ids of the positive and negative check state drawables.
     */
    public void setCheckStateDrawables(@DrawableRes int positiveCheckStateDrawable, @DrawableRes int negativeCheckStateDrawable) {
        // Neither drawable is applied here. The new ids show on the next setChecked call.
        mPositiveCheckStateDrawable = positiveCheckStateDrawable;
        mNegativeCheckStateDrawable = negativeCheckStateDrawable;
    }

    /**
     * Returns resource id of positive check state.
     */
    public int getPositiveCheckStateDrawable() {
        return mPositiveCheckStateDrawable;
    }

    /**
     * Returns resource id of negative check state.
     */
    public int getNegativeCheckStateDrawable() {
        return mNegativeCheckStateDrawable;
    }

    /**
     * Changes check state of button
     */
    public void changeState() {
        setChecked(!mChecked);
    }

    /**
     * Sets check state of button
     */
    public void setChecked(boolean isChecked) {
        // The background is applied before the equality check, so calling this with the current
        // state still repaints the drawable, for example after setCheckStateDrawables.
        if (isChecked)
            setBackgroundResource(mPositiveCheckStateDrawable);
        else
            setBackgroundResource(mNegativeCheckStateDrawable);

        // The listener fires only on a real change. Setting the same state twice notifies once.
        if (mChecked == isChecked)
            return;
        mChecked = isChecked;
        changeCheckState(mChecked);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTouchUp() {
        super.onTouchUp();
        // The state is toggled first, so the check-state listener runs before the map-report-off
        // listener. The map-report-off listener is called on every touch-up, whether the button
        // ends up checked or unchecked.
        changeState();
        notifyMapReportOffClickListener();
    }

    private void changeCheckState(boolean checkState) {
        onChangeCheckState(checkState);
    }

    /**
     * Called when check state is changed
     */
    public void onChangeCheckState(boolean checkState) {
        notifyOnChangeCheckState(checkState);
    }

    private OnMapReportOffClickListener mOnMapReportOffClickListener;

    /**
     * Set the listener in the event of clicking on switching off switch map report button.
     */
    public void setOnMapReportOffClickListener(OnMapReportOffClickListener onMapReportOffClickListener) {
        mOnMapReportOffClickListener = onMapReportOffClickListener;
    }

    /**
     * Call listener in case click switching of switch map report button.
     */
    public void notifyMapReportOffClickListener() {
        if (mOnMapReportOffClickListener != null) {
            mOnMapReportOffClickListener.onMapReportOffClick();
        }
    }

    /**
     * The listener's call event of clicking on switching of switch map report button.
     */
    public interface OnMapReportOffClickListener {
        void onMapReportOffClick();
    }
}
