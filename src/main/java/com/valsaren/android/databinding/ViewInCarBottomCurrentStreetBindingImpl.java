package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;

public class ViewInCarBottomCurrentStreetBindingImpl extends ViewInCarBottomCurrentStreetBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only roadNumberCurrent needs an id slot. The root and currentStreet are found by their
        // binding tags.
        sViewsWithIds.put(R.id.road_number_current, 2);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewInCarBottomCurrentStreetBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root 0, currentStreet 1, roadNumberCurrent 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewInCarBottomCurrentStreetBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (com.valsaren.android.base.hud.road_number.RoadNumberView) bindings[2]
            );
        // roadNumberCurrent has no expression, so only currentStreet and the root have binding tags to
        // clear.
        this.currentStreet.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            // 73: hudData
            if (73 == variableId) {
                setHudData((HudData) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable HudData HudData) {
        // Moves the listener from the old object to the new one before storing it. A null value
        // just unregisters.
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
                return onChangeHudData((HudData) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole object changed. 114 marks currentAddress (0x2) per the mapping. Any
     * other id returns false and requests no pass.
     */
    private boolean onChangeHudData(HudData HudData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 114) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hudDataCurrentAddress = null;
        com.valsaren.android.base.hud.controllers.HudData hudData = mHudData;

        // 0x7 covers all three flags, so any change to hudData, currentAddress or an invalidate
        // reloads the address.
        if ((dirtyFlags & 0x7L) != 0) {


                // If hudData is null, hudDataCurrentAddress stays null and the view's text is
                // cleared.
                if (hudData != null) {
                    // read hudData.currentAddress
                    hudDataCurrentAddress = hudData.getCurrentAddress();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.currentStreet, hudDataCurrentAddress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData.currentAddress
        flag 2 (0x4L): null
    flag mapping end*/
}
