package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

/**
 * The content of the {@link ConnectedWindow}: the {@link ConnectedWindowLayout} with its texts and
 * icon. A touch while the screen is dimmed brings the brightness back until the next dim; a touch
 * at full brightness is handed on to the window's callback when phone mode is enabled.
 */
@MainThread
final class ConnectedWindowContent extends RelativeLayout {

    /**
     * The window that shows this content.
     */
    interface ConnectedWindowListener {

        /**
         * Lowers the brightness after a delay.
         */
        void scheduleDim();

        void restoreBrightness();

        void forwardToCallback();
    }

    @NonNull private final ConnectedWindowLayout layout;

    private ConnectedWindowListener listener;

    private boolean phoneModeEnabled;

    private boolean dimmed;

    ConnectedWindowContent(@NonNull final Context context) {
        super(context);
        layout = new ConnectedWindowLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(params);
        addView(layout);
    }

    final void configure(@NonNull final ConnectedScreenConfiguration config, @Nullable final String subtitle,
                         @NonNull final ConnectedWindowListener listener, @NonNull final Typeface typeface) {
        this.listener = listener;
        phoneModeEnabled = config.getPhoneModeEnabled();
        layout.configure(config, subtitle, typeface);
    }

    /**
     * Turns the texts upright for the phone's orientation, the window itself staying in portrait.
     */
    final void adjustForOrientation(final int orientation) {
        layout.setRotation(orientation == Configuration.ORIENTATION_LANDSCAPE ? -90 : 0);
    }

    final void show() {
        layout.show();
    }

    final void hide() {
        layout.hide();
    }

    final void setSubtitle(final String text) {
        layout.setSubtitle(text);
    }

    /**
     * @param immediate true if the brightness was lowered at once, false if after the delay
     */
    final void onReducedBrightness(final boolean immediate) {
        dimmed = true;
        layout.dimText();
    }

    final void onFullBrightness() {
        dimmed = false;
        layout.highlightText();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            if (dimmed) {
                listener.restoreBrightness();
                listener.scheduleDim();
            } else if (phoneModeEnabled) {
                listener.forwardToCallback();
            }
        }
        return true;
    }
}
