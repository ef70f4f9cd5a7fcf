/*
 * Fills three text views of the route-change offer panel from HudData: the new arrival time, the
 * time change and the route-via text. Property changes set bits 0x2, 0x4 and 0x8 through
 * onChangeHudData. executeBindings then snapshots and clears the flags and reads only the getters
 * whose mask matches. Bit 0x1 (object replaced, or all its properties changed) and bit 0x10
 * (invalidateAll) are in every mask, so either one refreshes all three views.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ViewInCarOfferChangingRouteBindingImpl extends ViewInCarOfferChangingRouteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The three views with ids are placed by id into binding slots 4, 5 and 6. Together with
        // the four other views at slots 0 to 3, that accounts for the seven slots passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.valsaren.android.R.id.view, 4);
        sViewsWithIds.put(com.valsaren.android.R.id.in_car_offer_new_route_cancel, 5);
        sViewsWithIds.put(com.valsaren.android.R.id.in_car_offer_new_route_confirm, 6);
    }

    /**
     * Bits: 0x1 object, 0x2 arrival time, 0x4 time change, 0x8 route-via, 0x10 full refresh.
     * Starting at -1L sets every bit, so bindings show as pending until the first pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final com.valsaren.components.views.AutoResizeTextView mboundView3;

    public ViewInCarOfferChangingRouteBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewInCarOfferChangingRouteBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The buttons at slots 5 and 6 and the view at slot 4 go to the parent as its public
        // fields. The count of 1 reserves the single HudData slot.
        super(bindingComponent, root, 1
            , (com.rentanex.android.navmiiviews.views.progress_button.ProgressButton) bindings[5]
            , (com.rentanex.android.navmiiviews.views.progress_button.ProgressButton) bindings[6]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.valsaren.components.views.AutoResizeTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every read and apply mask, so this alone refreshes all three
                // views.
                mDirtyFlags = 0x10L;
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
            setHudData((com.valsaren.android.base.hud.controllers.HudData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData hudData) {
        // Moves the listener in slot 0 to the new object, and bit 0x1 makes every getter be read
        // again.
        updateRegistration(0, hudData);
        this.mHudData = hudData;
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
                return onChangeHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        // Field id 0 sets the same bit as a new object, so all three values are read again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 40) {
            // newArrivalTime
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 106) {
            // timeChanged
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 46) {
            // routeVia
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Unknown field ids set nothing and return false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When hudData is null, these nulls are written to all three text views on a refresh.
        java.lang.String hudDataTimeChanged = null;
        java.lang.String hudDataNewArrivalTime = null;
        java.lang.String hudDataRouteVia = null;

        com.valsaren.android.base.hud.controllers.HudData hudData = mHudData;

        // 0x1f covers all five bits, so the read block runs only when some bit is set.
        if ((dirtyFlags & 0x1fL) != 0) {


            // For example, 0x15 = 0x10 + 0x4 + 0x1: a timeChanged change alone (0x4) reads only
            // this getter, and the arrival time and route-via are not reread.
            if ((dirtyFlags & 0x15L) != 0) {
                if (hudData != null) {
                    // read hudData.timeChanged
                    hudDataTimeChanged = hudData.getTimeChanged();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (hudData != null) {
                    // read hudData.routeVia
                    hudDataRouteVia = hudData.getRouteVia();
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (hudData != null) {
                    // read hudData.newArrivalTime
                    hudDataNewArrivalTime = hudData.getNewArrivalTime();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            com.valsaren.android.base.common.BindingAdapters.setTextWithSmallChar(this.mboundView1, hudDataNewArrivalTime);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            com.valsaren.android.base.common.BindingAdapters.setTextWithSmallChar(this.mboundView2, hudDataTimeChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The route-via view uses the plain text adapter, while the other two text views go
            // through setTextWithSmallChar.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, hudDataRouteVia);
        }
    }
}
