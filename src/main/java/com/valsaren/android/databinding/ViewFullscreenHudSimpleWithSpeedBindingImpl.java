/*
 * Binds one FullscreenHudData object to a single speed text view, setting both its text and its
 * warning color. The camera-with-speedlimit view is found by id and given to the base class with
 * no data. setHudData and onChangeHudData only set dirty bits under the lock. executeBindings
 * takes the bits, reads the formatted speed or the warning flag, and passes them to the two
 * adapters, each guarded by its own mask. The constructor ends with invalidateAll, so the first
 * pass writes both.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

@SuppressWarnings("unchecked")
public class ViewFullscreenHudSimpleWithSpeedBindingImpl extends ViewFullscreenHudSimpleWithSpeedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 follows the two tagged views, the frame and the speed text, so 3 slots are
        // mapped.
        sViewsWithIds.put(R.id.camera_with_speedlimit, 2);
    }
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final com.valsaren.components.views.AutoResizeTextView speedText;

    public ViewFullscreenHudSimpleWithSpeedBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 3 views, which are read by index in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudSimpleWithSpeedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observed-object slot, 0, is the one that setHudData registers.
        super(bindingComponent, root, 1
            , (com.valsaren.android.regular.fullscreen.CameraWithSpeedlimitView) bindings[2]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        // Removes the tag that was used to find this view, and the same is done for the speed
        // text.
        this.frameLayout.setTag(null);
        this.speedText = (com.valsaren.components.views.AutoResizeTextView) bindings[1];
        this.speedText.setTag(null);
        // Lets the binding be found from its root view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 has no property but belongs to both masks, 0xb and 0xd, so text and color
                // are both applied.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind is still due.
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
            // Reports that this layout does not use the given variable id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Moves the slot 0 listener to the new object so that its changes reach onFieldChange.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // 0x1 is in both masks, so a new object rewrites text and color.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Returning true asks for a rebind.
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }
    /**
     * Unknown property ids return false, and those changes do not refresh the view.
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
            // The locked snapshot and clear keep changes that arrive during binding for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hudDataFormattedSpeed = null;
        boolean hudDataShowWarning = false;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        // 0xf covers all four bits.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x8, 0x2 and 0x1. If only showWarning changed, the flags are 0x4 and 0x4 &
            // 0xb is 0, so the text is not touched.
            if (((dirtyFlags & 0xbL) != 0)) {

                    if (hudData != null) {
                        // read hudData.formattedSpeed
                        hudDataFormattedSpeed = hudData.getFormattedSpeed();
                    }
            }
            if (((dirtyFlags & 0xdL) != 0)) {

                    // With a null object the flag stays false, so the color adapter gets false.
                    if (hudData != null) {
                        // read hudData.showWarning
                        hudDataShowWarning = hudData.getShowWarning();
                    }
            }
        }
        // Text and color are separate calls, so either can be applied without the other.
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
