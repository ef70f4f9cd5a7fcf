/*
 * Keeps the three text views of the HUD bottom bar in step with one FullscreenHudData. The object
 * is observed under three slots: setHudData registers slot 0, and executeBindings registers slots
 * 1 and 2. Each change callback only ORs a bit into mDirtyFlags. executeBindings then takes and
 * clears that mask under the lock, reads isSomethingChanged and getShowETA as their masks require,
 * and hands the views to BindingAdapters methods for the left text, the ETA visibility and the
 * right text.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ViewFullscreenHudBottomBarBindingImpl extends ViewFullscreenHudBottomBarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view needs an id lookup; all four are taken from their positions in the bindings
        // array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ViewFullscreenHudBottomBarBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots hold the root at index 0 and the three text views at indexes 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudBottomBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, 0 to 2, which all end up holding the same FullscreenHudData.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with 0x20 for one full first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only this method sets 0x20. Every mask in executeBindings (0x3f, 0x33, 0x2d,
                // 0x29) contains it, so all three views are refreshed.
                mDirtyFlags = 0x20L;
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
        // Only variable id 73 is accepted; other ids return false and nothing is stored.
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
        // Registering under slot 0 before storing the value lets property notifications from the
        // new object reach onChangeHudData.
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
        // The handler that runs depends only on the slot, even though all three slots watch the
        // same object.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
            case 1 :
                return onChangeHudDataSomethingChangedHudDataHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
            case 2 :
                return onChangeHudDataShowETAHudDataHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudData, int fieldId) {
        // Bit 0x1 is in every mask, so this redoes all three views, as a fresh setHudData does.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHudDataSomethingChangedHudDataHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudDataSomethingChangedHudDataHudData, int fieldId) {
        // Bit 0x2 lies inside 0x33, so this reruns the somethingChanged read and the right text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHudDataShowETAHudDataHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudDataShowETAHudDataHudData, int fieldId) {
        // Bit 0x4 lies inside 0x2d but not 0x29, so the left text is refreshed while the ETA
        // visibility call is skipped.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock keeps bits set by callbacks during this
            // pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hudDataShowETAHudDataHudData = false;
        boolean hudDataSomethingChangedHudDataHudData = false;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x33L) != 0) {

                    // A null hudData leaves the flag false.
                    if (hudData != null) {
                        // read hudData.somethingChanged
                        hudDataSomethingChangedHudDataHudData = hudData.isSomethingChanged();
                    }
                if ((dirtyFlags & 0x33L) != 0) {
                    if (hudDataSomethingChangedHudDataHudData) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            if ((dirtyFlags & 0x2dL) != 0) {

                    if (hudData != null) {
                        // read hudData.showETA
                        hudDataShowETAHudDataHudData = hudData.getShowETA();
                    }
                if ((dirtyFlags & 0x2dL) != 0) {
                    if (hudDataShowETAHudDataHudData) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
        }
        // After setHudData, bit 0x1 is in both 0x33 and 0x2d, so slots 1 and 2 move to the new
        // object just as slot 0 did.
        if ((dirtyFlags & 0x33L) != 0) {
            updateRegistration(1, hudData);
        }
        if ((dirtyFlags & 0x2dL) != 0) {
            updateRegistration(2, hudData);
        }
        if ((dirtyFlags & 0x2dL) != 0) {
            // api target 1

            com.valsaren.android.base.common.BindingAdapters.setLeftSideText(this.mboundView1, hudData);
        }
        // Receives false when hudData is null, since the flag defaults to false.
        if ((dirtyFlags & 0x29L) != 0) {
            // api target 1

            com.valsaren.android.base.common.BindingAdapters.setVisibilityETA(this.mboundView2, hudDataShowETAHudDataHudData);
        }
        // Receives hudData itself, which may be null.
        if ((dirtyFlags & 0x33L) != 0) {
            // api target 1

            com.valsaren.android.base.common.BindingAdapters.setFullscreenHudBottomRightText(this.mboundView3, hudData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
