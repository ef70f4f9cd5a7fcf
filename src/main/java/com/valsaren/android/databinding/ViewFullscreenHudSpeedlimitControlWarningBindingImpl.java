/*
 * Fills in the speed-limit control warning binding: it maps the layout's three views, watches one
 * FullscreenHudData instance, and pushes four of its values into the views. setHudData and
 * onChangeHudData only set bits in mDirtyFlags and ask for a rebind; executeBindings later
 * snapshots those bits and, for each target, reads and applies a value only when a bit in that
 * target's mask is set. Bit 0x1 (whole object) and bit 0x20 (full invalidation) appear in every
 * mask, so either refreshes all four targets, while bits 0x2 to 0x10 each refresh just one.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ViewFullscreenHudSpeedlimitControlWarningBindingImpl extends ViewFullscreenHudSpeedlimitControlWarningBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl mboundView1;

    public ViewFullscreenHudSpeedlimitControlWarningBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for three binding slots; with no id map, bindings[0] to bindings[2] are the
        // FrameLayout, SpeedLimitControl and ImageView in the order the private constructor casts
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudSpeedlimitControlWarningBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one local field, the single observable slot 0 in which setHudData registers the
        // hud data.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView1 = (com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl) bindings[1];
        // Clearing the tags used to find these views frees them for other uses; setRootTag then
        // links the root to this binding.
        this.mboundView1.setTag(null);
        this.speedlimitControlLayout.setTag(null);
        this.warningImage.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flag value with 0x20, so the first executeBindings run
        // reads every value even if setHudData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any finer bits; 0x20 alone already matches
                // every mask in executeBindings.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 73 belongs to this layout; any other id leaves the binding unchanged
        // and returns false so the caller can tell the variable was not accepted.
        if (73 == variableId) {
            setHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Registers the new object in slot 0 before storing it, so its later property changes
        // reach onFieldChange; passing null drops the observer.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Bit 0x1 is in all four masks, so a new object, or null, refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so any other slot id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property change on the watched object into one dirty bit and returns true to request
     * a rebind; an unknown field id returns false and changes nothing. For example id 120 sets
     * 0x10, which only the 0x31 mask contains, so only the warning image's visibility is
     * recomputed.
     */
    private boolean onChangeHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudData, int fieldId) {
        // field id 0 means the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 103) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 117) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that lands while views are being
        // updated sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when hudData is null: both strings stay null and both visibility
        // values stay false.
        java.lang.String[] hudDataSpeedLimitValueWithUnits = null;
        java.lang.String hudDataCountryIso3Code = null;
        boolean hudDataShowSpeedlimit = false;
        boolean hudDataShowWarning = false;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        // 0x3f is the union of all six bits; with none set nothing is read.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x29 is 0x20 | 0x8 | 0x1, so a full invalidation, a new object or a field id 31
            // change rereads the speed-limit text.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (hudData != null) {
                        // read hudData.speedLimitValueWithUnits
                        hudDataSpeedLimitValueWithUnits = hudData.getSpeedLimitValueWithUnits();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (hudData != null) {
                        // read hudData.countryIso3Code
                        hudDataCountryIso3Code = hudData.getCountryIso3Code();
                    }
            }
            if ((dirtyFlags & 0x23L) != 0) {

                    if (hudData != null) {
                        // read hudData.showSpeedlimit
                        hudDataShowSpeedlimit = hudData.getShowSpeedlimit();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (hudData != null) {
                        // read hudData.showWarning
                        hudDataShowWarning = hudData.getShowWarning();
                    }
            }
        }
        // Views are written from the local copies, so a null hudData still pushes null text and
        // false visibility.
        if ((dirtyFlags & 0x25L) != 0) {

            this.mboundView1.setCountryLabel(hudDataCountryIso3Code);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.mboundView1.setSpeedLimit(hudDataSpeedLimitValueWithUnits);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // For the 0x23 mask the extra bit is 0x2, set when field id 103 changes.
            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.speedlimitControlLayout, hudDataShowSpeedlimit);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.warningImage, hudDataShowWarning);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData.showSpeedlimit
        flag 2 (0x4L): hudData.countryIso3Code
        flag 3 (0x8L): hudData.speedLimitValueWithUnits
        flag 4 (0x10L): hudData.showWarning
        flag 5 (0x20L): null
    flag mapping end*/
}
