/*
 * Drives the score ring found under the given root. setProgress clamps the value, hands it to the
 * ring, then recolours the ring. With automatic colouring on, the colour is blended in HSV from
 * minColor through mediumColor to maxColor along an eased curve of the progress. With it off,
 * fixed resource colours are used.
 */
package com.valsaren.android.regular.user_profile;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.HSVColor;

@SuppressWarnings("WeakerAccess")
public class ProfileProgressHelper {

    /**
     * Colour stops for the blend. Only hue, saturation and brightness are read.
     */
    private static final HSVColor minColor = new HSVColor(10.8f, 1.0f, 0.7f, 1.0f);
    private static final HSVColor mediumColor = new HSVColor(54.000004f, 1.0f, 0.8f, 1.0f);
    private static final HSVColor maxColor = new HSVColor(118.8f, 1.0f, 0.6f, 1.0f);

    private final ProgressRingView progressView;

    private boolean automaticColoringEnabled = true;

    public ProfileProgressHelper(@NonNull View root) {
        progressView = (ProgressRingView) root.findViewById(R.id.score_progress);
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        // Values below 0.01, negatives included, become 0, and values above 1 become 1.
        if (progress < 0.01f) progress = 0.f;
        if (progress > 1.f) progress = 1.f;
        progressView.setProgress(progress);
        // Tells cornerEdges whether the ring shows any progress after snapping.
        progressView.cornerEdges(progress >= 0.01f);
        updateColors();
    }

    public void setAutomaticColoringEnabled(boolean automaticColoringEnabled) {
        // Returns early when the setting is unchanged, so no recolour is done.
        if (this.automaticColoringEnabled == automaticColoringEnabled) return;
        this.automaticColoringEnabled = automaticColoringEnabled;
        updateColors();
    }

    private void updateColors() {
        if (automaticColoringEnabled) {
            setColorsAutomatically();
        } else {
            setDefaultColors();
        }
    }

    private void setColorsAutomatically() {
        // Read back from the ring, so the value is the one setProgress clamped.
        float val = progressView.getProgress();
        // Cosine easing, equal to (1 - cos(pi*val)) / 2. val 0, 0.5 and 1 give 0, 0.5 and 1, and
        // 0.25 gives about 0.146.
        float t = (float) (1.0 + Math.cos(Math.PI * (val + 1.0f))) / 2f;

        HSVColor first, second;
        // The lower half blends min to medium and the upper half medium to max. t is then rescaled
        // to [0, 1] within its half.
        if (t >= 0.f && t < 0.5f) {
            first = minColor;
            second = mediumColor;
        } else {
            t -= 0.5f;
            first = mediumColor;
            second = maxColor;
        }

        // For example val 0.25 gives t 0.146, doubled to 0.293, so the hue is about 10.8 + 43.2 *
        // 0.293 ≈ 23.4.
        t *= 2;
        float h = first.hue + (second.hue - first.hue) * t;
        float s = first.saturation + (second.saturation - first.saturation) * t;
        float b = first.brightness + (second.brightness - first.brightness) * t;

        int fg = Color.HSVToColor(new float[]{h, s, b});
        progressView.setProgressColor(fg);
        // The background is a pale form of the same hue, with 15% of its saturation and brightness
        // 0.95. Below 0.01 a fixed resource colour is used instead.
        progressView.setBackgroundProgressColor(
                val >= 0.01f
                        ? Color.HSVToColor(new float[]{h, s * 0.15f, 0.95f})
                        : ContextCompat.getColor(progressView.getContext(), R.color.orange_pot_pourri)
        );
    }

    private void setDefaultColors() {
        Resources r = progressView.getResources();
        progressView.setProgressColor(r.getColor(R.color.profile_progress_foreground));
        progressView.setBackgroundProgressColor(r.getColor(R.color.profile_progress_background));

    }
}
