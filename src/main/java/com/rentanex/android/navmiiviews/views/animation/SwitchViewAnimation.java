/*
 * Fades a target view out and back in with view-tween Animations instead of property animators.
 * start() runs the fade-out on the target; the listener set on the fade-out in the constructors
 * runs the callback when it ends and then starts the fade-in on the same view, so the two steps
 * are chained by the listener rather than by a set. Fields are read when the listener fires, so a
 * changed target, callback or fade-in is used on the next run.
 */
package com.rentanex.android.navmiiviews.views.animation;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;

import org.jetbrains.annotations.NotNull;

public class SwitchViewAnimation implements SwitchAnimation {

    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private Runnable mCallback;
    private View mTargetView;

    /**
     * Uses the library's own fade_in and fade_out resources, each passed through
     * AnimationHelper.modifyDuration.
     */
    public SwitchViewAnimation(@NotNull Context context, @Nullable Runnable callback, @Nullable View targetView) {
        mFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        AnimationHelper.modifyDuration(mFadeInAnimation);
        mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        AnimationHelper.modifyDuration(mFadeOutAnimation);
        mCallback = callback;
        mTargetView = targetView;

        updateAnimation();
    }

    public SwitchViewAnimation(Animation fadeInAnimation, Animation fadeOutAnimation,
                               @Nullable View targetView, @Nullable Runnable callback) {
        mFadeInAnimation = fadeInAnimation;
        mFadeOutAnimation = fadeOutAnimation;
        mCallback = callback;
        mTargetView = targetView;

        updateAnimation();
    }

    public SwitchViewAnimation(@AnimRes int fadeInAnimationRes, @AnimRes int fadeOutAnimationRes, @NotNull Context context) {
        this(fadeInAnimationRes, fadeOutAnimationRes, context, null, null);
    }

    public SwitchViewAnimation(@AnimRes int fadeInAnimationRes, @AnimRes int fadeOutAnimationRes, @NotNull Context context,
                               @Nullable View targetView, @Nullable Runnable callback) {
        mFadeInAnimation = AnimationUtils.loadAnimation(context, fadeInAnimationRes);
        AnimationHelper.modifyDuration(mFadeInAnimation);
        mFadeOutAnimation = AnimationUtils.loadAnimation(context, fadeOutAnimationRes);
        AnimationHelper.modifyDuration(mFadeOutAnimation);
        mCallback = callback;
        mTargetView = targetView;

        updateAnimation();
    }

    /**
     * Read when the fade-out ends, so a new fade-in applies from the next switch.
     */
    public void setFadeInAnimation(Animation fadeInAnimation) {
        this.mFadeInAnimation = fadeInAnimation;
    }

    public void setFadeOutAnimation(Animation fadeOutAnimation) {
        this.mFadeOutAnimation = fadeOutAnimation;
    }

    private void updateAnimation() {
        if (mFadeOutAnimation == null) {
            return;
        }

        // setAnimationListener replaces any listener already on this Animation, since an Animation
        // holds only one.
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback runs first, before the fade-in is started; with no fade-in or no
                // target, nothing further plays.
                startCallback();
                if (mFadeInAnimation == null || mTargetView == null) {
                    return;
                }

                mTargetView.startAnimation(mFadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startCallback() {
        if (mCallback != null) {
            mCallback.run();
        }
    }

    @Override
    public void setTargetView(View targetView) {
        this.mTargetView = targetView;
    }

    @Override
    public void cancel() {
        // Cancels whatever Animation the target is currently running, fade-out or fade-in, not
        // only the ones this class built.
        if (mTargetView != null && mTargetView.getAnimation() != null) {
            mTargetView.getAnimation().cancel();
        }
    }

    @Override
    public void start() {
        // Without a fade-out or a target there is nothing to animate, so the callback still runs
        // at once and the fade-in is skipped.
        if (mFadeOutAnimation == null || mTargetView == null) {
            startCallback();
            return;
        }

        mTargetView.startAnimation(mFadeOutAnimation);
    }

    @Override
    public void start(Runnable callback) {
        setCallback(callback);
        start();
    }

    @Override
    public void setCallback(Runnable callback) {
        this.mCallback = callback;
    }
}
