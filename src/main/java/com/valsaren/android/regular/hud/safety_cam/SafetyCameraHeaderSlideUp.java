/*
 * Header view for the safety-camera slide-up. It uses the layout named by getLayoutId, places a
 * SafetyCameraAlertViewInCar inside it, and turns a tap on the alert's close button into a call to
 * whichever listener was set. SafetyCameraSlideUpAdapter builds it with the three-argument
 * constructor. When binding its page, the adapter sets itself as the listener, so the tap closes
 * the slide-up.
 */
package com.valsaren.android.regular.hud.safety_cam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.hud.safety_cam.SafetyCameraAlertViewInCar;

public class SafetyCameraHeaderSlideUp extends BaseView implements View.OnClickListener {

    private SafetyCameraAlertViewInCar safetyCamera;
    private OnClickListener closeCameraListener;

    public SafetyCameraHeaderSlideUp(Context context, HudData hudData, HudModeInfo hudModeInfo) {
        super(context);
        // Hands the HUD data and mode info on to the alert view this header hosts.
        safetyCamera.setHudData(hudData);
        safetyCamera.setHudModeInfo(hudModeInfo);
    }

    public SafetyCameraHeaderSlideUp(Context context) {
        super(context);
    }

    public SafetyCameraHeaderSlideUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafetyCameraHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateView(View view) {
        // A new alert view is created each time this runs and added to the container at full width
        // and wrap-content height.
        safetyCamera = new SafetyCameraAlertViewInCar(getContext());
        ViewGroup safetyCameraContainer = (ViewGroup) findViewById(R.id.safety_camera_container_slide_up);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        safetyCameraContainer.addView(safetyCamera, params);
        // The close button belongs to the alert view's own layout, so it is looked up there rather
        // than in this view.
        ImageButton close = (ImageButton) safetyCamera.findViewById(R.id.close_camera);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a close tap does nothing.
        if (closeCameraListener != null) {
            closeCameraListener.onClick(v);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_safety_camera_container;
    }


    public void setCloseCameraListener(OnClickListener closeCameraListener) {
        this.closeCameraListener = closeCameraListener;
    }
}
