/*
 * Drives the landscape form of the camera-with-speed-limit HUD from a FullscreenHudData object: a
 * camera icon, and a text view that shows the alert distance. Its flow matches the portrait
 * binding: property callbacks and setHudData set bits in a shared mDirtyFlags under a lock, and
 * executeBindings takes and clears those bits and updates only the affected views. The views sit
 * in different slots, and the three properties use a different bit order, so its masks differ from
 * the portrait ones. The speed-limit warning view comes from its id and is only passed to the
 * parent class.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class ViewFullscreenHudCameraWithSpeedlimitBindingLandImpl extends ViewFullscreenHudCameraWithSpeedlimitBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The warning view is found by its id alone and fills slot 3.
        sViewsWithIds.put(R.id.fullscreen_hud_speedlimit_control_view, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Text view in slot 1 here; the camera icon is in slot 2.
     */
    @NonNull
    private final android.widget.TextView mboundView1;

    public ViewFullscreenHudCameraWithSpeedlimitBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped, 0 to 3; a wrong count would leave the casts below out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudCameraWithSpeedlimitBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed object: HudData at local field id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView) bindings[3]
            );
        // The tags were needed only during mapping, so they are cleared once each view is held in
        // a field.
        this.camera.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass reads every property.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is part of every apply mask, so assigning it alone redraws everything.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a pending pass has not yet applied its changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 73: hudData
        if (73 == variableId) {
            setHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) variable);
        }
        else {
            // Ids other than 73 are refused with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Re-targets the slot-0 listener to the new object, or removes it when the new object is
        // null, before the field is replaced.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Bit 0x1 is in every mask, so all views reread the new object.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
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
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    // The whole object changed: treated the same as a new HudData.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // showCameraAlert
        else if (fieldId == 61) {
            synchronized(this) {
                    // In this layout showCameraAlert is bit 0x2 and speedCamType is bit 0x8, the
                    // reverse of the portrait binding.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // distanceToSafetyCamera
        else if (fieldId == 119) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // speedCamType
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Properties this layout does not show return false, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits set while this method runs stay in the field for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are used when HudData is null: hidden views and a null distance and
        // camera type.
        boolean hudDataShowCameraAlert = false;
        java.lang.String hudDataDistanceToSafetyCamera = null;
        com.valsaren.android.regular.fullscreen.FullscreenHudData HudData = mHudData;
        navmiisdk.ValsarenControl.SafetyCameraType hudDataSpeedCamType = null;

        if ((dirtyFlags & 0x1fL) != 0) {


                // Mask 0x13 is 0x10 | 0x2 | 0x1, meaning a full refresh, a new HudData, or a
                // showCameraAlert change. It is the same mask the visibility step uses below.
                if ((dirtyFlags & 0x13L) != 0) {
                    if (HudData != null) {
                        // read hudData.showCameraAlert
                        hudDataShowCameraAlert = HudData.getShowCameraAlert();
                    }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (HudData != null) {
                        // read hudData.distanceToSafetyCamera
                        hudDataDistanceToSafetyCamera = HudData.getDistanceToSafetyCamera();
                    }
                }
                // Example: only speedCamType fires, so dirtyFlags = 0x8. 0x8 & 0x19 is nonzero,
                // while 0x8 & 0x13 and 0x8 & 0x15 are zero, so only the icon image is updated.
                if ((dirtyFlags & 0x19L) != 0) {
                    if (HudData != null) {
                        // read hudData.speedCamType
                        hudDataSpeedCamType = HudData.getSpeedCamType();
                    }
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setCameraImage(this.camera, hudDataSpeedCamType);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The icon and the distance text are shown and hidden together by one flag.
            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.camera, hudDataShowCameraAlert);
            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.mboundView1, hudDataShowCameraAlert);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setSafetyCameraAlertDistance(this.mboundView1, hudDataDistanceToSafetyCamera);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): HudData
        flag 1 (0x2L): hudData.showCameraAlert
        flag 2 (0x4L): hudData.distanceToSafetyCamera
        flag 3 (0x8L): hudData.speedCamType
        flag 4 (0x10L): null
    flag mapping end*/
}
