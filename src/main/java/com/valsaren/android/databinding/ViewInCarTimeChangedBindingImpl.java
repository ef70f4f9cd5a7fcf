/*
 * Keeps the views of the in-car time-changed layout in step with a HudData object. Setting the
 * data, either directly or through setVariable with id 73, registers it as observable local field
 * 0, sets a dirty bit and asks for a rebind. Later property changes arrive through onFieldChange,
 * which turns each known field id into its own dirty bit. executeBindings then takes and clears
 * the bits, reads only the HudData getters whose bits are set, and pushes those values into the
 * views through the adapters. Every access to mDirtyFlags is synchronized on the instance, so a
 * change that arrives while binding runs is kept for the next pass.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class ViewInCarTimeChangedBindingImpl extends ViewInCarTimeChangedBinding {

    /**
     * The layout includes no other layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array: the three views found by id take slots 7
        // to 9, above the slots 0 to 6 used by the other bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view, 7);
        sViewsWithIds.put(R.id.in_car_close_time_changed, 8);
        sViewsWithIds.put(R.id.in_car_offer_new_route_cancel, 9);
    }
    /**
     * Views in slots 0 to 6 are held only by this class; slots 7 to 9 are handed to the parent
     * class as its public fields.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.valsaren.components.views.AutoResizeTextView mboundView5;
    @NonNull
    private final com.valsaren.components.views.AutoResizeTextView mboundView6;

    public ViewInCarTimeChangedBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 10 must exceed the highest slot index used, which is 9; mapBindings
        // fills each slot with the view it finds for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ViewInCarTimeChangedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 is enough because only the HudData is observed, as local field
        // 0; the parent takes slots 8, 9 and 7 in the order its constructor declares them.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[8]
            , (com.rentanex.android.navmiiviews.views.progress_button.ProgressButton) bindings[9]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tag that mapBindings used to locate this view; the same step follows
        // for each bound view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.valsaren.components.views.AutoResizeTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.valsaren.components.views.AutoResizeTextView) bindings[6];
        this.mboundView6.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from that view.
        setRootTag(root);
        // Sets flag 5 so that the first executeBindings pass writes every view, even before any
        // HudData is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits with flag 5 alone, which is enough
                // because every mask in executeBindings includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any change until the next executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 73: id of the hudData variable
        if (73 == variableId) {
            // A value that is not a HudData makes this cast throw ClassCastException.
            setHudData((com.valsaren.android.base.hud.controllers.HudData) variable);
        }
        else {
            // Any other id is reported as not handled and changes nothing.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData HudData) {
        // Registers the new object as local field 0, replacing any earlier registration for that
        // field, so that its property changes reach onFieldChange.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Flag 0 on its own selects every read, because each getter mask includes 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only one registered; any other id returns false and
                // requests no rebind.
                return onChangeHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        // Field id 0 stands for a change to all properties and maps to flag 0; ids 32, 40, 106 and
        // 11 each map to the single flag of one property, as listed in the flag mapping.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 106) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // An unknown field id returns false, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means that bits set while this pass
        // runs survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hudDataNewArrivalTime = null;
        java.lang.String hudDataTimeChanged = null;
        boolean hudDataBetterRoute = false;
        com.valsaren.android.base.hud.controllers.HudData hudData = mHudData;
        java.lang.String hudDataTimeChangedReason = null;

        // 0x3f covers all six flags. Each mask below is one property bit plus flag 0 (new HudData)
        // and flag 5 (full refresh). For example, a change to timeChanged sets 0x8, which matches
        // only 0x29, so only getTimeChanged is read and only mboundView4 is updated.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x25L) != 0) {
                    // With a null HudData the defaults stay in place: null texts and false for
                    // isBetterRoute.
                    if (hudData != null) {
                        // read hudData.newArrivalTime
                        hudDataNewArrivalTime = hudData.getNewArrivalTime();
                    }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    if (hudData != null) {
                        // read hudData.timeChanged
                        hudDataTimeChanged = hudData.getTimeChanged();
                    }
                }
                if ((dirtyFlags & 0x23L) != 0) {
                    if (hudData != null) {
                        // read hudData.isBetterRoute
                        hudDataBetterRoute = hudData.getIsBetterRoute();
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (hudData != null) {
                        // read hudData.timeChangedReason
                        hudDataTimeChangedReason = hudData.getTimeChangedReason();
                    }
                }
        }
        // The single isBetterRoute value drives three views: both background halves and the label
        // in mboundView5.
        if ((dirtyFlags & 0x23L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setTypeTimeChangedBackgroundLeft(this.mboundView1, hudDataBetterRoute);
            com.valsaren.android.base.common.BindingAdapters.setTypeTimeChangedBackgroundRight(this.mboundView3, hudDataBetterRoute);
            com.valsaren.android.base.common.BindingAdapters.setTypeTimeChanged(this.mboundView5, hudDataBetterRoute);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setTextWithSmallChar(this.mboundView2, hudDataNewArrivalTime);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setTextWithSmallChar(this.mboundView4, hudDataTimeChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The reason text uses the standard TextView adapter, while the other two texts go
            // through setTextWithSmallChar.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, hudDataTimeChangedReason);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData.isBetterRoute
        flag 2 (0x4L): hudData.newArrivalTime
        flag 3 (0x8L): hudData.timeChanged
        flag 4 (0x10L): hudData.timeChangedReason
        flag 5 (0x20L): null
    flag mapping end*/
}
