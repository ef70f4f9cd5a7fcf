/*
 * Keeps a camera icon and a distance text in the portrait HUD layout in step with a
 * FullscreenHudData object, and updates only the views whose source value changed. setHudData and
 * the property-change callbacks record each change as a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, calls only the getters it needs and passes
 * the values to BindingAdapters. Every read or write of the flag field happens inside a
 * synchronized block, because these callers share it. The speed-limit warning view is found by its
 * id and handed to the parent class with no bound expression.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class ViewFullscreenHudCameraWithSpeedlimitBindingImpl extends ViewFullscreenHudCameraWithSpeedlimitBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The speed-limit view has no bound expression, so it is found by its id and placed in
        // slot 3 of the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fullscreen_hud_speedlimit_control_view, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Receives both the visibility flag and the distance text.
     */
    @NonNull
    private final android.widget.TextView mboundView2;

    public ViewFullscreenHudCameraWithSpeedlimitBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a four-slot array, slots 0 to 3, which
        // the private constructor then casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudCameraWithSpeedlimitBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects: HudData, watched at local field id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView) bindings[3]
            );
        // The tags were needed only to find the views during mapping, so they are cleared once
        // each view is held in a field.
        this.camera.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x10 set, which replaces the all-ones starting value of mDirtyFlags, so
        // the first pass refreshes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: every apply mask in executeBindings contains bit
                // 0x10, so all three outputs are redone.
                mDirtyFlags = 0x10L;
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
        // Only id 73 belongs to this layout; any other id returns false so the caller knows the
        // variable was not taken.
        boolean variableSet = true;
        // 73: hudData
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
        // Moves the listener in slot 0 to the new object before storing it, so that object's later
        // property changes reach onFieldChange.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Bit 0x1 is in every mask, so swapping the object, or setting it to null, refreshes
            // all views.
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
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // speedCamType
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // showCameraAlert
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // distanceToSafetyCamera
        else if (fieldId == 119) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other property ids set no bit and return false, so they cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when HudData is null.
        java.lang.String hudDataDistanceToSafetyCamera = null;
        boolean hudDataShowCameraAlert = false;
        com.valsaren.android.regular.fullscreen.FullscreenHudData HudData = mHudData;
        navmiisdk.ValsarenControl.SafetyCameraType hudDataSpeedCamType = null;

        if ((dirtyFlags & 0x1fL) != 0) {


                // Each read uses the same mask as its matching apply step below, so a getter runs
                // only when its value will be used. Example: only speedCamType changed, so
                // dirtyFlags = 0x2. Then 0x2 & 0x13 is nonzero, while 0x2 & 0x15 and 0x2 & 0x19
                // are both zero, so only the camera image is reset.
                if ((dirtyFlags & 0x15L) != 0) {
                    if (HudData != null) {
                        // read hudData.showCameraAlert
                        hudDataShowCameraAlert = HudData.getShowCameraAlert();
                    }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (HudData != null) {
                        // read hudData.distanceToSafetyCamera
                        hudDataDistanceToSafetyCamera = HudData.getDistanceToSafetyCamera();
                    }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (HudData != null) {
                        // read hudData.speedCamType
                        hudDataSpeedCamType = HudData.getSpeedCamType();
                    }
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setCameraImage(this.camera, hudDataSpeedCamType);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The icon and the text share one flag, so they show and hide together.
            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.camera, hudDataShowCameraAlert);
            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.mboundView2, hudDataShowCameraAlert);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setSafetyCameraAlertDistance(this.mboundView2, hudDataDistanceToSafetyCamera);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): HudData
        flag 1 (0x2L): hudData.speedCamType
        flag 2 (0x4L): hudData.showCameraAlert
        flag 3 (0x8L): hudData.distanceToSafetyCamera
        flag 4 (0x10L): null
    flag mapping end*/
}
