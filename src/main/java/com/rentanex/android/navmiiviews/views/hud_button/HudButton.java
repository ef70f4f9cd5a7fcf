/*
 * An ImageButton that scales itself up on touch-down and back to normal size on touch-up or
 * cancel, then reports each of these events to an optional listener along with a per-instance id.
 * Scale factor and durations start from defaults and can be overridden by styled XML attributes;
 * initAttrs must run before onCreate builds the two ObjectAnimators. Subclasses can supply
 * different animators by overriding animationTouchDown and animationTouchUp, or swap them later
 * through the setters. onTouchEvent only starts the animation and calls the hook, and always
 * leaves normal click handling to ImageButton.
 */
package com.rentanex.android.navmiiviews.views.hud_button;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The base class for all button widgets, which make use animations inside.
 */

public class HudButton extends ImageButton {

    /**
     * Shared by every instance; getAndIncrement on the AtomicLong hands out 0, 1, 2 and so on in
     * creation order, with no duplicates even across threads.
     */
    private static AtomicLong lastId = new AtomicLong(0);

    public static long createId() {
        return lastId.getAndIncrement();
    }

    /**
     * Identification for button
     */
    protected final long mIdButton = createId();
    /**
     * Default scale for a pressed button: 1.2 grows it by 20%. It is replaced by the
     * multiplierSizeActionDown attribute when one is given.
     */
    private float mMultiplierSizeActionDown = 1.2f;
    private int mAnimationDurationActionDown = AnimationHelper.calculate(5);
    private int mAnimationDurationActionUp = AnimationHelper.calculate(300);
    private ObjectAnimator mAnimatorTouchUp;
    private ObjectAnimator mAnimatorTouchDown;
    private OnTouchDownListener mOnTouchDownListener;
    private OnTouchUpListener mOnTouchUpListener;
    private OnTouchCancelListener mOnTouchCancelListener;

    private boolean mIsNight;

    public HudButton(Context context) {
        super(context);
        onCreate();
    }

    public HudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before onCreate so the animators are built with the XML values. The
        // one-argument constructor skips this step and keeps the defaults.
        initAttrs(attrs);
        onCreate();
    }

    public HudButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        onCreate();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HudButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        onCreate();
    }

    public int getAnimationDurationActionDown() {
        return mAnimationDurationActionDown;
    }

    public int getAnimationDurationActionUp() {
        return mAnimationDurationActionUp;
    }

    public float getMultiplierSizeActionDown() {
        return mMultiplierSizeActionDown;
    }

    /**
     * Public and overridable, and it is called from every constructor. The animators are built
     * here, so later changes to the size or duration fields do not affect them.
     */
    public void onCreate() {
        mAnimatorTouchDown = animationTouchDown();
        mAnimatorTouchDown.setDuration(mAnimationDurationActionDown);
        mAnimatorTouchUp = animationTouchUp();
        mAnimatorTouchUp.setDuration(mAnimationDurationActionUp);
    }

    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray =
            getContext().obtainStyledAttributes(attrs, R.styleable.HudButton);

        // Each read falls back to the field's current value, so an attribute left out of the XML
        // keeps the default.
        mMultiplierSizeActionDown =
            typedArray.getFloat(R.styleable.HudButton_multiplierSizeActionDown,
                mMultiplierSizeActionDown);

        mAnimationDurationActionUp =
            typedArray.getInteger(R.styleable.HudButton_animationDurationActionUp,
                mAnimationDurationActionUp);

        mAnimationDurationActionDown =
            typedArray.getInteger(R.styleable.HudButton_animationDurationActionDown,
                mAnimationDurationActionDown);

        mIsNight = typedArray.getBoolean(R.styleable.HudButton_nightMode, mIsNight);

        // Returns the TypedArray to the framework; it must not be read after this call.
        typedArray.recycle();
    }

    public void setOnTouchDownListener(OnTouchDownListener onTouchDownListener) {
        mOnTouchDownListener = onTouchDownListener;
    }

    protected void notifyOnTouchDown(long idButton) {
        if (mOnTouchDownListener != null) {
            mOnTouchDownListener.onTouchDown(this, idButton);
        }
    }

    public void setOnTouchUpListener(OnTouchUpListener onTouchUpListener) {
        mOnTouchUpListener = onTouchUpListener;
    }

    protected void notifyOnTouchUp(long idButton) {
        if (mOnTouchUpListener != null) {
            mOnTouchUpListener.onTouchUp(this, idButton);
        }
    }

    public void setOnTouchCancelListener(OnTouchCancelListener onTouchCancelListener) {
        mOnTouchCancelListener = onTouchCancelListener;
    }

    public void notifyOnTouchCancel(long idButton) {
        if (mOnTouchCancelListener != null) {
            mOnTouchCancelListener.onTouchCancel(this, idButton);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // getAction() is compared without masking, so only the plain DOWN, UP and CANCEL codes
        // match. Moves and any other actions fall through with no animation or callback.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown();
                break;
            case MotionEvent.ACTION_CANCEL:
                touchCancel();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                break;
        }
        // Always delegates to ImageButton, so pressed state and click listeners still work, and
        // its return value is passed on unchanged.
        return super.onTouchEvent(motionEvent);
    }

    private void touchDown() {
        mAnimatorTouchDown.start();
        onTouchDown();
    }

    private void touchCancel() {
        // Cancel reuses the touch-up animator, so an aborted press also returns the button to
        // normal size.
        mAnimatorTouchUp.start();
        onTouchCancel();
    }

    private void touchUp() {
        mAnimatorTouchUp.start();
        onTouchUp();
    }

    /**
     * The replacement animator is used as given, with no duration applied here. It must be
     * non-null, because the touch handlers call start() on it without a check.
     */
    public void setAnimationTouchUp(ObjectAnimator animatorTouchUp) {
        mAnimatorTouchUp = animatorTouchUp;
    }

    public void setAnimationTouchDown(ObjectAnimator animatorTouchDown) {
        mAnimatorTouchDown = animatorTouchDown;
    }

    protected ObjectAnimator animationTouchUp() {
        // Each PropertyValuesHolder is given only an end value, so the animation starts from the
        // current scale. Example: a release partway through growing, at 1.1, shrinks back from 1.1
        // to 1.
        ObjectAnimator touchUp = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("scaleX", 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f));
        touchUp.setDuration(mAnimationDurationActionUp);
        return touchUp;
    }

    protected ObjectAnimator animationTouchDown() {
        // With the default multiplier, a press animates scaleX and scaleY from their current
        // value, usually 1, up to 1.2.
        ObjectAnimator touchDown = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("scaleX", mMultiplierSizeActionDown),
            PropertyValuesHolder.ofFloat("scaleY", mMultiplierSizeActionDown));
        touchDown.setDuration(mAnimationDurationActionDown);
        return touchDown;
    }

    /**
     * These public hooks pass this button's fixed id to the listener; a subclass can override them
     * to react before or instead of notifying.
     */
    public void onTouchDown() {
        notifyOnTouchDown(mIdButton);
    }

    public void onTouchUp() {
        notifyOnTouchUp(mIdButton);
    }

    public void onTouchCancel() {
        notifyOnTouchCancel(mIdButton);
    }

    public long getIdButton() {
        return mIdButton;
    }

    public interface OnTouchDownListener {
        void onTouchDown(View buttonView, long id);
    }

    public interface OnTouchUpListener {
        void onTouchUp(View view, long id);
    }

    public interface OnTouchCancelListener {
        void onTouchCancel(View buttonView, long id);
    }
}
