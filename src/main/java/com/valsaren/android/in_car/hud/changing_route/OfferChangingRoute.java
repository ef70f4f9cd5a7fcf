/*
 * A HUD panel that offers a route change, with confirm and cancel buttons, and a binding that
 * displays a HudData object. A confirm tap and the end of the progress button's timer both count
 * as confirmation; cancel is the only way to decline. All three events go through notifyClick to
 * one optional listener, which can be set or replaced at any time.
 */
package com.valsaren.android.in_car.hud.changing_route;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.views.progress_button.ProgressButton;
import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.databinding.ViewInCarOfferChangingRouteBinding;

public class OfferChangingRoute extends BindingBaseView<ViewInCarOfferChangingRouteBinding> {
    /**
     * The adapter's getTag returns this value to identify the panel.
     */
    public static final String TAG = "OfferChangingRoute";

    public interface OnChangingRouteButtonClicked {
        void onConfirmClicked();
        void onCancelClicked();
    }

    private OnChangingRouteButtonClicked listener;

    public OfferChangingRoute(Context context) {
        super(context);
    }

    public OfferChangingRoute(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferChangingRoute(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OfferChangingRoute(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_offer_changing_route;
    }

    @Override
    public void onCreateView(View view) {
        // Listeners are attached in onCreateView, where the binding's buttons are first used.
        getBinding().inCarOfferNewRouteConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(true);
            }
        });

        // When the timer finishes without a tap, this is treated as confirmation and calls
        // onConfirmClicked.
        getBinding().inCarOfferNewRouteConfirm.setOnProgressButtonTimerFinishedListener(new ProgressButton.onProgressButtonTimerFinished() {
            @Override
            public void onProgressTimerFinished() {
                notifyClick(true);
            }
        });

        getBinding().inCarOfferNewRouteCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(false);
            }
        });
    }

    /**
     * Hands the data to the binding, which displays it in the panel.
     */
    public void setHudData(HudData hudData) {
        getBinding().setHudData(hudData);
    }

    public void setChangingRouteButtonClicked(OnChangingRouteButtonClicked listener) {
        this.listener = listener;
    }

    /**
     * true maps to onConfirmClicked and false to onCancelClicked; with no listener set, the event
     * is dropped.
     */
    public void notifyClick(boolean confirmClicked) {
        if (listener != null) {
            if (confirmClicked)
                listener.onConfirmClicked();
            else
                listener.onCancelClicked();
        }
    }
}
