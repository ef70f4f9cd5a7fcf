package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.resource.KeyboardResources;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

/**
 * Displays the label, subtitle, icon and text of the connected window. The layout is periodically
 * faded out, moved to another position on the screen and faded in again.
 */
@MainThread
final class ConnectedWindowLayout extends LinearLayout {

    /**
     * Sub and footer texts switch between these two greys through dimText() and highlightText().
     */
    private static final int DIM_TEXT_COLOR = Color.argb(255, 77, 77, 77); // #4d4d4d
    private static final int HIGHLIGHT_TEXT_COLOR = Color.argb(255, 100, 100, 100);

    @NonNull final Context context;

    private final int margin;
    private final int textWidth;

    /**
     * These are the display's long and short sides in pixels, taken once at construction.
     */
    final int maxDimension;
    final int minDimension;
    /**
     * This reserves 100 dp of the long side. configure() sets it to 0 unless phone mode is
     * enabled.
     */
    int offsetY;

    /**
     * When a fade-out ends, this moves the layout to a new random translation and fades it back
     * in.
     */
    private final class AnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(final Animation animation) {
            // blank
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            final Resources rc = context.getResources();
            final DisplayMetrics dm = rc.getDisplayMetrics();
            final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
            final int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm); // NOSONAR

            // These are the free space along the short side (lowerY) and the long side (higherY),
            // minus two margins. Example with density 3 and a 1080 px short side: margin 30, so a
            // 500 px wide view gives 1080 - 500 - 60 = 520.
            final int lowerY = minDimension - getWidth() - (margin << 1);
            final int higherY = maxDimension - getHeight() - offsetY - (margin << 1);

            // Only when both halves of the free space exceed the threshold can a clearly different
            // position be found. Otherwise the loop keeps its first pick.
            final int otherY = higherY / 2 - threshold;
            final int otherX = lowerY / 2 - threshold;
            final boolean waitLonger = otherY > 0 && otherX > 0;
            final boolean portrait = rc.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            int x, y, tries = 0;

            // pick a new random position that differs enough from the current one (at most 10 tries)
            do {
                tries++;

                // In portrait the long side is vertical, so y uses higherY. Landscape swaps the
                // axes.
                if (portrait) {
                    // Math.random() is in [0, 1), so the offset is in (-higherY/2, 0] plus margin.
                    // Example: higherY 1000 and margin 30 give y between -470 and 30.
                    y = margin + (int) (Math.random() * higherY / 2.0 - higherY / 2.0); // NOSONAR
                    x = margin + (int) (Math.random() * lowerY / 2.0 - lowerY / 2.0); // NOSONAR
                } else {
                    x = margin + (int) (Math.random() * higherY / 2.0 - higherY / 2.0); // NOSONAR
                    y = margin + (int) (Math.random() * lowerY / 2.0 - lowerY / 2.0); // NOSONAR
                }

                // tries is incremented before this check, so the loop ends after the eleventh pick
                // at most.
                if (!waitLonger || tries > 10) {
                    break;
                }
            }
            while (Math.abs(x - getTranslationX()) <= threshold && Math.abs(y - getTranslationY()) <= threshold);

            setTranslationX(x);
            setTranslationY(y);

            // fillAfter keeps the view fully opaque once the fade-in ends.
            final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setFillAfter(true);
            fadeIn.setDuration(1500);

            startAnimation(fadeIn);
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
            //blank
        }
    }

    // animates a fade out effect, followed by a change of the layout position in the screen,
    // and a fade in effect
    @NonNull private final Runnable fadeRunnable = new Runnable() {

        @Override
        public void run() {
            // repeating comes from the keyboard-enabled flag. When it is false the runnable
            // neither animates nor reposts itself, so the cycle ends.
            if (repeating) {
                // animation is only shown when connected window keyboard enabled

                // fade-out animation...
                final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(1500);
                // fillAfter keeps the view transparent until the listener has moved it and started
                // the fade-in.
                fadeOut.setFillAfter(true);
                fadeOut.setAnimationListener(new AnimationListener());

                startAnimation(fadeOut);
                // This reschedules itself every 10 s until hide() removes the pending callback.
                postDelayed(this, 10000);
            }
        }
    };

    private boolean showSubtitle;

    private boolean repeating;

    @NonNull private TextView primaryText;

    @NonNull private TextView footerText;

    @NonNull private TextView subText;

    ConnectedWindowLayout(@NonNull final Context context) {
        super(context);
        this.context = context;

        // layout setup
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.VERTICAL);

        final Resources rc = context.getResources();
        final DisplayMetrics metrics = rc.getDisplayMetrics();

        maxDimension = Math.max(metrics.heightPixels, metrics.widthPixels);
        minDimension = Math.min(metrics.heightPixels, metrics.widthPixels);
        offsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, metrics);
        // The text width is half the short side, capped at 220 dp. Example with density 3 and 1080
        // px: min(540, 660) = 540.
        textWidth = Math.min((int) (minDimension * 0.5f), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, metrics)); // NOSONAR
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);

        final int textMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);

        // All three text views share this one LayoutParams instance. Changing it affects all of
        // them.
        final LayoutParams textParams = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, 0, 0, textMargin);
        textParams.gravity = Gravity.CENTER;

        primaryText = new TextView(context);
        primaryText.setBackgroundColor(Color.TRANSPARENT);
        primaryText.setLayoutParams(textParams);
        primaryText.setGravity(Gravity.CENTER);
        primaryText.setTextColor(Color.WHITE);
        primaryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

        subText = new TextView(context);
        subText.setBackgroundColor(Color.TRANSPARENT);
        subText.setLayoutParams(textParams);
        subText.setGravity(Gravity.CENTER);
        subText.setTextColor(DIM_TEXT_COLOR); // #4d4d4d
        subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        footerText = new TextView(context);
        footerText.setBackgroundColor(Color.TRANSPARENT);
        footerText.setLayoutParams(textParams);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(DIM_TEXT_COLOR); // #4d4d4d
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // add headline and description text
        addView(primaryText);
        addView(subText);
        addView(footerText);
    }

    /**
     * Configures the view to use the flags and texts provided by the given
     * {@link ConnectedScreenConfiguration ConnectedScreenConfiguration}.
     *
     * @param config   the configuration to be used to set up the View
     * @param subtitle the initial subtitle to be displayed
     * @param typeface the typeface of the texts
     */
    final void configure(@NonNull final ConnectedScreenConfiguration config, @Nullable final String subtitle, @NonNull final Typeface typeface) {
        // layout setup
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);

        //add icon. either provided by the developer, or the default icon
        View icon;
        @Nullable final RemoteViews lovalIconView = config.getConnectedModeIconView();
        if (lovalIconView != null) {
            // The RemoteViews are inflated with the application context and this layout as parent.
            icon = config.getConnectedModeIconView().apply(context.getApplicationContext(), this);
        } else {
            ImageView imageView = new ImageView(this.context);
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(),
                    KeyboardResources.loadBitmap(context.getResources(), 0)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // The default icon is a textWidth square. A custom icon keeps WRAP_CONTENT height.
            params = new LinearLayout.LayoutParams(textWidth, textWidth);
            icon = imageView;
        }
        params.setMargins(0, margin, 0, margin);
        icon.setLayoutParams(params);
        // Index 2 places the icon after the primary and sub text and before the footer text.
        addView(icon, 2);

        // set custom typeface
        primaryText.setTypeface(typeface);
        subText.setTypeface(typeface);
        footerText.setTypeface(typeface);

        repeating = config.getKeyboardEnabled();

        // Outside phone mode no bottom space is reserved when picking positions.
        offsetY = config.getPhoneModeEnabled() ? offsetY : 0;

        // This must be set before setSubtitle() below, which reads it.
        showSubtitle = config.getTouchEnabled();

        if (config.getConnectedModeLabel() != null && !config.getConnectedModeLabel().isEmpty()) {
            primaryText.setText(config.getConnectedModeLabel());
        } else {
            primaryText.setText("");
        }

        if (config.getConnectedModeText() != null && !config.getConnectedModeText().isEmpty()) {
            footerText.setText(config.getConnectedModeText());
        } else {
            footerText.setText("");
        }

        setSubtitle(subtitle);
    }

    final void setSubtitle(final String text) {
        // A null text or disabled touch hides the subtitle with GONE, so it takes no space.
        if (showSubtitle && text != null) {
            subText.setVisibility(View.VISIBLE);
            subText.setText(text);
        } else {
            subText.setVisibility(View.GONE);
            subText.setText("");
        }
    }

    /**
     * Starts the periodic fade animation.
     */
    final void show() {
        // Removing any pending runnable first keeps repeated show() calls from stacking fade
        // cycles.
        hide(); // this ensures that we do not have more than one animation running.

        // schedule the animation to repeat every 10 seconds
        postDelayed(fadeRunnable, 10000);
    }

    /**
     * Stops the periodic fade animation.
     */
    final void hide() {
        // This only cancels the next scheduled fade. An animation already running finishes.
        removeCallbacks(fadeRunnable);
    }

    /**
     * Updates the color of the sub and footer texts to the "dim" tone.
     */
    final void dimText() {
        subText.setTextColor(DIM_TEXT_COLOR);
        footerText.setTextColor(DIM_TEXT_COLOR);
    }

    /**
     * Updates the color of the sub and footer texts to the "highlight" tone.
     */
    final void highlightText() {
        subText.setTextColor(HIGHLIGHT_TEXT_COLOR);
        footerText.setTextColor(HIGHLIGHT_TEXT_COLOR);
    }
}
