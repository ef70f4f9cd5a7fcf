/*
 * Switches a view's content with a fade: start() builds an AnimatorSet that plays the fade-out
 * animator and then the fade-in animator, both aimed at mTargetView at start time. A listener
 * attached to the fade-out animator in the constructors runs mCallback when that animator ends or
 * is cancelled, so the callback is the hook between the two fades. The listener reads the callback
 * field when it fires, so setCallback or start(Runnable) takes effect on the next run without
 * reattaching anything.
 */
package com.rentanex.android.navmiiviews.views.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AnimatorRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SwitchPropertyAnimation implements SwitchAnimation {

    /**
     * Computed once, at class load, by passing 300 through AnimationHelper.calculate; only the
     * View-based constructor uses it.
     */
    private static final int ANIMATION_DURATION = AnimationHelper.calculate(300);

    private Animator mFadeInAnimation;
    private Animator mFadeOutAnimation;
    private Runnable mCallback;
    /**
     * Package-private and possibly null; start() retargets both animators to it, so a view given
     * to setTargetView replaces the one given to a constructor.
     */
    View mTargetView;

    public SwitchPropertyAnimation(@NotNull View targetView) {
        this(targetView, null);
    }

    /**
     * Leaves the target view and callback null; unless setTargetView is called before start(), the
     * animators are given a null target.
     */
    public SwitchPropertyAnimation(@AnimatorRes int fadeInAnimationRes, @AnimatorRes int fadeOutAnimationRes, Context context) {
        mFadeInAnimation = AnimatorInflater.loadAnimator(context, fadeInAnimationRes);
        AnimationHelper.modifyDuration(mFadeInAnimation);
        mFadeOutAnimation = AnimatorInflater.loadAnimator(context, fadeOutAnimationRes);
        AnimationHelper.modifyDuration(mFadeOutAnimation);

        updateAnimation();
    }

    public SwitchPropertyAnimation(Animator fadeInAnimation, Animator fadeOutAnimation) {
        this(fadeInAnimation, fadeOutAnimation, null, null);
    }

    public SwitchPropertyAnimation(@NotNull View targetView,
                                   @Nullable Runnable callback) {
        mFadeInAnimation = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f);
        mFadeInAnimation.setDuration(ANIMATION_DURATION);
        mFadeOutAnimation = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);
        mFadeOutAnimation.setDuration(ANIMATION_DURATION);
        mCallback = callback;
        this.mTargetView = targetView;

        updateAnimation();
    }

    /**
     * Called only from constructors, so only the fade-out animator present at construction carries
     * the callback listener; with no fade-out animator the callback never runs.
     */
    private void updateAnimation() {
        if (mFadeOutAnimation == null) {
            return;
        }

        mFadeOutAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCallback != null) {
                    mCallback.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mCallback != null) {
                    mCallback.run();
                }
            }
        });
    }

    public void setFadeInAnimation(Animator fadeInAnimation) {
        this.mFadeInAnimation = fadeInAnimation;
    }

    public void setFadeOutAnimation(Animator fadeOutAnimation) {
        this.mFadeOutAnimation = fadeOutAnimation;
    }

    public SwitchPropertyAnimation(Animator fadeInAnimation, Animator fadeOutAnimation,
                                   @Nullable View targetView, @Nullable Runnable callback) {
        this.mFadeInAnimation = fadeInAnimation;
        this.mFadeOutAnimation = fadeOutAnimation;
        this.mCallback = callback;
        this.mTargetView = targetView;

        updateAnimation();
    }

    @Override
    public void setCallback(Runnable callback) {
        this.mCallback = callback;
    }

    @Override
    public void setTargetView(View targetView) {
        this.mTargetView = targetView;
    }

    @Override
    public void start() {
        // Null animators are skipped; with both null the set is empty and nothing plays.
        List<Animator> animators = new ArrayList<>();
        if (mFadeOutAnimation != null) {
            mFadeOutAnimation.setTarget(mTargetView);
            animators.add(mFadeOutAnimation);
        }
        if (mFadeInAnimation != null) {
            mFadeInAnimation.setTarget(mTargetView);
            animators.add(mFadeInAnimation);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animators);
        animatorSet.start();
    }

    @Override
    public void cancel() {
        // Only the fade-out animator is cancelled, and only while it runs; its cancel path runs
        // the callback through the listener.
        if (mFadeOutAnimation != null && mFadeOutAnimation.isRunning()) {
            mFadeOutAnimation.cancel();
        }
    }

    @Override
    public void start(Runnable callback) {
        setCallback(callback);
        start();
    }
}
