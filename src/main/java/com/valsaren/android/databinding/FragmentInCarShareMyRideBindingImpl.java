/*
 * Wires the share-my-ride layout to a HudData object so that its arrival time and distance text
 * follow that object. setHudData observes the value and marks it dirty, and property callbacks
 * reach onFieldChange. Each change sets bits in mDirtyFlags, which is guarded by
 * synchronized(this). executeBindings takes and clears those bits, reads only the getters the bits
 * call for, and writes only the matching views. The constructor must end with invalidateAll so
 * that the first pass fills every view.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentInCarShareMyRideBindingImpl extends FragmentInCarShareMyRideBinding {

    /**
     * Null because no included layouts take part in view mapping.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, slots 3 to 10. Slots 0 to 2 have no
        // entry here; they are the three views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.valsaren.android.R.id.progress_layout, 3);
        sViewsWithIds.put(com.valsaren.android.R.id.progress_view, 4);
        sViewsWithIds.put(com.valsaren.android.R.id.status_text, 5);
        sViewsWithIds.put(com.valsaren.android.R.id.info_layout, 6);
        sViewsWithIds.put(com.valsaren.android.R.id.share_button, 7);
        sViewsWithIds.put(com.valsaren.android.R.id.share_button_text, 8);
        sViewsWithIds.put(com.valsaren.android.R.id.share_button_hint, 9);
        sViewsWithIds.put(com.valsaren.android.R.id.cancel_button, 10);
    }

    public FragmentInCarShareMyRideBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the slot array, one per view field; mapBindings walks root and fills
        // the slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentInCarShareMyRideBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order, not slot order. For
        // example, cancelButton is second but comes from slot 10. The 2 is the number of
        // observable field slots used by updateRegistration.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (com.rentanex.android.navmiiviews.views.progress_button.ProgressButton) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ViewAnimator) bindings[0]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (com.valsaren.components.views.AutoResizeTextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        // The tags were only needed to find these views during mapping, so they are reset
        // afterwards.
        this.arrivalTime.setTag(null);
        this.distanceToDestination.setTag(null);
        this.mainLayout.setTag(null);
        setRootTag(root);
        // Without this, views would stay empty until the first setter call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment sets only 0x10, the full-rebind bit. Every mask in
                // executeBindings includes 0x10, so all bound views refresh.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a field callback, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (73 == variableId) {
            setHudData((com.valsaren.android.base.hud.controllers.HudData) variable);
        }
        else if (9 == variableId) {
            setHudModeInfo((com.valsaren.android.base.hud.controllers.HudModeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData HudData) {
        // Registers the new object in observable slot 0, which is the localFieldId that
        // onFieldChange later receives for it.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 73 matches the id that setVariable routes to setHudData.
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    @Override
    public void setHudModeInfo(@Nullable com.valsaren.android.base.hud.controllers.HudModeInfo HudModeInfo) {
        // Only stores the reference. No bit is set and no rebind is requested, so the views are
        // not refreshed by this call alone.
        this.mHudModeInfo = HudModeInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and fieldId is the property that
        // changed on that object.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
            case 1 :
                return onChangeHudModeInfo((com.valsaren.android.base.hud.controllers.HudModeInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        // fieldId 0 stands for the whole object and sets the same bit as setHudData. 77 and 92 set
        // the arrival-time and distance bits, so only one view is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 77) {
            // Returning true tells ViewDataBinding that a rebind is needed.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHudModeInfo(com.valsaren.android.base.hud.controllers.HudModeInfo HudModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsaren.android.base.hud.controllers.HudData hudData = mHudData;
        java.lang.String hudDataDistanceToDestination = null;
        java.lang.String hudDataArrivalTime = null;

        // The masks are 0x1d = 0x10|0x8|0x4|0x1, 0x19 = 0x10|0x8|0x1 and 0x15 = 0x10|0x4|0x1.
        // Example: if only arrival time changed, the flags are 0x4. Then 0x4&0x19 is 0, so
        // distance is skipped, and 0x4&0x15 is 0x4, so arrival time is read and set.
        if ((dirtyFlags & 0x1dL) != 0) {
                if ((dirtyFlags & 0x19L) != 0) {
                    // When hudData is null, both strings stay null and the views receive null.
                    if (hudData != null) {
                        // read hudData.distanceToDestination
                        hudDataDistanceToDestination = hudData.getDistanceToDestination();
                    }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (hudData != null) {
                        // read hudData.arrivalTime
                        hudDataArrivalTime = hudData.getArrivalTime();
                    }
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // This goes through the project's BindingAdapters.setArrivalTime rather than a plain
            // setText. It may receive null.
            com.valsaren.android.base.common.BindingAdapters.setArrivalTime(this.arrivalTime, hudDataArrivalTime);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.distanceToDestination, hudDataDistanceToDestination);
        }
    }
    // dirty flags: 0x1 hudData, 0x2 hudModeInfo, 0x4 hudData.arrivalTime,
    // 0x8 hudData.distanceToDestination, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
