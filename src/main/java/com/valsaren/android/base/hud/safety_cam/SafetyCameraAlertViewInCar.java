/*
 * Slides a data-bound safety-camera alert panel in and out vertically by its own height, and
 * forwards taps on its close button to a listener. openAlert and closeAlert set a flag that gates
 * setViewVisibility, so visibility changes requested while the alert is closed are dropped. HUD
 * data and mode info go straight into the binding for the layout to display.
 */
package com.valsaren.android.base.hud.safety_cam;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;
import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.databinding.InCarViewSafetyCameraAlertBinding;

public class SafetyCameraAlertViewInCar extends BindingBaseView<InCarViewSafetyCameraAlertBinding> {
    public static final int ANIMATION_DURATION = AnimationHelper.calculate(300);
    public interface OnSafetyCameraClickedListener {
        void onCloseCameraClicked();
    }

    private SafetyCameraSpeedLimitLabel mSafetyCamLabel;
    private OnSafetyCameraClickedListener mListener;
    private int mHeight;
    /**
     * openAlert sets this before show() and closeAlert clears it after gone(), so
     * setViewVisibility lets changes through during both calls.
     */
    private boolean isOpened = false;

    public SafetyCameraAlertViewInCar(Context context) {
        super(context);
    }

    public SafetyCameraAlertViewInCar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafetyCameraAlertViewInCar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SafetyCameraAlertViewInCar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void openAlert() {
        isOpened = true;
        show();
    }

    public void closeAlert() {
        gone();
        isOpened = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.in_car_view_safety_camera_alert;
    }

    @Override
    public void onCreateView(View view) {
        mSafetyCamLabel = getBinding().speedCamLabel;
        // The close button is the only click forwarded; clicking does not change the view here,
        // and closing is left to the listener.
        getBinding().closeCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyCloseClicked();
            }
        });

        // Slide distance for both animators; until onCreateView runs it is 0, and the animators
        // would not move the view.
        mHeight = getContext().getResources().getDimensionPixelSize(R.dimen.in_car_safety_camera_height);
    }

    public void setHudData(HudData hudData){
        getBinding().setHudData(hudData);
    }

    public void setHudModeInfo(HudModeInfo hudModeInfo){
        getBinding().setHudModeInfo(hudModeInfo);
    }

    public void setOnSafetyCameraClickedListener(OnSafetyCameraClickedListener listener) {
        mListener = listener;
    }

    public void notifyCloseClicked() {
        // Taps are dropped when no listener is set.
        if (mListener == null) return;

        mListener.onCloseCameraClicked();
    }

    // Visibility changes only apply while the alert is open
    @Override
    public void setViewVisibility(int newVisibility) {
        if (isOpened){
            super.setViewVisibility(newVisibility);
        }
    }

    @Override
    public int getDurationAnimation() {
        return ANIMATION_DURATION;
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
    }

    @Override
    public Animator animatorHide() {
        // Hiding moves the view down by mHeight pixels from its resting place; showing runs the
        // same path in reverse.
        return ObjectAnimator.ofFloat(this, "translationY", 0, mHeight);
    }

    @Override
    public Animator animatorShow() {
        return ObjectAnimator.ofFloat(this, "translationY", mHeight, 0);
    }
}
