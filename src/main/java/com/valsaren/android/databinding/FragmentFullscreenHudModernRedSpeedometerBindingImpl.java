/*
 * Keeps the views of the red-speedometer HUD layout in step with one observable FullscreenHudData.
 * setHudData and property changes on that object set bits in mDirtyFlags and request a rebind.
 * executeBindings then reads only the properties whose bits are set and writes them to the camera
 * icon and text, the speedometer, and the rotation of the root frame and buyingDialog. The bits
 * are 0x1 whole object, 0x2 rotation, 0x4 speedCamType, 0x8 showCameraAlert, 0x10
 * distanceToSafetyCamera, 0x20 formattedSpeed and 0x40 full refresh. This order differs from the
 * blue landscape binding.
 */
package com.valsaren.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.BindingAdapters;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding;
import com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView;
import com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView;
import com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel;
import com.valsaren.components.speedometers.modern_red.ModernRedSpeedometerView;

import navmiisdk.ValsarenControl;

public class FragmentFullscreenHudModernRedSpeedometerBindingImpl
        extends FragmentFullscreenHudModernRedSpeedometerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll narrows it to the 0x40
     * full-refresh bit.
     */
    private long mDirtyFlags = -1L;
    static {
        // These six views have IDs but no binding expressions and fill slots 5 to 10; slots 1 to 4
        // hold the bound views and slot 0 the root, which is why mapBindings is asked for 11
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_container, 5);
        sViewsWithIds.put(R.id.speedlimit_control_warning_view, 6);
        sViewsWithIds.put(R.id.fullscreen_bottom_bar, 7);
        sViewsWithIds.put(R.id.fullscreen_progress_binding, 8);
        sViewsWithIds.put(R.id.buyingPanel, 9);
        sViewsWithIds.put(R.id.blurPanel, 10);
    }

    public FragmentFullscreenHudModernRedSpeedometerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentFullscreenHudModernRedSpeedometerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // fullscreenBottomBar comes from an ID-only slot, so nothing in this binding changes its
        // visibility. No slot holds the two sub containers, so they are passed as null.
        super(bindingComponent, root, 1,
                (ImageView) bindings[10], (BuyingPanel) bindings[4],
                (FrameLayout) bindings[9], (ImageView) bindings[1],
                (TextView) bindings[2], (BottomBarView) bindings[7],
                (RouteProgressFullscreenBarBinding) bindings[8],
                (View) bindings[5], (SpeedLimitControlWarningView) bindings[6],
                (ModernRedSpeedometerView) bindings[3]
                , null, null
                );
        // Clears the tags that mapBindings used to locate the bound views.
        this.buyingDialog.setTag(null);
        this.camera.setTag(null);
        this.cameraText.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.speedometer.setTag(null);
        setRootTag(root);
        // Schedules the first complete bind from the flags set here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Every mask in executeBindings contains 0x40, so this bit alone refreshes all bound
            // views.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x40, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // hudData
        if (73 == variableId) {
            setHudData((FullscreenHudData) variable);
        }
        else {
            // Any id other than hudData's is rejected with false and leaves the binding unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable FullscreenHudData HudData) {
        // The slot 0 listener moves to the new object so its property changes reach onFieldChange;
        // a null argument just removes the listener.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Bit 0x1 is part of every mask, so replacing the object refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; returning true asks the base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((FullscreenHudData) object, fieldId);
        }
        return false;
    }
    /**
     * Each property id sets its own bit, so the next pass refreshes only the views that depend on
     * it; unknown ids return false and set nothing.
     */
    private boolean onChangeHudData(FullscreenHudData HudData, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // rotation
        else if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // speedCamType
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // showCameraAlert
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // distanceToSafetyCamera
        else if (fieldId == 119) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // formattedSpeed
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock lets changes that land during this pass set new
            // bits for a later pass rather than be cleared unread.
            mDirtyFlags = 0;
        }
        boolean hudDataShowCameraAlert = false;
        java.lang.String distanceToSafetyCamera = null;
        int formattedSpeed = 0;
        ValsarenControl.SafetyCameraType speedCamType = null;
        // If hudData is null the defaults stay: alert false, null distance and camera type, speed
        // 0 and rotation 0.
        FullscreenHudData hudData = mHudData;
        int rotationXInt = 0;
        int rotationXInt1 = 0;

        if ((dirtyFlags & 0x7fL) != 0) {


                // 0x49 combines showCameraAlert (0x8), a new object (0x1) and full refresh (0x40);
                // each mask below pairs its own property bit with the same two.
                if ((dirtyFlags & 0x49L) != 0) {

                        if (hudData != null) {
                            // read hudData.showCameraAlert
                            hudDataShowCameraAlert = hudData.getShowCameraAlert();
                        }
                }

                if ((dirtyFlags & 0x51L) != 0) {

                        if (hudData != null) {
                            // read hudData.distanceToSafetyCamera
                            distanceToSafetyCamera = hudData.getDistanceToSafetyCamera();
                        }
                }


                if ((dirtyFlags & 0x61L) != 0) {

                        // read hudData.formattedSpeed
                        formattedSpeed = ViewDataBinding.safeUnbox(hudData != null ? Integer.valueOf(hudData.getFormattedSpeed()) : null);
                }

                // Worked example: after only speedCamType changes, dirtyFlags is 0x4, which passes
                // only the 0x45 mask, so only the camera icon is reset.
                if ((dirtyFlags & 0x45L) != 0) {

                        if (hudData != null) {
                            // read hudData.speedCamType
                            speedCamType = hudData.getSpeedCamType();
                        }
                }
                if ((dirtyFlags & 0x43L) != 0) {


                    if(hudData != null) {
                        // read hudData.rotation
                        rotationXInt = hudData.getRotation();
                    }


                // read hudData.rotation * -1
                rotationXInt1 = (int) (rotationXInt * (-1));
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // View.setRotationX exists only from API level 11, so older platforms skip the
            // rotation.
            if (getBuildSdkInt() >= 11) {

                // The dialog gets the negated angle: rotation 15 sets the root frame to 15 and
                // buyingDialog to -15.
                this.buyingDialog.setRotationX(rotationXInt1);
                this.mboundView0.setRotationX(rotationXInt);
            }
        }
        if ((dirtyFlags & 0x45L) != 0) {

            BindingAdapters.setCameraImage(this.camera, speedCamType);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            BindingAdapters.setLayoutVisibility(this.camera, hudDataShowCameraAlert);
            // Both camera views take the same flag; unlike the blue landscape binding, the bottom
            // bar's visibility is left as it is.
            BindingAdapters.setLayoutVisibility(this.cameraText, hudDataShowCameraAlert);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            BindingAdapters.setSafetyCameraAlertDistance(this.cameraText, distanceToSafetyCamera);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The speed goes through the speedometer's animated setter, and only when
            // formattedSpeed, the whole object or a full refresh is dirty.
            this.speedometer.setAnimatedSpeed(formattedSpeed);
        }
    }

}
