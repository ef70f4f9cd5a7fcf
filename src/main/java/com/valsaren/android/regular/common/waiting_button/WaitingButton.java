/*
 * Drives a progress-bar button. An ObjectAnimator fills the WaitingProgressBar from 1 to 1000 and
 * switches between two drawable sets on each start or repeat. A click may be posted when a single
 * run ends or when an optional seconds countdown runs out. The animator listener callbacks set a
 * static State that all instances share, and onDetachedFromWindow and onAttachedToWindow use that
 * state with SharedPreferences to carry the play time, the auto-click flag and the countdown to a
 * recreated view. The timer methods use the animator without a null check, so init or
 * createAnimation must have built it first.
 */
package com.valsaren.android.regular.common.waiting_button;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;
import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.progress.Progress;
import com.valsaren.android.base.common.utils.PreferencesUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WaitingButton extends BaseView implements Animator.AnimatorListener, WaitingProgressBar.Callback {
    public static final String PREFS_PROGRESS_MODE = "WaitingButtonProgressMode";
    public static final String PREFS_PROGRESS_PLAYTIME = "WaitingButtonProgressPlayTime";
    public static final String PREFS_PROGRESS_AUTOCLICK = "WaitingButtonProgressAutoClick";
    public static final String PREFS_PROGRESS_TIMER_ACTIVE = "WaitingButtonProgressTimerActive";
    public static final String PREFS_PROGRESS_TIMER = "WaitingButtonProgressTimer";
    /**
     * Static, so a value written by one instance's detach is read by the next instance's attach;
     * timerSeconds and isSavedCountDownTimerEnable are shared the same way.
     */
    private static State state = State.Default;
    private static boolean autoClick = false;
    private static long timerSeconds = 0L;
    private static boolean isSavedCountDownTimerEnable;
    private static long count = 0L;
    private CompositeSubscription subscription = new CompositeSubscription();

    private static long currentAnimationTime = 0;

    public WaitingProgressBar progress;
    public ImageView icon;
    private TextView timer;
    private DrawableHolder regular;
    private DrawableHolder repeat;
    private SharedPreferences sharedPreferences;

    public enum State {
        Saving, Restoring, Default, Canceled
    }

    @DrawableRes
    private int emptyDrawable;
    @DrawableRes
    private int filledDrawable;
    @DrawableRes
    private int emptyDrawableRepeat;
    @DrawableRes
    private int filledDrawableRepeat;
    @DrawableRes
    private int iconDrawable;

    private int duration;
    private boolean isRevert;

    public ValueAnimator currentAnimation;
    /**
     * Play time saved by pauseTimerButton; updateTimerButton seeks back to it when it restarts an
     * idle animator.
     */
    private long currentAnimationPlayTime = 0;
    private boolean isAutoClick = false;
    private boolean isCountDownTimerEnable;

    /**
     * Names the drawable set that onSwitchingDrawable will apply next, not the set now showing.
     */
    public Mode currentMode = Mode.Regular;

    public WaitingButton(Context context) {
        super(context);
    }

    public WaitingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WaitingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public WaitingButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_waiting_button;
    }

    @Override
    public void onCreateView(View view) {
        progress = (WaitingProgressBar) view.findViewById(R.id.waiting_progress);
        icon = (ImageView) view.findViewById(R.id.waiting_icon);
        timer = (TextView) view.findViewById(R.id.timer);
        sharedPreferences = PreferencesUtils.createSharedPreferences(getContext());

        progress.setSharedPreferences(sharedPreferences);
        progress.setCurrentMode(currentMode);
        progress.setRestoredCallback(this);
    }

    public void init(final AttributeSet attrs) {
        // Indices into R.styleable.WaitingButton
        TypedArray typed = getContext().obtainStyledAttributes(attrs, R.styleable.WaitingButton);
        // Index 6 is the revert flag, 0 to 3 the empty and filled drawables of the two sets, 4 the
        // icon and 5 the duration. A missing drawable gives -1, which DrawableHolder.isEmpty
        // treats as absent, and a missing duration gives 0.
        isRevert = typed.getBoolean(6, false);
        emptyDrawable = typed.getResourceId(0, -1);
        filledDrawable = typed.getResourceId(2, -1);
        emptyDrawableRepeat = typed.getResourceId(1, -1);
        filledDrawableRepeat = typed.getResourceId(3, -1);
        duration = typed.getInteger(5, 0);
        iconDrawable = typed.getResourceId(4, 0);
        typed.recycle();

        initDrawable();
        createAnimation();
        setIcon(iconDrawable);
    }

    /**
     * Shows the countdown text in place of the icon; onDetachedFromWindow copies this flag so a
     * restored instance shows the timer again.
     */
    public void enableTimerButton() {
        isCountDownTimerEnable = true;
        icon.setVisibility(GONE);
        timer.setVisibility(VISIBLE);
    }

    public void disableTimerButton() {
        isCountDownTimerEnable = false;
        icon.setVisibility(VISIBLE);
        timer.setVisibility(GONE);
    }

    /**
     * Starts a countdown that ends in a click and replaces any countdown already running. The
     * static timerSeconds, not the interval counter, holds the seconds left, which lets a restored
     * instance resume it.
     */
    public void updateTimerButton(final int secondsUntilAutomaticPress) {
        timerSeconds = secondsUntilAutomaticPress;
        if (subscription.hasSubscriptions()) {
            subscription.clear();
        }

        // The startWith item shows the starting value at once and is then also passed to onNext.
        // Example with 3: the text shows 3 and then 2 at once, 1 after one second and 0 after two.
        // At three seconds the value reaches -1, the text is pinned to 0 and a click is posted.
        subscription.add(
                Observable.interval(1, TimeUnit.SECONDS)
                        .startWith(
                                Observable.just(timerSeconds)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(it -> {
                                            ViewUtils.setViewText(timer, Long.toString(timerSeconds));
                                        })
                        )
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscription.clear();
                                LOG.D("WaitButton", "error");
                            }


                            @Override
                            public void onNext(Long counter) {
                                long displayedSecondsCount = (timerSeconds - 1);
                                LOG.D("WaitButton", Long.toString(displayedSecondsCount) + " seconds left");
                                ViewUtils.setViewText(timer, Long.toString(displayedSecondsCount));
                                timerSeconds = displayedSecondsCount;
                                if (displayedSecondsCount <= -1) {
                                    subscription.clear();
                                    ViewUtils.setViewText(timer, Long.toString(0));
                                    post(WaitingButton.this::performClick);
                                }
                            }
                        })

        );

        // If the animator is idle, it restarts the fill from the play time saved by
        // pauseTimerButton, which is 0 if the timer was never paused.
        if (!currentAnimation.isStarted()) {
            startAnimation();
            currentAnimation.setCurrentPlayTime(currentAnimationPlayTime);
        }
    }

    /**
     * Freezes the countdown and the fill so that updateTimerButton can resume both; timerSeconds
     * keeps the seconds left.
     */
    public void pauseTimerButton() {
        subscription.clear();
        currentAnimationPlayTime = currentAnimation.getCurrentPlayTime();
        // ValueAnimator.cancel also calls onAnimationEnd, so the listener is removed around the
        // cancel to keep an auto click from being posted; state is then set by hand.
        currentAnimation.removeListener(this);
        currentAnimation.cancel();
        currentAnimation.addListener(this);
        state = State.Canceled;
    }


    public void setIcon(@DrawableRes int icon) {
        this.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
    }

    public void setAutoClick(boolean autoClick) {
        this.isAutoClick = autoClick;
    }

    public void setRevert(boolean revert) {
        this.isRevert = revert;
    }

    /**
     * Applies the next drawable set and marks the run as live, which is the only state
     * onDetachedFromWindow saves.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        onSwitchingDrawable();
        state = State.Default;
    }

    /**
     * Runs when a single run completes, or on a cancel made while this listener is attached;
     * Canceled tells a later detach that there is nothing to save.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        state = State.Canceled;
        if (this.isAutoClick) {
            post(WaitingButton.this::performClick);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        state = State.Canceled;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        onSwitchingDrawable();
    }

    @Override
    public void onRestored() {
    }

    @Override
    public void onSaving() {
    }

    /**
     * The first startAnimation only affects an animator that still exists, such as the one built
     * by init, because a detach sets it to null. A Canceled state is only reset to Default. Only a
     * Saving state left by a detach leads to the restore below.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LOG.D("WaitButton", "Attach");
        startAnimation();
        if (state == State.Canceled) {
            state = State.Default;
        }

        if (state == State.Saving) {
            state = State.Restoring;
        }

        if (state != State.Restoring) {
            return;
        }

        // Reads the values written by onDetachedFromWindow, with -1 when no play time was stored.
        // isAutoClick is set before createAnimation because it decides between the repeating
        // animator and the single-run one.
        long playTime = sharedPreferences.getLong(PREFS_PROGRESS_PLAYTIME, -1);
        isAutoClick = sharedPreferences.getBoolean(PREFS_PROGRESS_AUTOCLICK, isAutoClick);

        if (currentAnimation == null) {
            createAnimation();
        }
        currentAnimation.setCurrentPlayTime(playTime);

        // Restarts the countdown from the shared timerSeconds left by the previous instance and
        // clears the flag so the countdown is restored only once.
        if (isSavedCountDownTimerEnable && state == State.Restoring) {
            enableTimerButton();
            updateTimerButton((int)timerSeconds);
            isSavedCountDownTimerEnable = false;
        }

        if (!isAutoClick || isRevert) {
            onSwitchingDrawable();
        }
        if (!currentAnimation.isStarted()) {
            startAnimation();
        }
        state = State.Default;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LOG.D("WaitButton", "Detach");
        // The play time is read before finishAnimation sets the animator to null; -1 is used when
        // there is no animator.
        long playTime = currentAnimation != null ? currentAnimation.getCurrentPlayTime() : -1;
        finishAnimation();
        // A run is saved only while it is live (Default), and state becomes Saving so the next
        // attach restores it. After an end or a pause, the stored values are reset to no play time
        // and no auto click. commit writes synchronously.
        if (WaitingButton.state == State.Default) {
            WaitingButton.state = State.Saving;
            isSavedCountDownTimerEnable = isCountDownTimerEnable;
            sharedPreferences.edit()
                    .putBoolean(PREFS_PROGRESS_AUTOCLICK, isAutoClick)
                    .putLong(PREFS_PROGRESS_PLAYTIME, playTime)
                    .commit();
        } else {
            isSavedCountDownTimerEnable = false;
            sharedPreferences.edit()
                    .putBoolean(PREFS_PROGRESS_AUTOCLICK, false)
                    .putLong(PREFS_PROGRESS_PLAYTIME, -1)
                    .commit();
        }
        // Stops the countdown; timerSeconds keeps its last value for a restore.
        subscription.clear();
    }

    /**
     * Takes effect only when createAnimation next builds an animator, because the duration is read
     * only there.
     */
    public void setDuration(Progress progress) {
        this.duration = progress.getAnimationTime().value;
    }

    /**
     * Any previous animator is finished first so its listeners cannot fire alongside the new one.
     * The repeating animator is used only for revert without auto click; otherwise a single run is
     * used, and when auto click is on its end posts the click.
     */
    public void createAnimation() {
        if (currentAnimation != null) {
            finishAnimation();
        }
        if (!isAutoClick && isRevert) {
            currentAnimation = createInfinityAnimation();
        } else {
            currentAnimation = createEndedAnimation();
        }
        currentAnimation.addListener(this);
    }

    protected void initDrawable() {
        regular = new DrawableHolder(emptyDrawable, filledDrawable);
        repeat = new DrawableHolder(emptyDrawableRepeat, filledDrawableRepeat);
    }

    public enum Mode {
        Regular, Repeat
    }

    /**
     * If either set is missing a drawable, the fill drawable is removed and the mode is not
     * advanced. Otherwise each call applies the set named by currentMode and flips the mode, so
     * starts and repeats alternate: Regular applies the regular pair and leaves Repeat for the
     * next call.
     */
    protected void onSwitchingDrawable() {
        if (regular.isEmpty() || repeat.isEmpty()) {
            progress.clearAnimation();
            progress.setProgressDrawable(null);
            return;
        }
        if (currentMode == Mode.Regular) {
            progress.setBackgroundResource(regular.empty);
            progress.setProgressDrawable(ContextCompat.getDrawable(getContext(), regular.filled));
            currentMode = Mode.Repeat;
        } else {
            progress.setBackgroundResource(repeat.empty);
            progress.setProgressDrawable(ContextCompat.getDrawable(getContext(), repeat.filled));
            currentMode = Mode.Regular;
        }
    }

    private ValueAnimator createInfinityAnimation() {
        // Drives setProgress on the bar linearly from 1 to 1000 and repeats without end until
        // finishAnimation sets the repeat count to 0.
        ValueAnimator animator = ObjectAnimator.ofInt(progress, "progress", 1, 1000);
        animator.setInterpolator(new LinearInterpolator());
        AnimationHelper.modifyDuration(animator);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * Same fill as createInfinityAnimation but run once, so onAnimationEnd fires and can post the
     * auto click.
     */
    private ValueAnimator createEndedAnimation() {
        ValueAnimator animator = ObjectAnimator.ofInt(progress, "progress", 1, 1000);
        animator.setInterpolator(new LinearInterpolator());
        AnimationHelper.modifyDuration(animator);
        animator.setDuration(duration);
        animator.setRepeatCount(0);
        return animator;
    }

    private void startAnimation() {
        if (this.currentAnimation != null) {
            currentAnimation.start();
        }
    }

    /**
     * The repeat count and listeners are cleared before the cancel so that it triggers no state
     * change, drawable switch or click; the field is set to null so later calls see no animator.
     */
    private void finishAnimation() {
        if (currentAnimation != null) {
            currentAnimation.setRepeatCount(0);
            currentAnimation.removeAllListeners();
            currentAnimation.removeAllUpdateListeners();
            currentAnimation.cancel();
            currentAnimation = null;
        }
        if (progress != null) {
            progress.clearAnimation();
        }
    }

    private class DrawableHolder {
        @DrawableRes
        int empty;
        @DrawableRes
        int filled;

        DrawableHolder(@DrawableRes int empty, @DrawableRes int filled) {
            this.empty = empty;
            this.filled = filled;
        }

        /**
         * True when init left either resource at the -1 default.
         */
        boolean isEmpty() {
            return empty == -1 || filled == -1;
        }
    }
}
