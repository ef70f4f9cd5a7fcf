/*
 * Inflates the walking-mode alert layout and turns taps on its yes and no controls into positive
 * and negative callbacks on one listener held in a field. The listener can be set before or after
 * the view is created, because each tap reads the field only when it happens; taps while it is
 * null are dropped.
 */
package com.valsaren.android.regular.hud.walking_mode_alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class WalkingAlertHeaderSlideUp extends BaseView {

    /**
     * The single receiver of the yes/no callbacks; a later call to the setter replaces it, and
     * null is accepted.
     */
    private WalkingModeAlertListener listener;

    public WalkingAlertHeaderSlideUp(Context context) {
      super(context);
  }

    public WalkingAlertHeaderSlideUp(Context context, AttributeSet attrs) {
      super(context, attrs);
  }

    public WalkingAlertHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
  }

    public WalkingAlertHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
  }

    @Override
    public void onCreateView(View view) {
        final ViewGroup noContainer = view.findViewById(R.id.no_container);
        final ViewGroup yesContainer = view.findViewById(R.id.yes_container);
        final ImageView yesButton = view.findViewById(R.id.yes);
        final ImageView noButton = view.findViewById(R.id.no);

        // Each choice is wired on both the icon and its container, so a tap on either one reaches
        // the same callback.
        noButton.setOnClickListener(v -> notifyNegativeClick());
        yesButton.setOnClickListener(v -> notifyPositiveClick());

        noContainer.setOnClickListener(v -> notifyNegativeClick());
        yesContainer.setOnClickListener(v -> notifyPositiveClick());
    }

    public void setOnWalkingModeAlertListener(WalkingModeAlertListener listener) {
        this.listener = listener;
    }

    private void notifyNegativeClick() {
        if (listener != null) {
            listener.onWalkingNegativeClick();
        }
    }

    private void notifyPositiveClick() {
        if (listener != null) {
            listener.onWalkingPositiveClick();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_walking_mode_alert;
    }

    public interface WalkingModeAlertListener {
        void onWalkingNegativeClick();
        void onWalkingPositiveClick();
    }

}
