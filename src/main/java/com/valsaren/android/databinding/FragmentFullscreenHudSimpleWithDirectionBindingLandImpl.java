/*
 * Binds FullscreenHudData to the same fragment_fullscreen_hud_simple_with_direction layout as
 * FragmentFullscreenHudSimpleWithDirectionBindingImpl and applies only its rotation property. It
 * differs from that class only in which slots hold the progress bar and the bottom bar. setHudData
 * registers the object in observable slot 0, rotation and whole-object changes set bits in
 * mDirtyFlags, and executeBindings writes the angle to three views, negated for the buying dialog.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class FragmentFullscreenHudSimpleWithDirectionBindingLandImpl extends FragmentFullscreenHudSimpleWithDirectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The progress bar sits in slot 5 and the bottom bar in slot 6, the reverse of the Impl
        // class; the casts in the constructor below use these slots.
        sViewsWithIds.put(R.id.view_container, 4);
        sViewsWithIds.put(R.id.fullscreen_progress_binding, 5);
        sViewsWithIds.put(R.id.fullscreen_bottom_bar, 6);
        sViewsWithIds.put(R.id.blurPanel, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentFullscreenHudSimpleWithDirectionBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 to 3 are tagged views and 4 to 7 are found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentFullscreenHudSimpleWithDirectionBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is cast to BottomBarFirstScreen and slot 5 to RouteProgressFullscreenBarBinding,
        // matching the id map above.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarFirstScreen) bindings[6]
            , (com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (com.valsaren.android.regular.fullscreen.speedometers.views.SimpleHudWithDirectionView) bindings[4]
            );
        // Removes the binding tags after mapping and puts this binding on the root.
        this.buyingDialog.setTag(null);
        this.buyingPanel.setTag(null);
        this.mainContainer.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass writes rotation even without a setHudData call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, next to 0x1 for a new object and 0x2 for rotation.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings clears the flags.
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
            // Variable id 73 is the only one this binding accepts.
            setHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // The listener moves to the new object before mHudData changes, so later property changes
        // reach onFieldChange.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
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
        // Field id 0 signals a change to every property of the object.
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
        // Other properties are not bound here, so they return false and do not cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together keeps updates that arrive during the pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int hudDataRotation = 0;
        int hudDataRotationOnFullscreenJavaLangIntegerNull0 = 0;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        // Any of the three bits rereads rotation; with hudData null the angle stays 0.
        if ((dirtyFlags & 0x7L) != 0) {


                if (hudData != null) {
                    // read hudData.rotation
                    hudDataRotation = hudData.getRotation();
                }


                // read -hudData.rotation
                hudDataRotationOnFullscreenJavaLangIntegerNull0 = (hudDataRotation) * (-1);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Rotation setters need API 11 or higher.
            if(getBuildSdkInt() >= 11) {

                    // Example: rotation -10 turns the panel and container by -10 and the dialog by
                    // 10.
                    this.buyingDialog.setRotationX(hudDataRotationOnFullscreenJavaLangIntegerNull0);
                    this.buyingPanel.setRotationX(hudDataRotation);
                    this.mainContainer.setRotationX(hudDataRotation);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
