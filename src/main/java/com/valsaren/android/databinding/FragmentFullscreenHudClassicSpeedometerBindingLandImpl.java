/*
 * Connects one FullscreenHudData object to a HUD layout built around a ClassicSpeedometerView. It
 * pushes rotation, speed, speed limit and safety-camera state into that layout's views. The class
 * works in two phases. First, setHudData and onChangeHudData only set bits in mDirtyFlags and ask
 * for a rebind. Later, executeBindings takes and clears those bits, reads just the properties they
 * cover, and writes them to the views. Bit 0x1 stands for the whole object and 0x80 for a full
 * invalidation, so every mask also carries 0x1 and 0x80 next to the property's own bit.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.BindingAdapters;

public class FragmentFullscreenHudClassicSpeedometerBindingLandImpl extends FragmentFullscreenHudClassicSpeedometerBinding  {

    /**
     * No included layouts carry bindings, so mapBindings gets null here.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps plain view ids to slots 6 to 12 of the bindings array. Slot 0 is the root, and slots 1
     * to 5 are the views that receive bound values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_container, 6);
        sViewsWithIds.put(R.id.sub_container_speedometer, 7);
        sViewsWithIds.put(R.id.sub_container_hide, 8);
        sViewsWithIds.put(R.id.fullscreen_progress_binding, 9);
        sViewsWithIds.put(R.id.speedlimit_control_warning_view, 10);
        sViewsWithIds.put(R.id.buyingPanel, 11);
        sViewsWithIds.put(R.id.blurPanel, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Guarded by synchronized(this) everywhere. It starts with all bits set, but the constructor's
     * invalidateAll replaces that with 0x80 straight away.
     */
    private long mDirtyFlags = -1L;

    public FragmentFullscreenHudClassicSpeedometerBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 13 must cover the highest slot used, 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentFullscreenHudClassicSpeedometerBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 means one observed object, hudData, at local id 0. This
        // matches updateRegistration(0, ...) and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[12]
            , (com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel) bindings[5]
            , (android.view.View) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView) bindings[2]
            , (com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding) bindings[9]
            , (android.view.View) bindings[6]
            , (com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView) bindings[10]
            , (com.valsaren.components.speedometers.classic.ClassicSpeedometerView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            );
        // These views were found by their layout tags, and clearing the tags after mapping leaves
        // them as plain views.
        this.buyingDialog.setTag(null);
        this.camera.setTag(null);
        this.cameraText.setTag(null);
        this.fullscreenBottomBar.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.speedometer.setTag(null);
        setRootTag(root);
        // The first executeBindings writes every view even if hudData is never set. In that case
        // they get false, null and 0 defaults, so the camera icon and text are hidden, the bottom
        // bar is shown and the speedometer gets speed 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every read and write mask in executeBindings, so this one bit
                // refreshes all bound views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any property change or invalidation has not yet been written to the
            // views.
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
        // Moves the change listener in slot 0 from the previous object to the new one, so later
        // property changes reach onFieldChange.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        // Only schedules a rebind; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 exists, so any other id is reported as unhandled.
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
        // formattedSpeed
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // speedLimitValueWithUnits
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // showCameraAlert
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // speedCamType
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // distanceToSafetyCamera
        else if (fieldId == 119) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change that arrives while
            // the views are written sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so that a concurrent setHudData cannot swap the object halfway through a pass.
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;
        int hudDataSpeedLimitValueWithUnitsGetFromArray0 = 0;
        boolean hudDataShowCameraAlert = false;
        boolean hudDataShowCameraAlertNot = false;
        java.lang.String[] hudDataSpeedLimitValueWithUnits = null;
        int btmpHudDataRotation0 = 0;
        int btmpHudDataRotation = 0;
        java.lang.String hudDataDistanceToSafetyCamera = null;
        int hudDataRotationCompatX1 = 0;
        java.lang.String hudDataSpeedLimitValueWithUnitsGetFromArray = null;
        navmiisdk.ValsarenControl.SafetyCameraType hudDataSpeedCamType = null;
        int hudDataFormattedSpeed0 = 0;

        if ((dirtyFlags & 0xffL) != 0) {


            // For example, a showCameraAlert change sets 0x10, and 0x10 & 0x91 is non-zero, so
            // this block runs. A rotation change (0x2) skips it.
            if ((dirtyFlags & 0x91L) != 0) {
                    if (hudData != null) {
                        // read hudData.showCameraAlert
                        hudDataShowCameraAlert = hudData.getShowCameraAlert();
                    }


                    // read !hudData.showCameraAlert
                    hudDataShowCameraAlertNot = !hudDataShowCameraAlert;
            }
            if ((dirtyFlags & 0x89L) != 0) {


                    if (hudData != null) {
                        // read hudData.speedLimitValueWithUnits
                        hudDataSpeedLimitValueWithUnits = hudData.getSpeedLimitValueWithUnits();
                    }


                    // read hudData.speedLimitValueWithUnits != null ? hudData.speedLimitValueWithUnits[0] : null
                    hudDataSpeedLimitValueWithUnitsGetFromArray = ((hudDataSpeedLimitValueWithUnits) != null) ? getFromArray(hudDataSpeedLimitValueWithUnits, 0) : null;


                    // read android.databinding.ViewDataBinding.safeUnbox(Integer.valueOf(hudData.speedLimitValueWithUnits[0]))
                    hudDataSpeedLimitValueWithUnitsGetFromArray0 = android.databinding.ViewDataBinding.safeUnbox((hudDataSpeedLimitValueWithUnitsGetFromArray != null) ? java.lang.Integer.valueOf(hudDataSpeedLimitValueWithUnitsGetFromArray) : null);
            }
            if ((dirtyFlags & 0xc1L) != 0) {


                    if (hudData != null) {
                        // read hudData.distanceToSafetyCamera
                        hudDataDistanceToSafetyCamera = hudData.getDistanceToSafetyCamera();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {


                    // read android.databinding.ViewDataBinding.safeUnbox(Integer.valueOf(hudData.formattedSpeed))
                    hudDataFormattedSpeed0 = (hudData != null && hudData.getFormattedSpeed() != null) ? android.databinding.ViewDataBinding.safeUnbox(java.lang.Integer.valueOf(hudData.getFormattedSpeed())) : 0;
            }
            if ((dirtyFlags & 0xa1L) != 0) {


                    if (hudData != null) {
                        // read hudData.speedCamType
                        hudDataSpeedCamType = hudData.getSpeedCamType();
                    }
            }
            if ((dirtyFlags & 0x83L) != 0) {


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

        if ((dirtyFlags & 0x83L) != 0) {

            // setRotationX exists only from API level 11, so on older levels the rotation is
            // skipped.
            if(getBuildSdkInt() >= 11) {

                this.buyingDialog.setRotationX((float) hudDataRotationCompatX1);
                this.mboundView0.setRotationX((float) btmpHudDataRotation);
            }
        }
        if ((dirtyFlags & 0xa1L) != 0) {

                BindingAdapters.setCameraImage(this.camera, hudDataSpeedCamType);
        }
        if ((dirtyFlags & 0x91L) != 0) {

                BindingAdapters.setLayoutVisibility(this.camera, hudDataShowCameraAlert);
                BindingAdapters.setLayoutVisibility(this.cameraText, hudDataShowCameraAlert);
                // The bottom bar is shown exactly when the camera icon and text are hidden, and
                // the other way round.
                BindingAdapters.setLayoutVisibility(this.fullscreenBottomBar, hudDataShowCameraAlertNot);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

                BindingAdapters.setSafetyCameraAlertDistance(this.cameraText, hudDataDistanceToSafetyCamera);
        }
        if ((dirtyFlags & 0x85L) != 0) {

                this.speedometer.setAnimatedSpeed(hudDataFormattedSpeed0);
        }
        if ((dirtyFlags & 0x89L) != 0) {

                // Gets the parsed speed limit, or 0 when none could be read.
                this.speedometer.setSpeedLimit(hudDataSpeedLimitValueWithUnitsGetFromArray0);
        }
    }
}
