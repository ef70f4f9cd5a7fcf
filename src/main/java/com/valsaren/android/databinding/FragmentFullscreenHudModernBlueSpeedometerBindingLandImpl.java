/*
 * Keeps the views of the landscape blue-speedometer HUD layout in step with one observable
 * FullscreenHudData object. setHudData, or a property change on that object, sets bits in
 * mDirtyFlags and requests a rebind; executeBindings then reads only the properties whose bits are
 * set and writes them into the views. Each property has its own bit: 0x1 whole object, 0x2
 * rotation, 0x4 formattedSpeed, 0x8 showCameraAlert, 0x10 speedCamType and 0x20
 * distanceToSafetyCamera. Bit 0x40 means a full refresh, and every access to mDirtyFlags is
 * synchronized on the binding.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.BindingAdapters;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding;
import com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView;
import com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView;
import com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel;
import com.valsaren.components.speedometers.modern_blue.ModernBlueSpeedometerView;

import navmiisdk.ValsarenControl;

public class FragmentFullscreenHudModernBlueSpeedometerBindingLandImpl
        extends FragmentFullscreenHudModernBlueSpeedometerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set; the constructor then narrows it to 0x40 through invalidateAll, so
     * the first pass binds every expression.
     */
    private long mDirtyFlags = -1L;
    static {
        // These seven views have IDs but no binding expressions and fill slots 6 to 12; slots 1 to
        // 5 hold the bound views and slot 0 the root, which is why mapBindings is asked for 13
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_container, 6);
        sViewsWithIds.put(R.id.sub_container_speedometer, 7);
        sViewsWithIds.put(R.id.sub_container_hide, 8);
        sViewsWithIds.put(R.id.fullscreen_progress_binding, 9);
        sViewsWithIds.put(R.id.speedlimit_control_warning_view, 10);
        sViewsWithIds.put(R.id.buyingPanel, 11);
        sViewsWithIds.put(R.id.blurPanel, 12);
    }

    public FragmentFullscreenHudModernBlueSpeedometerBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the slot array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentFullscreenHudModernBlueSpeedometerBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The localFieldCount of 1 reserves one observable slot, used at index 0 by hudData; slots
        // 8 and 7 supply subContainerHide and subContainerSpeedometer.
        super(bindingComponent, root, 1,
                (ImageView) bindings[12], (BuyingPanel) bindings[5],
                (FrameLayout) bindings[11], (ImageView) bindings[3],
                (TextView) bindings[4], (BottomBarView) bindings[2],
                (RouteProgressFullscreenBarBinding) bindings[9],
                (View) bindings[6], (SpeedLimitControlWarningView) bindings[10],
                (ModernBlueSpeedometerView) bindings[1],
                (LinearLayout) bindings[8], (LinearLayout) bindings[7]);
        // Clears the tags that mapBindings used to locate the bound views.
        this.buyingDialog.setTag(null);
        this.camera.setTag(null);
        this.cameraText.setTag(null);
        this.fullscreenBottomBar.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.speedometer.setTag(null);
        setRootTag(root);
        // Schedules the first complete bind, so the views show data before any property change
        // arrives.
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
            // Any set bit, including the 0x40 full-refresh bit, counts as a pending rebind.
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
        // Moves the listener in slot 0 from the old object to the new one, so later property
        // changes arrive through onFieldChange; a null argument just drops the listener.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Bit 0x1 is part of every mask, so replacing the object refreshes all views even when
            // its values match the old ones.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the hudData variable itself was replaced.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot; true tells the base class a rebind is needed, false
        // leaves the views alone.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((FullscreenHudData) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a changed property id into its own dirty bit so the next pass refreshes only the views
     * that depend on it; an unknown id sets nothing and returns false.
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
        // formattedSpeed
        else if (fieldId == 19) {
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
        // speedCamType
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // distanceToSafetyCamera
        else if (fieldId == 119) {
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
            // Reading and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits for another pass instead of being wiped unread.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showCameraAlert = false;
        java.lang.String distanceToSafetyCamera = null;
        int formattedSpeed = 0;
        ValsarenControl.SafetyCameraType speedCamType = null;
        boolean showCameraAlertMBindingAdapterSetLayoutVisibilityViewBooleanF = false;
        // With a null hudData the defaults below stand: no camera alert, null distance, speed 0,
        // null camera type and rotation 0.
        FullscreenHudData hudData = mHudData;
        int hudDataRotation = 0;
        int rotationXInt1 = 0;

        // Worked example: if only formattedSpeed changed, dirtyFlags is 0x4, which passes only the
        // 0x45 mask, so only the speedometer is updated; 0x1 from setHudData passes all five
        // masks.
        if ((dirtyFlags & 0x7fL) != 0) {


                if ((dirtyFlags & 0x49L) != 0) {

                        // read hudData.showCameraAlert
                        showCameraAlert = hudData != null ? hudData.getShowCameraAlert() : false;
                    // read !hudData.showCameraAlert
                    showCameraAlertMBindingAdapterSetLayoutVisibilityViewBooleanF = !showCameraAlert;
                }

                if ((dirtyFlags & 0x61L) != 0) {

                        // read hudData.distanceToSafetyCamera
                        distanceToSafetyCamera = hudData != null ? hudData.getDistanceToSafetyCamera() : null;
                }


                if ((dirtyFlags & 0x45L) != 0) {

                        // read hudData.formattedSpeed
                        formattedSpeed = ViewDataBinding.safeUnbox(hudData != null ? Integer.valueOf(hudData.getFormattedSpeed()) : null);
                }

                if ((dirtyFlags & 0x51L) != 0) {

                        // read hudData.speedCamType
                        speedCamType = hudData != null ? hudData.getSpeedCamType() : null;
                }
                if ((dirtyFlags & 0x43L) != 0) {


                    if(hudData != null) {
                        // read hudData.rotation
                        hudDataRotation = hudData.getRotation();
                    }


                // read hudData.rotation * -1
                rotationXInt1 = (int) (hudDataRotation * (-1));
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // View.setRotationX exists only from API level 11, so older platforms skip the
            // rotation.
            if (getBuildSdkInt() >= 11) {

                // buyingDialog gets the negated angle: with rotation 30 the root frame is set to
                // 30 and buyingDialog to -30.
                this.buyingDialog.setRotationX(rotationXInt1);
                this.mboundView0.setRotationX(hudDataRotation);
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            BindingAdapters.setCameraImage(this.camera, speedCamType);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            BindingAdapters.setLayoutVisibility(this.camera, showCameraAlert);
            BindingAdapters.setLayoutVisibility(this.cameraText, showCameraAlert);
            // The bottom bar gets the negated flag, the opposite of the value camera and
            // cameraText receive: an alert of true passes false here.
            BindingAdapters.setLayoutVisibility(this.fullscreenBottomBar, showCameraAlertMBindingAdapterSetLayoutVisibilityViewBooleanF);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            BindingAdapters.setSafetyCameraAlertDistance(this.cameraText, distanceToSafetyCamera);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // The speed goes through the speedometer's animated setter as an int.
            this.speedometer.setAnimatedSpeed(formattedSpeed);
        }
    }

}
