/*
 * Left-hand panel, built from a data-binding layout, that shows HUD data and offers a close
 * button. setHudData hands the data to the binding so the layout's bound views update. A tap on
 * the close button reaches the registered OnCloseTimeChangedLabelListener through
 * notifyCloseClicked.
 */
package com.valsaren.android.in_car.hud.time_changed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.databinding.ViewInCarTimeChangedBinding;

public class TimeChangedLeftPanel extends BindingBaseView<ViewInCarTimeChangedBinding> {
    /**
     * Public so the pool adapter can return it as the tag for this panel.
     */
    public static final String TAG = TimeChangedLeftPanel.class.getSimpleName();

    private OnCloseTimeChangedLabelListener listener;

    public TimeChangedLeftPanel(Context context) {
        super(context);
    }

    public TimeChangedLeftPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeChangedLeftPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeChangedLeftPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        // The click handler looks up the listener at tap time, so a listener set after this runs
        // still receives the callback.
        getBinding().inCarCloseTimeChanged.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCloseClicked();
            }
        });
    }

    public void setHudData(HudData hudData) {
        getBinding().setHudData(hudData);
    }

    public void setOnCloseTimeChangedListener(OnCloseTimeChangedLabelListener listener) {
        this.listener = listener;
    }

    public void notifyCloseClicked() {
        // With no listener set, a close tap does nothing.
        if (listener != null) listener.onCloseTimeChangedClicked();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_time_changed;
    }


    public interface OnCloseTimeChangedLabelListener {
        void onCloseTimeChangedClicked();
    }
}
