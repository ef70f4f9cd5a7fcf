package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

/**
 * Displays the change to phone mode message of the connected window.
 * If phone mode is enabled in the {@link ConnectedScreenConfiguration}, the message view displays
 * the configured change to phone mode text.
 */
final class ConnectedWindowMessageView extends RelativeLayout {

    @NonNull private final TextView messageText;

    /**
     * This is the display's long side in pixels, taken once at construction.
     */
    private final int maxDimension;

    ConnectedWindowMessageView(Context context) {
        super(context);
        // layout setup
        setBackgroundColor(Color.TRANSPARENT);

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxDimension = Math.max(metrics.heightPixels, metrics.widthPixels);

        final int textMarginHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        final int textMarginVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);

        // add change to phone mode message
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        // The message is drawn at half opacity.
        messageText.setAlpha(0.5f);
        messageText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // The text sits at the bottom centre, inside 30 dp side and 20 dp vertical margins.
        messageText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = textMarginHorizontal;
        layoutParams.rightMargin = textMarginHorizontal;
        layoutParams.topMargin = textMarginVertical;
        layoutParams.bottomMargin = textMarginVertical;
        messageText.setLayoutParams(layoutParams);
        // It stays INVISIBLE, keeping its space, unless configure() finds phone mode enabled.
        messageText.setVisibility(View.INVISIBLE);
        this.addView(messageText);
    }

    /**
     * Configures the view to use the flags and texts provided by the given
     * {@link ConnectedScreenConfiguration ConnectedScreenConfiguration}.
     *
     * @param config   the configuration to be used to set up the View
     * @param typeface the typeface of the message text
     */
    final void configure(@NonNull final ConnectedScreenConfiguration config, @NonNull final Typeface typeface) {

        messageText.setTypeface(typeface);

        // With phone mode disabled the text stays empty and invisible.
        if (config.getPhoneModeEnabled()) {
            this.messageText.setText(config.getChangeToPhoneModeText());
            this.messageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adjusts this layout to the given orientation.
     *
     * @param orientation the new orientation of the phone.
     */
    final void adjustForOrientation(final int orientation) {
        // Layout params must be set before this call, since their height is read. Each branch sets
        // one translation axis and resets the other to zero.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRotation(-90);
            setTranslationY(0);
            // This shifts by half the difference between the long side and the view height.
            // Example: 1920 px and a 900 px height give 960 - 450 = 510 px.
            setTranslationX(maxDimension * 0.5f - getLayoutParams().height * 0.5f);
        } else {
            setRotation(0);
            setTranslationX(0);
            setTranslationY(maxDimension * 0.5f - getLayoutParams().height * 0.5f);
        }
    }

}
