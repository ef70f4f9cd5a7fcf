/*
 * Concrete binding that pushes a FullscreenHudData model into the classic-speedometer HUD.
 * setHudData registers the model for change events, marks it dirty and requests a rebind. Property
 * changes reported by the model arrive in onFieldChange, which sets one dirty bit per property.
 * executeBindings later takes and clears those bits and updates only the views whose bits are set,
 * reading each model property at most once per pass. All dirty-flag reads and writes are
 * synchronized on this instance.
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
import com.valsaren.components.speedometers.classic.ClassicSpeedometerView;

import navmiisdk.ValsarenControl;

public class FragmentFullscreenHudClassicSpeedometerBindingImpl extends FragmentFullscreenHudClassicSpeedometerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_container, 5);
        sViewsWithIds.put(R.id.speedlimit_control_warning_view, 6);
        sViewsWithIds.put(R.id.fullscreen_bottom_bar, 7);
        sViewsWithIds.put(R.id.fullscreen_progress_binding, 8);
        sViewsWithIds.put(R.id.buyingPanel, 9);
        sViewsWithIds.put(R.id.blurPanel, 10);
    }
    /**
     * The root FrameLayout is kept here because the base class has no field for it, and
     * executeBindings rotates it.
     */
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentFullscreenHudClassicSpeedometerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 11 slots, indexes 0 to 10, so the
        // highest slot used above, 10, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentFullscreenHudClassicSpeedometerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts the array slots into the base constructor's parameter order. The count 1 is the
        // number of observed local fields, which matches the single hudData registration at local
        // id 0. The two sub-containers receive null because no slot holds them.
        super(bindingComponent, root, 1
            , (ImageView) bindings[10]
            , (BuyingPanel) bindings[4]
            , (View) bindings[9]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (BottomBarView) bindings[7]
            , (RouteProgressFullscreenBarBinding) bindings[8]
            , (View) bindings[5]
            , (SpeedLimitControlWarningView) bindings[6]
            , (ClassicSpeedometerView) bindings[3]
            , null
            , null
            );
        // Clears the tags that the layout used for binding lookup, now that the views have been
        // found.
        this.buyingDialog.setTag(null);
        this.camera.setTag(null);
        this.cameraText.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.speedometer.setTag(null);
        // Tags the root with this binding, so a later bind call on the same view can find it.
        setRootTag(root);
        // Marks every binding dirty, so the first executeBindings pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the invalidate-all bit. Every mask tested in executeBindings includes
                // it, so each view update runs on the next pass.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 73, which the existing comment names hudData, is accepted. Any other id returns
        // false, telling the caller the variable does not belong to this layout.
        boolean variableSet = true;
        // 73: hudData
        if (73 == variableId) {
            setHudData((FullscreenHudData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable FullscreenHudData HudData) {
        // Registers the model under local id 0, so its property changes reach onFieldChange.
        // Setting a new model replaces the previous registration.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Bit 0x1 is part of every mask in executeBindings, so replacing the model refreshes
            // every view.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that hudData changed, then schedules the
        // rebind.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is ever registered, so any other id returns false, meaning nothing
        // became dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((FullscreenHudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(FullscreenHudData HudData, int fieldId) {
        // A fieldId of 0 signals that the whole object changed and sets the same bit as a new
        // model. Each other known property id sets its own bit; for example rotation sets 0x2.
        // Unknown ids return false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 110) {
            // rotation
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 104) {
            // speedCamType
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 61) {
            // showCameraAlert
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 119) {
            // distanceToSafetyCamera
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 19) {
            // formattedSpeed
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 31) {
            // speedLimitValueWithUnits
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
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits and cause another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hudDataDistanceToSafetyCamera = null;
        FullscreenHudData hudData = mHudData;
        boolean hudDataShowCameraAlert = false;
        int hudDataFormattedSpeedGetSafeUnboxed = 0;
        java.lang.String[] hudDataSpeedLimitValueWithUnits = null;
        int hudDataSpeedLimitValueWithUnitsGetSafeUnboxed = 0;
        int hudDataRotation = 0;
        int hudDataRotationNegated = 0;
        ValsarenControl.SafetyCameraType hudDataSpeedCamType = null;

        // 0xff covers all eight flags. Each nested block runs when its property bit, the model bit
        // 0x1 or the invalidate-all bit 0x80 is set; for example 0x89 is 0x80 | 0x8 | 0x1 for
        // showCameraAlert.
        if ((dirtyFlags & 0xffL) != 0) {

            if ((dirtyFlags & 0x89L) != 0) {
                if (hudData != null) {
                    // read hudData.showCameraAlert
                    hudDataShowCameraAlert = hudData.getShowCameraAlert();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (hudData != null) {
                    // read hudData.speedLimitValueWithUnits
                    hudDataSpeedLimitValueWithUnits = hudData.getSpeedLimitValueWithUnits();
                }
                // read Integer.valueOf(hudData.speedLimitValueWithUnits[0])
                java.lang.String hudDataSpeedLimitValueWithUnits0 = hudDataSpeedLimitValueWithUnits != null ? getFromArray(hudDataSpeedLimitValueWithUnits, 0) : null;
                // If the model or the array is null, the limit falls back to 0. Otherwise the
                // first array element is parsed as a base-10 int, so a first element of "50" gives
                // 50.
                hudDataSpeedLimitValueWithUnitsGetSafeUnboxed = hudDataSpeedLimitValueWithUnits0 != null ? safeUnbox(java.lang.Integer.valueOf(hudDataSpeedLimitValueWithUnits0)) : 0;
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (hudData != null) {
                    // read hudData.distanceToSafetyCamera
                    hudDataDistanceToSafetyCamera = hudData.getDistanceToSafetyCamera();
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                // read Integer.valueOf(hudData.formattedSpeed)
                java.lang.String hudDataFormattedSpeed = hudData != null ? hudData.getFormattedSpeed() : null;
                // If the model or the text is null, the speed stays 0. Otherwise the text is
                // parsed as a base-10 int, so "87" gives 87.
                hudDataFormattedSpeedGetSafeUnboxed = hudDataFormattedSpeed != null ? safeUnbox(java.lang.Integer.valueOf(hudDataFormattedSpeed)) : 0;
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (hudData != null) {
                    // read hudData.speedCamType
                    hudDataSpeedCamType = hudData.getSpeedCamType();
                }
            }
            // The root receives the rotation and the buying dialog receives its negation, so the
            // dialog turns the opposite way about the X axis; a rotation of 180 gives the dialog
            // -180.
            if ((dirtyFlags & 0x83L) != 0) {
                if (hudData != null) {
                    // read hudData.rotation
                    hudDataRotation = hudData.getRotation();
                }
                // read -(hudData.rotation)
                hudDataRotationNegated = -(hudDataRotation);
            }
        }

        if ((dirtyFlags & 0x83L) != 0) {
            // setRotationX is only present from API level 11, so older builds skip both rotations.
            if (getBuildSdkInt() >= 11) {

                this.buyingDialog.setRotationX(hudDataRotationNegated);
                this.mboundView0.setRotationX(hudDataRotation);
            }
        }
        if ((dirtyFlags & 0x85L) != 0) {
            BindingAdapters.setCameraImage(this.camera, hudDataSpeedCamType);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // The camera icon and the distance text share one visibility value, so they appear and
            // hide together.
            BindingAdapters.setLayoutVisibility(this.camera, hudDataShowCameraAlert);
            BindingAdapters.setLayoutVisibility(this.cameraText, hudDataShowCameraAlert);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            BindingAdapters.setSafetyCameraAlertDistance(this.cameraText, hudDataDistanceToSafetyCamera);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // Speed and limit have separate bits, so a change to one property does not re-send the
            // other to the speedometer.
            this.speedometer.setAnimatedSpeed(hudDataFormattedSpeedGetSafeUnboxed);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.speedometer.setSpeedLimit(hudDataSpeedLimitValueWithUnitsGetSafeUnboxed);
        }
    }
    /**
     * Starts with all bits set, so a binding is pending from construction. The constructor's
     * invalidateAll then replaces this with the single 0x80 bit.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData.rotation
        flag 2 (0x4L): hudData.speedCamType
        flag 3 (0x8L): hudData.showCameraAlert
        flag 4 (0x10L): hudData.distanceToSafetyCamera
        flag 5 (0x20L): hudData.formattedSpeed
        flag 6 (0x40L): hudData.speedLimitValueWithUnits
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
