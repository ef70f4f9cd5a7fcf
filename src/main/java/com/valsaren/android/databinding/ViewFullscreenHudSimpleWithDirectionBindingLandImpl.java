/*
 * Binds one FullscreenHudData object to three views: an address text, a distance text and a
 * direction image. There is no speed text. Dirty bits work as in the other binding of this base
 * type, but the bits are ordered differently: distance is 0x4, image is 0x8 and the full refresh
 * is 0x10. The constructor maps the views and calls invalidateAll. setHudData and onChangeHudData
 * set bits under the lock, and executeBindings takes and clears them, then writes only the
 * affected views. The speed limit warning view goes to the base class unbound.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

@SuppressWarnings("unchecked")
public class ViewFullscreenHudSimpleWithDirectionBindingLandImpl extends ViewFullscreenHudSimpleWithDirectionBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 4 follows the four tagged views in slots 0 to 3, so mapBindings is asked for 5
        // slots.
        sViewsWithIds.put(R.id.speedlimit_control_warning_view, 4);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.valsaren.components.views.AutoResizeTextView addressText;
    @NonNull
    private final com.valsaren.components.views.AutoResizeTextView distanceText;
    @NonNull
    private final android.widget.ImageView directionImage;

    public ViewFullscreenHudSimpleWithDirectionBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The private constructor casts bindings[0] to [4] to the view types that this layout is
        // expected to have.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudSimpleWithDirectionBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed-object slot, slot 0, is used by setHudData and onFieldChange.
        super(bindingComponent, root, 1
            , (com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tag that mapBindings relied on, and does the same for each view below.
        this.rootLayout.setTag(null);
        this.addressText = (com.valsaren.components.views.AutoResizeTextView) bindings[1];
        this.addressText.setTag(null);
        this.distanceText = (com.valsaren.components.views.AutoResizeTextView) bindings[2];
        this.distanceText.setTag(null);
        this.directionImage = (android.widget.ImageView) bindings[3];
        this.directionImage.setTag(null);
        // Attaches this binding to the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 has no property of its own but sits in every refresh mask (0x13, 0x15
                // and 0x19), so all three views are rewritten.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including right after construction.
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
            // Unknown ids are reported back as not set instead of throwing.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Moves the slot 0 listener to the new object so that its property changes reach
        // onChangeHudData.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // 0x1 is included in all three masks, so replacing the object refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }
    /**
     * The bit order here differs from the portrait-style binding: 0x4 is distance and 0x8 is
     * image, matching the mapping at the end of the class.
     */
    private boolean onChangeHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudData, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // nextAddress
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // distanceToDirection
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // idDirectionWhiteImage
        else if (fieldId == 101) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen together so that a change arriving mid-bind sets a new bit
        // and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hudDataDistanceToDirection = null;
        java.lang.String hudDataNextAddress = null;
        int idDirectionImage = 0;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        // 0x1f covers all five bits.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is 0x10, 0x4 and 0x1. For example, an image-only change gives flags 0x8, and
            // 0x8 & 0x15 is 0, so the distance is skipped.
            if (((dirtyFlags & 0x15L) != 0)) {

                    // With a null object the strings stay null and the image id stays 0, and those
                    // defaults are still written to the views.
                    if (hudData != null) {
                        // read hudData.distanceToDirection
                        hudDataDistanceToDirection = hudData.getDistanceToDirection();
                    }
            }
            if (((dirtyFlags & 0x13L) != 0)) {

                    if (hudData != null) {
                        // read hudData.nextAddress
                        hudDataNextAddress = hudData.getNextAddress();
                    }
            }
            if (((dirtyFlags & 0x19L) != 0)) {

                    if (hudData != null) {
                        // read hudData.idDirectionWhiteImage
                        idDirectionImage = hudData.getIdDirectionWhiteImage();
                    }
            }
        }
        // The write conditions repeat the read masks, so only values read in this pass reach a
        // view.
        if ((dirtyFlags & 0x13L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, hudDataNextAddress);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setTextWithSmallChars(this.distanceText, hudDataDistanceToDirection);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.loadImage(this.directionImage, idDirectionImage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData.nextAddress
        flag 2 (0x4L): hudData.distanceToDirection
        flag 3 (0x8L): hudData.idDirectionWhiteImage
        flag 4 (0x10L): null
    flag mapping end*/
}
