/*
 * Displays the motorway indicator by binding a HudData instance into the view_in_car_motorway
 * layout, and turns any tap on the root view into a callback on an optional listener. onCreateView
 * receives the root view and attaches the click handler. setHudData pushes data into the binding.
 * setMotorwayClickListener may be called at any time, because the listener is read only when a
 * click arrives.
 */
package com.valsaren.android.in_car.hud.motorway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.databinding.ViewInCarMotorwayBinding;

/**
 * View that showing motorway indicator
 */

public class Motorway extends BindingBaseView<ViewInCarMotorwayBinding> {
    public static final String TAG = Motorway.class.getSimpleName();

    public Motorway(Context context) {super(context);}

    public Motorway(Context context, AttributeSet attrs) {super(context, attrs);}

    public Motorway(Context context, AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}

    public Motorway(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {super(context, attrs, defStyleAttr, defStyleRes);}


    public interface OnMotorwayClickListener {
        void onMotorwayClick();
    }

    /**
     * Null until set; a click that arrives with no listener is simply ignored by notifyClick.
     */
    private OnMotorwayClickListener motorwayClickListener;


    @Override
    public void onCreateView(View itemView) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyClick();
            }
        });
    }

    public void setHudData(HudData hudData) {
        getBinding().setHudData(hudData);
    }

    public void setMotorwayClickListener(OnMotorwayClickListener motorwayClickListener) {
        this.motorwayClickListener = motorwayClickListener;
    }

    public void notifyClick() {
        if (motorwayClickListener != null) {
            motorwayClickListener.onMotorwayClick();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_motorway;
    }
}
