/*
 * Binds FullscreenHudData to the fragment_fullscreen_hud_simple_with_direction layout and uses
 * only its rotation property. setHudData registers the object in observable slot 0, and
 * onChangeHudData turns whole-object and rotation changes into bits of mDirtyFlags.
 * executeBindings reads rotation once and applies it as X rotation to the main container and the
 * buying panel, and negated to the buying dialog. Changes to any other property are ignored.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class FragmentFullscreenHudSimpleWithDirectionBindingImpl extends FragmentFullscreenHudSimpleWithDirectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 4 to 7 are views looked up by id; slots 0 to 3 are the tagged views that bindings
        // write to, giving 8 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_container, 4);
        sViewsWithIds.put(R.id.fullscreen_bottom_bar, 5);
        sViewsWithIds.put(R.id.fullscreen_progress_binding, 6);
        sViewsWithIds.put(R.id.blurPanel, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentFullscreenHudSimpleWithDirectionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 8-element array that the private constructor then casts slot by
        // slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentFullscreenHudSimpleWithDirectionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order; 1 is the single
        // observable slot.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarFirstScreen) bindings[5]
            , (com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (com.valsaren.android.regular.fullscreen.speedometers.views.SimpleHudWithDirectionView) bindings[4]
            );
        // Clears the tags mapBindings used to find these views, then tags the root with this
        // binding.
        this.buyingDialog.setTag(null);
        this.buyingPanel.setTag(null);
        this.mainContainer.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first pass, so rotation 0 is written even if setHudData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 new object, 0x2 rotation, 0x4 full refresh; this assignment drops any
                // others.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any bit is set, until executeBindings clears them.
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
            // Only variable id 73 is handled; other ids return false.
            setHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Moves the slot 0 listener to the new object, sets 0x1, informs this binding's own
        // listeners, then schedules executeBindings.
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
        // Field id 0 means the whole object changed.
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
        // Any other property returns false, so it does not cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock so changes that arrive during the pass set new bits
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int hudDataRotation = 0;
        int hudDataRotationOnFullscreenJavaLangIntegerNull0 = 0;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        // 0x7 covers all three bits, so any pending bit rereads rotation; a null hudData leaves it
        // at 0.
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

            // setRotationX is only available from API 11.
            if(getBuildSdkInt() >= 11) {

                    // Example: rotation 30 turns the buying panel and main container by 30 and the
                    // buying dialog by -30.
                    this.buyingDialog.setRotationX(hudDataRotationOnFullscreenJavaLangIntegerNull0);
                    this.buyingPanel.setRotationX(hudDataRotation);
                    this.mainContainer.setRotationX(hudDataRotation);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
