/*
 * Animates one view's layout height or width between two pixel sizes by feeding a reused int
 * ValueAnimator into a SizeUpdater, which writes each value into the view's layout params and
 * requests layout. Each changeHeight or changeWidth call first cancels any running animation, then
 * attaches a fresh lifecycle listener that reports start and end to an optional AnimationListener;
 * a cancellation is reported as an end too. On finishing, the updater's view is cleared and both
 * listeners are detached, so the shared animator carries only the current run's listeners.
 */
package com.valsaren.android.regular.hud.bottom_bar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public class ChangeSizeAnimator {

    /**
     * Reused for every run; setIntValues replaces the range each time, and nothing here changes
     * its duration or interpolator.
     */
    private ValueAnimator animator = ValueAnimator.ofInt();

    private final SizeUpdater heightUpdater = new SizeUpdater() {
        @Override
        public void onUpdateSize(View view, int size) {
            view.getLayoutParams().height = size;
            view.requestLayout();
        }
    };
    private final SizeUpdater widthUpdater = new SizeUpdater() {
        @Override
        public void onUpdateSize(View view, int size) {
            view.getLayoutParams().width = size;
            view.requestLayout();
        }
    };

    public interface AnimationListener {
        void onAnimationStarted();
        void onAnimationEnded();
    }

    /**
     * Empty callbacks, so a subclass can override just one of them.
     */
    public static abstract class AnimationListenerAdapter implements AnimationListener {
        @Override
        public void onAnimationStarted() {
        }

        @Override
        public void onAnimationEnded() {
        }
    }

    public void changeHeight(
            @NotNull View view,
            int currentHeight,
            int targetHeight,
            @Nullable AnimationListener listener
    ) {
        // Cancelling before setView matters: the cancelled run's finish clears its updater's view,
        // and for a repeated height call that is this same updater, so the reverse order would
        // null the new view.
        cancel();
        heightUpdater.setView(view);
        changeSize(currentHeight, targetHeight, heightUpdater, listener);
    }

    public void changeWidth(
            @NotNull View view,
            int currentWidth,
            int targetWidth,
            @Nullable AnimationListener listener
    ) {
        cancel();
        widthUpdater.setView(view);
        changeSize(currentWidth, targetWidth, widthUpdater, listener);
    }

    private void changeSize(
            int start,
            int finish,
            @NotNull final SizeUpdater updater,
            @Nullable final AnimationListener listener
    ) {
        animator.setIntValues(start, finish);
        animator.addUpdateListener(updater);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                finish(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onAnimationStarted();
                }
            }

            private void finish(Animator animation) {
                updater.setView(null);
                // Without this removal, the listener and the updater would stay on the reused
                // animator and fire again for the next run.
                animation.removeListener(this);
                if (animation instanceof ValueAnimator) {
                    ((ValueAnimator) animation).removeUpdateListener(updater);
                }
                if (listener != null) {
                    listener.onAnimationEnded();
                }
            }
        });
        animator.start();
    }

    public final void cancel() {
        animator.cancel();
    }

    private abstract class SizeUpdater implements ValueAnimator.AnimatorUpdateListener {

        private View view;

        public void setView(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // getAnimatedValue yields an Integer because the range is always set with
            // setIntValues.
            int size = (Integer) animation.getAnimatedValue();
            onUpdateSize(view, size);
        }

        public abstract void onUpdateSize(View view, int size);
    }
}
