/*
 * Plays a two-phase switch on one view: a fade-out followed by a fade-in, run back to back in an
 * AnimatorSet, with an optional callback tied to the fade-out. The animators come from resources,
 * from the caller, or default to alpha animations on the given view, and each constructor attaches
 * a listener to the fade-out through updateAnimation. start() binds both animators to the current
 * target view on every call, so setTargetView can come after construction. The callback is read
 * only when the fade-out finishes or is cancelled, so setCallback affects any later run.
 */
package com.valsaren.android.base.common.animation;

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

// Animation of appearing and disappearing of view
public class SwitchPropertyAnimation implements SwitchAnimation{

    private static final int ANIMATION_DURATION = AnimationHelper.calculate(300);

    private Animator mFadeInAnimation;
    private Animator mFadeOutAnimation;
    private Runnable mCallback;
    View mTargetView;

    /**
     * Default alpha fade of the view with no callback.
     */
    public SwitchPropertyAnimation(@NotNull View view){
        this(view, null);
    }

    public SwitchPropertyAnimation(@AnimatorRes int resFadeIn, @AnimatorRes int resFadeOut,
                                   Context context){
        // mTargetView stays null here, so the view has to come from setTargetView before start().
        mFadeInAnimation = AnimatorInflater.loadAnimator(context, resFadeIn);
        AnimationHelper.modifyDuration(mFadeInAnimation);
        mFadeOutAnimation = AnimatorInflater.loadAnimator(context, resFadeOut);
        AnimationHelper.modifyDuration(mFadeOutAnimation);
        updateAnimation();
    }

    public SwitchPropertyAnimation(Animator fadeInAnimation,
                                   Animator fadeOutAnimation){
        this(fadeInAnimation,fadeOutAnimation,null,null);
    }

    public SwitchPropertyAnimation(@NotNull View targetView, @Nullable Runnable callback){
        mFadeInAnimation = ObjectAnimator.ofFloat(targetView, "alpha", 0.0f, 1.0f);
        mFadeInAnimation.setDuration(ANIMATION_DURATION);

        mFadeOutAnimation = ObjectAnimator.ofFloat(targetView, "alpha", 1.0f, 0.0f);
        mFadeOutAnimation.setDuration(ANIMATION_DURATION);

        mCallback = callback;
        mTargetView = targetView;
        updateAnimation();
    }

    private void updateAnimation(){
        if(mFadeOutAnimation == null){
            return;
        }

        mFadeOutAnimation.addListener(new AnimatorListenerAdapter() {
            // Reset on each start, so one listener serves repeated runs.
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                mCanceled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after onAnimationCancel; the flag keeps the
                // callback from running a second time after a cancel.
                if(!mCanceled && mCallback != null){
                    mCallback.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
                if(mCallback != null){
                    mCallback.run();
                }
            }
        });
    }

    public void setFadeInAnimation(Animator fadeInAnimation){
        mFadeInAnimation = fadeInAnimation;
    }

    public void setFadeOutAnimation(Animator fadeOutAnimation){
        mFadeOutAnimation = fadeOutAnimation;
    }

    public SwitchPropertyAnimation(Animator fadeInAnimation, Animator fadeOutAnimation,
                                   @Nullable View targetView, @Nullable Runnable callback){
        mFadeInAnimation = fadeInAnimation;
        mFadeOutAnimation = fadeOutAnimation;
        mCallback = callback;
        mTargetView = targetView;
        updateAnimation();

    }

    @Override
    public void setCallback(Runnable callback) {
        mCallback = callback;
    }

    @Override
    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    @Override
    public void start() {

        List<Animator> animations = new ArrayList<>();

        if(mFadeOutAnimation != null){
            // setTarget replaces whatever view the animator was built with, including the one
            // given to the alpha constructor.
            mFadeOutAnimation.setTarget(mTargetView);
            animations.add(mFadeOutAnimation);
        }

        if(mFadeInAnimation != null){
            mFadeInAnimation.setTarget(mTargetView);
            animations.add(mFadeInAnimation);
        }

        AnimatorSet set = new AnimatorSet();
        // Fade-out plays first, then fade-in; a null animator is simply left out of the sequence.
        set.playSequentially(animations);
        set.start();
    }

    @Override
    public void cancel() {
        // Only the fade-out is cancelled, and only while it runs; the fade-in is not touched here.
        if(mFadeOutAnimation != null && mFadeOutAnimation.isRunning()){
            mFadeOutAnimation.cancel();
        }
    }

    @Override
    public void start(Runnable callback) {
        setCallback(callback);
        start();
    }
}
