/*
 * Fills two TextViews in a LinearLayout from one FullscreenHudData, through BindingAdapters calls
 * for the left text and the bottom-right text. Changes are recorded as bits in mDirtyFlags under
 * the instance lock: setHudData, property changes reported by the data and invalidateAll each set
 * bits and request a rebind. executeBindings later takes and clears the bits and updates only the
 * texts those bits affect.
 */
package com.valsaren.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.base.common.BindingAdapters;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;

public class ViewFullscreenHudBottomBarFirstScreenBindingImpl extends ViewFullscreenHudBottomBarFirstScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public ViewFullscreenHudBottomBarFirstScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 3 slots: the root layout at index 0 and the two TextViews at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ViewFullscreenHudBottomBarFirstScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, index 0, is used to observe hudData.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tags removes the markers used to find these views while mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is assigned, not OR-ed in. Flag 0x8 lies inside both masks in
                // executeBindings, so a full invalidation refreshes both texts as long as hudData
                // is set.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a bit raised only by a showETA change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 73 is the only variable id this binding accepts. Any other id returns false and changes
        // nothing.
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
        // Registers hudData as local field 0, so the property changes it reports come back through
        // onFieldChange with localFieldId 0. Registering a new object drops the observation of the
        // old one.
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
                return onChangeHudData((FullscreenHudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(FullscreenHudData HudData, int fieldId) {
        // Field id 0 marks the whole object dirty (0x1), while 58 and 43 set 0x2 and 0x4, the bits
        // the flag mapping below gives to showETA and somethingChanged. Returning true asks for a
        // rebind; any other id returns false and sets nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. A change that arrives while the texts are
        // being set therefore raises fresh bits and another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FullscreenHudData hudData = mHudData;

        // When hudData is null, neither adapter runs and both views keep their last text. Mask 0xf
        // takes every flag, so the left text follows any change.
        if ((dirtyFlags & 0xfL) != 0 && hudData != null) {
            BindingAdapters.setLeftSideText(this.mboundView1, hudData);
        }
        // Mask 0xd leaves out 0x2. For a showETA-only change (dirtyFlags 0x2), 0x2 & 0xf = 0x2
        // updates the left text, but 0x2 & 0xd = 0 skips the right one.
        if ((dirtyFlags & 0xdL) != 0 && hudData != null) {
            BindingAdapters.setFullscreenHudBottomRightText(this.mboundView2, hudData);
        }
    }
    /**
     * Starts with every bit set, then the constructor's invalidateAll replaces that with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData.showETA
        flag 2 (0x4L): hudData.somethingChanged
        flag 3 (0x8L): null
    flag mapping end*/
}
