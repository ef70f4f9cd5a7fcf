/*
 * Concrete binding that tilts the root LinearLayout about its X axis by the rotation of a
 * FullscreenHudData. setHudData and change callbacks from the observed data set bits in
 * mDirtyFlags and request a rebind, and executeBindings later drains those bits under the object
 * lock before touching the view. Every read and write of the flags is synchronized, while the view
 * itself changes only in executeBindings. invalidateAll at the end of the constructor guarantees
 * an initial pass.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class FragmentFullscreenHudSimpleWithSpeedBindingLandImpl extends FragmentFullscreenHudSimpleWithSpeedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // mapBindings stores views in these slots; the root layout takes slot 0, so the child
        // views sit at 1, 2 and 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_container, 1);
        sViewsWithIds.put(R.id.fullscreen_bottom_bar, 2);
        sViewsWithIds.put(R.id.fullscreen_progress_binding, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentFullscreenHudSimpleWithSpeedBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 4 entries: the root and three id-mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentFullscreenHudSimpleWithSpeedBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one object is observed, hudData, so the local field count is 1.
        super(bindingComponent, root, 1
                , (com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView) bindings[2]
                , (com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding) bindings[3]
                , (com.valsaren.android.regular.fullscreen.speedometers.views.SimpleHudWithSpeedView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is no longer needed after mapping, so it is cleared.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Forces a first executeBindings, which sets rotationX to 0 when no data exists yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment suffices because the 0x4 bit alone triggers the full update in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A non-zero value means changes are waiting for executeBindings.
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
            // Returns false for any id this layout does not declare.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Re-points the listener at the new object; passing null only unregisters the old one.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding under the id that setVariable also accepts.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0 is ever registered; other ids fall through to false.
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
        // Unlisted properties report no change and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing in one locked block keeps a concurrent change from being lost;
            // it re-sets its bit and asks for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int hudDataRotation = 0;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        // Mask 0x7 is 0x1 | 0x2 | 0x4, so any of the three flags re-reads rotation; a null hudData
        // leaves it at 0. Example: a rotation callback sets 0x2, the test passes, getRotation
        // returns 90 and the root gets rotationX 90f.
        if ((dirtyFlags & 0x7L) != 0) {


            if (hudData != null) {
                // read hudData.rotation
                hudDataRotation = hudData.getRotation();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Guards setRotationX, which the platform offers only from API level 11.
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
