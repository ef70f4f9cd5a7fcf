/*
 * Concrete binding that keeps the root LinearLayout's X-axis rotation in step with the rotation
 * held by a FullscreenHudData. setHudData and change callbacks from the observed data only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits in
 * one locked step and applies the current rotation. The constructor ends with invalidateAll so the
 * first pass runs even before any data is set.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class FragmentFullscreenHudSimpleWithSpeedBindingImpl extends FragmentFullscreenHudSimpleWithSpeedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills; slot 0 is the root layout,
        // so the three child views take slots 1 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_container, 1);
        sViewsWithIds.put(R.id.fullscreen_bottom_bar, 2);
        sViewsWithIds.put(R.id.fullscreen_progress_binding, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentFullscreenHudSimpleWithSpeedBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentFullscreenHudSimpleWithSpeedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count, matching the single observed object, hudData, registered
        // under id 0 in setHudData.
        super(bindingComponent, root, 1
                , (com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView) bindings[2]
                , (com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding) bindings[3]
                , (com.valsaren.android.regular.fullscreen.speedometers.views.SimpleHudWithSpeedView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping is done.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Marks the binding dirty so the first executeBindings applies rotation 0 even with no
        // data set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because 0x4 alone already passes the 0x7 test in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 73 is the binding id of hudData
        if (73 == variableId) {
            setHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) variable);
        } else {
            // Unknown ids return false so a caller can tell this layout declares no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Moves the change listener from any previous object to the new one; null just drops the
        // old registration.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that hudData changed, using the same id that setVariable
        // matches.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the only one registered, so every other id returns false.
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudData, int fieldId) {
        // 0 is the whole object, 110 its rotation
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 110) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Any other property change returns false, so it schedules no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear together under the lock, so a change that lands during the pass
            // sets fresh bits for another rebind instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int hudDataRotation = 0;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        // 0x7 covers 0x1, 0x2 and 0x4, so a new object, a rotation change or a full invalidation
        // all re-read rotation; with hudData null it stays 0. Example: setHudData with rotation 30
        // leaves dirtyFlags 0x1, 0x1 & 0x7 is non-zero, and the root gets rotationX 30f.
        if ((dirtyFlags & 0x7L) != 0) {


            if (hudData != null) {
                // read hudData.rotation
                hudDataRotation = hudData.getRotation();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // setRotationX exists only from API level 11, so older platforms skip the update.
            if (getBuildSdkInt() >= 11) {
                this.rootLayout.setRotationX((float) hudDataRotation);
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData.rotation
        flag 2 (0x4L): null
    flag mapping end*/
}
