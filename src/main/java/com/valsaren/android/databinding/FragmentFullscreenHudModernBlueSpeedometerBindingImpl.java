/*
 * Connects one FullscreenHudData object to a HUD layout built around a ModernBlueSpeedometerView,
 * updating rotation, speed and safety-camera state. setHudData and onChangeHudData only mark bits
 * in mDirtyFlags and request a rebind. executeBindings then takes and clears the bits, reads only
 * the properties whose bits are set, and writes them to the views. Bit 0x1 means the whole object
 * and 0x40 a full invalidation, and both are part of every mask. Unlike the classic-speedometer
 * variant, this one binds no speed limit and leaves the bottom bar untouched.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.BindingAdapters;

public class FragmentFullscreenHudModernBlueSpeedometerBindingImpl extends FragmentFullscreenHudModernBlueSpeedometerBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns plain view ids to slots 5 to 10; slots 0 to 4 are the root and the four views that
     * receive bound values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_container, 5);
        sViewsWithIds.put(R.id.speedlimit_control_warning_view, 6);
        sViewsWithIds.put(R.id.fullscreen_bottom_bar, 7);
        sViewsWithIds.put(R.id.fullscreen_progress_binding, 8);
        sViewsWithIds.put(R.id.buyingPanel, 9);
        sViewsWithIds.put(R.id.blurPanel, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Starts with every bit set, but invalidateAll in the constructor resets it to 0x40. All
     * access holds the lock on this.
     */
    private long mDirtyFlags = -1L;

    public FragmentFullscreenHudModernBlueSpeedometerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 11 covers slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentFullscreenHudModernBlueSpeedometerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field is hudData at id 0. The two trailing nulls fill the sub-container
        // fields, which have no views in this layout.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[10]
            , (com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel) bindings[4]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView) bindings[7]
            , (com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding) bindings[8]
            , (android.view.View) bindings[5]
            , (com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView) bindings[6]
            , (com.valsaren.components.speedometers.modern_blue.ModernBlueSpeedometerView) bindings[3]
            , (android.widget.LinearLayout) null
            , (android.widget.LinearLayout) null
            );
        // These views were found by their layout tags, so clearing those tags after mapping leaves
        // them as ordinary views.
        this.buyingDialog.setTag(null);
        this.camera.setTag(null);
        this.cameraText.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.speedometer.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so every bound view is written even while hudData is still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 appears in every mask below, so this single bit makes executeBindings read
                // and write everything.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // hudData
        if (73 == variableId) {
            setHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Swaps the change listener from the old object to the new one, or just removes it when
        // the new value is null.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        // Asks for a rebind rather than updating views right away.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudData, int fieldId) {
        // all properties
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
            // Clearing inside the lock means a change made during the write phase sets new bits
            // and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;
        boolean hudDataShowCameraAlert = false;
        java.lang.String hudDataDistanceToSafetyCamera = null;
        int btmpHudDataRotation0 = 0;
        int btmpHudDataRotation = 0;
        int hudDataFormattedSpeed0 = 0;
        navmiisdk.ValsarenControl.SafetyCameraType hudDataSpeedCamType = null;
        int hudDataRotationCompatX1 = 0;

        // 0x7f covers every bit this class sets.
        if ((dirtyFlags & 0x7fL) != 0) {


            // For example, a distanceToSafetyCamera change sets 0x10, and 0x10 & 0x49 is 0, so
            // showCameraAlert is not read again.
            if ((dirtyFlags & 0x49L) != 0) {
                    if (hudData != null) {
                        // read hudData.showCameraAlert
                        hudDataShowCameraAlert = hudData.getShowCameraAlert();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {


                    if (hudData != null) {
                        // read hudData.distanceToSafetyCamera
                        hudDataDistanceToSafetyCamera = hudData.getDistanceToSafetyCamera();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {


                    // read android.databinding.ViewDataBinding.safeUnbox(Integer.valueOf(hudData.formattedSpeed))
                    if (hudData != null) {
                        // When hudData is null this stays 0, so the speedometer is set to 0.
                        hudDataFormattedSpeed0 = android.databinding.ViewDataBinding.safeUnbox(java.lang.Integer.valueOf(hudData.getFormattedSpeed()));
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {


                    if (hudData != null) {
                        // read hudData.speedCamType
                        hudDataSpeedCamType = hudData.getSpeedCamType();
                    }
            }
            if ((dirtyFlags & 0x43L) != 0) {


                    if (hudData != null) {
                        // read hudData.rotation
                        btmpHudDataRotation0 = hudData.getRotation();
                    }

                    // read hudData.rotation
                    btmpHudDataRotation = btmpHudDataRotation0;
                    // read hudData.rotation * -1
                    hudDataRotationCompatX1 = ((btmpHudDataRotation) * ((0) - (1)));
            }
        }

        if ((dirtyFlags & 0x43L) != 0) {

            // setRotationX was added in API level 11, so older levels keep their rotation
            // unchanged.
            if(getBuildSdkInt() >= 11) {

                this.buyingDialog.setRotationX((float) hudDataRotationCompatX1);
                this.mboundView0.setRotationX((float) btmpHudDataRotation);
            }
        }
        if ((dirtyFlags & 0x45L) != 0) {

                BindingAdapters.setCameraImage(this.camera, hudDataSpeedCamType);
        }
        if ((dirtyFlags & 0x49L) != 0) {

                BindingAdapters.setLayoutVisibility(this.camera, hudDataShowCameraAlert);
                // The icon and the distance text are shown and hidden together.
                BindingAdapters.setLayoutVisibility(this.cameraText, hudDataShowCameraAlert);
        }
        if ((dirtyFlags & 0x51L) != 0) {

                // Receives null when hudData is null.
                BindingAdapters.setSafetyCameraAlertDistance(this.cameraText, hudDataDistanceToSafetyCamera);
        }
        if ((dirtyFlags & 0x61L) != 0) {

                this.speedometer.setAnimatedSpeed(hudDataFormattedSpeed0);
        }
    }
}
