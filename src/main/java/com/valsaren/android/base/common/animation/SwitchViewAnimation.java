/*
 * Runs a fade-out and then a fade-in on one view with the View Animation API, chaining them
 * through a listener rather than a set. start() launches the fade-out on the target view; when it
 * ends, the listener runs the callback and then starts the fade-in on the same view. Animations
 * come from the caller, from the fade_in and fade_out resources, or from given resource ids. The
 * view and callback may be supplied later through setTargetView and setCallback, because both are
 * read only when the animations run.
 */
package com.valsaren.android.base.common.animation;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;
import com.valsaren.android.R;

import org.jetbrains.annotations.NotNull;

// good to use for simple views(must use Animation)
public class SwitchViewAnimation implements SwitchAnimation{

    private Runnable mCallback;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private View mTargetView;

    public SwitchViewAnimation(Animation fadeInAnimation,
                               Animation fadeOutAnimation,
                               @Nullable View targetView,
                               @Nullable Runnable callback){
        mFadeInAnimation = fadeInAnimation;
        mFadeOutAnimation = fadeOutAnimation;
        mCallback = callback;
        mTargetView = targetView;
        updateAnimation();
    }

    public SwitchViewAnimation(@NotNull Context context,
                               @Nullable Runnable callback,
                               @Nullable View targetView){
        mFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        AnimationHelper.modifyDuration(mFadeInAnimation);
        mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        AnimationHelper.modifyDuration(mFadeOutAnimation);
        mCallback = callback;
        mTargetView = targetView;
        updateAnimation();
    }

    public SwitchViewAnimation(@AnimRes int resFadeIn,
                               @AnimRes int resFadeOut,
                               @NotNull Context context){
        // Target view and callback stay null; without a target view, start() only runs the
        // callback.
        this(resFadeIn, resFadeOut, context, null, null);
    }

    public SwitchViewAnimation(@AnimRes int resFadeIn,
                               @AnimRes int resFadeOut,
                               @NotNull Context context,
                               @Nullable View targetView,
                               @Nullable Runnable callback){
        mFadeInAnimation = AnimationUtils.loadAnimation(context, resFadeIn);
        AnimationHelper.modifyDuration(mFadeInAnimation);
        mFadeOutAnimation = AnimationUtils.loadAnimation(context, resFadeOut);
        AnimationHelper.modifyDuration(mFadeOutAnimation);
        mCallback = callback;
        mTargetView = targetView;
        updateAnimation();
    }

    public void setFadeInAnimation(Animation animation){
        mFadeInAnimation = animation;
    }

    public void setFadeOutAnimation(Animation animation){
        mFadeOutAnimation = animation;
    }

    private void updateAnimation(){
        if(mFadeOutAnimation == null){
            return;
        }

        // An Animation holds a single listener, so this replaces any listener the fade-out already
        // had.
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback runs between the phases: after the fade-out ends and before the
                // fade-in starts.
                startCallback();
                // The view is read again here, so a target changed by setTargetView during the
                // fade-out receives the fade-in.
                if(mFadeInAnimation != null && mTargetView != null){
                    mTargetView.startAnimation(mFadeInAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startCallback(){
        if(mCallback != null){
            mCallback.run();
        }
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
        // A missing fade-out or view skips all animation, fade-in included, and only the callback
        // runs.
        if(mFadeOutAnimation != null && mTargetView != null){
            mTargetView.startAnimation(mFadeOutAnimation);
        }else{
            startCallback();
        }
    }

    @Override
    public void cancel(){
        // Cancels whichever Animation the view currently holds, whether fade-out, fade-in or
        // another one.
        if(mTargetView != null && mTargetView.getAnimation() != null){
            mTargetView.getAnimation().cancel();
        }
    }

    @Override
    public void start(Runnable callback) {
        setCallback(callback);
        start();
    }
}
