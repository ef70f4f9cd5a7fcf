/*
 * Feeds a RouteProgressFullscreenBar from a FullscreenHudData object: its background bitmap from
 * trafficBitmap and its fill level from progressLevel. setHudData and the property callbacks mark
 * what changed as bits in mDirtyFlags and request a rebind. executeBindings takes and clears those
 * bits under a lock, reads only the matching getters and calls the bar's setters. Bit 0x8 means a
 * full refresh, and it is the only bit set right after construction.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ViewFullscreenHudProgressWithBindingBindingImpl extends ViewFullscreenHudProgressWithBindingBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id alone; both views come from their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewFullscreenHudProgressWithBindingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root FrameLayout and 1 is the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudProgressWithBindingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed object, HudData, at local field id 0.
        super(bindingComponent, root, 1
            , (com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBar) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Both tags have done their job once mapBindings has found the views.
        this.progress.setTag(null);
        setRootTag(root);
        // Forces the first pass to read both properties.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 appears in both apply masks, 0xb and 0xd, so both setters run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means the bar still shows stale values.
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
            setHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) variable);
        }
        else {
            // Only variable id 73 is accepted; any other id returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Moves the change listener to the new object before storing it, so its later
        // notifications arrive in onFieldChange.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // 0x1 is in both masks, so a new object, or null, resets both the bitmap and the
            // level.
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
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // trafficBitmap
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // progressLevel
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property ids are ignored and request no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock keeps changes made during this pass for the next one.
            mDirtyFlags = 0;
        }
        // These defaults reach the bar when HudData is null: a null bitmap and a level of 0.
        float hudDataProgressLevel = 0;
        android.graphics.Bitmap hudDataTrafficBitmap = null;
        com.valsaren.android.regular.fullscreen.FullscreenHudData HudData = mHudData;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xb is 0x8 | 0x2 | 0x1 and 0xd is 0x8 | 0x4 | 0x1. Example: only progressLevel
                // changed, so dirtyFlags = 0x4. 0x4 & 0xb is zero and 0x4 & 0xd is nonzero, so
                // only setProgressLevel runs.
                if ((dirtyFlags & 0xbL) != 0) {
                    if (HudData != null) {
                        // read hudData.trafficBitmap
                        hudDataTrafficBitmap = HudData.getTrafficBitmap();
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (HudData != null) {
                        // read hudData.progressLevel
                        hudDataProgressLevel = HudData.getProgressLevel();
                    }
                }
        }
        // The same mask as the read above, so the bitmap passed is the one just read, or null if
        // HudData is null.
        if ((dirtyFlags & 0xbL) != 0) {

            this.progress.setBackgroundLine(hudDataTrafficBitmap);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.progress.setProgressLevel(hudDataProgressLevel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): HudData
        flag 1 (0x2L): hudData.trafficBitmap
        flag 2 (0x4L): hudData.progressLevel
        flag 3 (0x8L): null
    flag mapping end*/
}
