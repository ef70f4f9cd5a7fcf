package com.rentanex.android.navmiiviews.controllers.utils;

import android.animation.Animator;
import android.view.animation.Animation;

/**
 * One factor for the durations of the views' animations, so their pace is set in one place.
 */
public final class AnimationHelper {

    /**
     * Multiplies every base duration; 1 keeps the durations as written.
     */
    private static final float DURATION_SCALE = 1f;

    private AnimationHelper() {
    }

    /**
     * The scaled duration in milliseconds for a base duration.
     */
    public static int calculate(int durationMillis) {
        return Math.round(durationMillis * DURATION_SCALE);
    }

    /**
     * Scales the animation's current duration.
     */
    public static void modifyDuration(Animation animation) {
        if (animation != null) {
            animation.setDuration(Math.round(animation.getDuration() * DURATION_SCALE));
        }
    }

    public static void modifyDuration(Animator animator) {
        if (animator != null) {
            animator.setDuration(Math.round(animator.getDuration() * DURATION_SCALE));
        }
    }
}
