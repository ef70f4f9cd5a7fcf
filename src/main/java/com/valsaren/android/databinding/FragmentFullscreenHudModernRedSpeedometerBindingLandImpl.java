/*
 * Binds a FullscreenHudData object to the views of a fullscreen HUD layout with a modern red
 * speedometer, as a concrete FragmentFullscreenHudModernRedSpeedometerBinding. setHudData
 * registers the object in observable slot 0. Its property changes come back through onFieldChange
 * and onChangeHudData, which set one bit of mDirtyFlags per property and leave the rebind to the
 * library. executeBindings takes and clears those bits under the lock, reads only the properties
 * whose bits are set, and writes them to the camera alert views, the bottom bar, the speedometer
 * and the rotations. The 0x40 bit from invalidateAll and the 0x1 bit for a new object refresh
 * every view at once.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class FragmentFullscreenHudModernRedSpeedometerBindingLandImpl extends FragmentFullscreenHudModernRedSpeedometerBinding {

    /**
     * No included layouts are passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots 6 through 12 of the bindings array for views that are only looked
        // up by id; slots 0 through 5 are the views found by their binding tags.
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

    public FragmentFullscreenHudModernRedSpeedometerBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 13-element array, one entry per slot 0 to 12, and the private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentFullscreenHudModernRedSpeedometerBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots, and only slot 0 (hudData) is used. The casts
        // must follow the superclass constructor's parameter order, so the slot numbers are not in
        // sequence.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[12]
            , (com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel) bindings[5]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView) bindings[2]
            , (com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding) bindings[9]
            , (android.view.View) bindings[6]
            , (com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView) bindings[10]
            , (com.valsaren.components.speedometers.modern_red.ModernRedSpeedometerView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Clears the tags that mapBindings used to find these views; setRootTag then tags the root
        // so the binding can be found again from its root view.
        this.buyingDialog.setTag(null);
        this.camera.setTag(null);
        this.cameraText.setTag(null);
        this.fullscreenBottomBar.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.speedometer.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings writes every view, with defaults if setHudData is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 is in every mask tested in executeBindings, so
                // this one bit refreshes all views.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment any bit is set until executeBindings takes and clears the
            // flags.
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
            // Only variable id 73 is accepted; any other id returns false so the caller knows this
            // layout has no such variable.
            setHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Moves the slot 0 change listener from the previous object to the new one; a null object
        // leaves the slot with nothing to observe.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // 0x1 is part of every mask in executeBindings, so a new object, or null, refreshes
            // all views.
            mDirtyFlags |= 0x1L;
        }
        // Informs listeners of this binding itself, then schedules executeBindings instead of
        // running it now.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudData, int fieldId) {
        // Field id 0 means the whole object changed, so it sets 0x1, which every mask contains.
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
        // Changes to any other property return false, so they do not trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives while views are being
        // written sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when hudData is null: rotation 0, alert false, distance
        // null, speed 0 and camera type null.
        int hudDataRotation = 0;
        boolean hudDataShowCameraAlert = false;
        boolean hudDataShowCameraAlertNot = false;
        java.lang.String hudDataDistanceToSafetyCamera = null;
        int hudDataRotationOnFullscreenJavaLangIntegerNull0 = 0;
        java.lang.Integer hudDataFormattedSpeed = null;
        int androidDatabindingViewDataBindingSafeUnboxHudDataFormattedSpeed = 0;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;
        navmiisdk.ValsarenControl.SafetyCameraType hudDataSpeedCamType = null;

        // 0x7f is the union of all seven bits.
        if ((dirtyFlags & 0x7fL) != 0) {


                // Each group's mask is its property bit plus 0x1 and 0x40, for example 0x49 = 0x40
                // | 0x8 | 0x1 for showCameraAlert.
                if ((dirtyFlags & 0x49L) != 0) {

                        if (hudData != null) {
                            // read hudData.showCameraAlert
                            hudDataShowCameraAlert = hudData.getShowCameraAlert();
                        }


                        // read !hudData.showCameraAlert
                        hudDataShowCameraAlertNot = !hudDataShowCameraAlert;
                }
                // 0x61 = 0x40 | 0x20 | 0x1 for the camera distance.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (hudData != null) {
                            // read hudData.distanceToSafetyCamera
                            hudDataDistanceToSafetyCamera = hudData.getDistanceToSafetyCamera();
                        }
                }
                // The int speed is boxed and then unboxed with safeUnbox, which gives 0 for null,
                // so a null hudData puts 0 on the speedometer.
                if ((dirtyFlags & 0x45L) != 0) {


                        if (hudData != null) {
                            // read hudData.formattedSpeed
                            hudDataFormattedSpeed = Integer.valueOf(hudData.getFormattedSpeed());
                        }


                        // read android.databinding.ViewDataBinding.safeUnbox(hudData.formattedSpeed)
                        androidDatabindingViewDataBindingSafeUnboxHudDataFormattedSpeed = android.databinding.ViewDataBinding.safeUnbox(hudDataFormattedSpeed);
                }
                if ((dirtyFlags & 0x51L) != 0) {

                        if (hudData != null) {
                            // read hudData.speedCamType
                            hudDataSpeedCamType = hudData.getSpeedCamType();
                        }
                }
                // Example: a rotation change to 15 sets only 0x2; 0x2 & 0x43 is nonzero, so 15 is
                // read and -15 computed, while 0x2 & 0x49 is 0, so the camera views are left
                // alone.
                if ((dirtyFlags & 0x43L) != 0) {


                        if (hudData != null) {
                            // read hudData.rotation
                            hudDataRotation = hudData.getRotation();
                        }


                        // read -hudData.rotation
                        hudDataRotationOnFullscreenJavaLangIntegerNull0 = (hudDataRotation) * (-1);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x43L) != 0) {

            // setRotationX only exists from API 11, so older builds skip rotation entirely.
            if(getBuildSdkInt() >= 11) {

                    // The buying dialog gets the negated angle: with rotation 15 the root frame
                    // turns 15 and the dialog -15.
                    this.buyingDialog.setRotationX(hudDataRotationOnFullscreenJavaLangIntegerNull0);
                    this.mboundView0.setRotationX(hudDataRotation);
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // A null speedCamType is passed through when hudData is null.
            com.valsaren.android.base.common.BindingAdapters.setCameraImage(this.camera, hudDataSpeedCamType);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // The camera icon and its text follow showCameraAlert, while the bottom bar gets the
            // inverted value.
            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.camera, hudDataShowCameraAlert);
            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.cameraText, hudDataShowCameraAlert);
            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.fullscreenBottomBar, hudDataShowCameraAlertNot);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setSafetyCameraAlertDistance(this.cameraText, hudDataDistanceToSafetyCamera);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // Receives the value already unboxed, never null.
            this.speedometer.setAnimatedSpeed(androidDatabindingViewDataBindingSafeUnboxHudDataFormattedSpeed);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
