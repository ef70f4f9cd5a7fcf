/*
 * Binds one FullscreenHudData object to one speed text view, setting its text through one adapter
 * and its warning color through another. The camera-with-speedlimit view is located by id and
 * handed to the base class unbound. Change callbacks set bits in mDirtyFlags under the lock, and
 * executeBindings consumes them and calls only the adapters whose masks match. invalidateAll at
 * the end of construction forces both values on the first pass.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

@SuppressWarnings("unchecked")
public class ViewFullscreenHudSimpleWithSpeedBindingLandImpl extends ViewFullscreenHudSimpleWithSpeedBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The camera view is placed in slot 2, after the frame in slot 0 and the speed text in
        // slot 1.
        sViewsWithIds.put(R.id.camera_with_speedlimit, 2);
    }
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final com.valsaren.components.views.AutoResizeTextView speedText;

    public ViewFullscreenHudSimpleWithSpeedBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views for the private constructor to cast by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudSimpleWithSpeedBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives hudData the only listener slot, 0.
        super(bindingComponent, root, 1
            , (com.valsaren.android.regular.fullscreen.CameraWithSpeedlimitView) bindings[2]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        // The view's lookup tag is no longer needed once it is stored in a field.
        this.frameLayout.setTag(null);
        this.speedText = (com.valsaren.components.views.AutoResizeTextView) bindings[1];
        this.speedText.setTag(null);
        // Associates this binding with its root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lone full-refresh bit 0x8 passes both checks: 0x8 & 0xb and 0x8 & 0xd are
                // nonzero.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any bit remains set.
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
            setHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) variable);
        }
        else {
            // An id other than the one for hudData is left unhandled.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Moves the change listener in slot 0 to the new object so that its updates are received.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Bit 0x1 sits in both masks, so replacing the object updates both text and color.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Any other slot number falls through to false.
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }
    /**
     * Property id 0 is treated like a new object, and a known property id sets only its own bit.
     */
    private boolean onChangeHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudData, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // formattedSpeed
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // showWarning
        else if (fieldId == 120) {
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
            // Clearing inside the lock means that a change made while the views are being written
            // sets a new bit instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hudDataFormattedSpeed = null;
        boolean hudDataShowWarning = false;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        // Skips both getters when none of the four bits is set.
        if ((dirtyFlags & 0xfL) != 0) {


            if (((dirtyFlags & 0xbL) != 0)) {

                    if (hudData != null) {
                        // read hudData.formattedSpeed
                        hudDataFormattedSpeed = hudData.getFormattedSpeed();
                    }
            }
            // 0xd is 0x8, 0x4 and 0x1. A formattedSpeed-only change (0x2) gives 0 here, so the
            // color is left alone.
            if (((dirtyFlags & 0xdL) != 0)) {

                    // A null object leaves the flag false and the speed string null.
                    if (hudData != null) {
                        // read hudData.showWarning
                        hudDataShowWarning = hudData.getShowWarning();
                    }
            }
        }
        // Text is applied only when bit 0x1, 0x2 or 0x8 was set.
        if ((dirtyFlags & 0xbL) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setFullscreenHudSpeed(this.speedText, hudDataFormattedSpeed);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setFullscreenHudSpeedColor(this.speedText, hudDataShowWarning);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData.formattedSpeed
        flag 2 (0x4L): hudData.showWarning
        flag 3 (0x8L): null
    flag mapping end*/
}
