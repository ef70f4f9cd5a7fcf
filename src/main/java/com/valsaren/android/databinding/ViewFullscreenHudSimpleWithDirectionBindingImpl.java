/*
 * Binds one FullscreenHudData object to four views of an inflated layout: an address text, a
 * direction image, a distance text and a speed text. The constructor finds the views once, keeps
 * them in fields and marks everything dirty so that the first bind fills them all. setHudData and
 * the change callbacks only set bits in mDirtyFlags under the object lock. executeBindings later
 * takes and clears those bits in one locked step and refreshes only the views whose bits are set.
 * The speed limit warning view is passed to the base class and gets no data here.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

@SuppressWarnings("unchecked")
public class ViewFullscreenHudSimpleWithDirectionBindingImpl extends ViewFullscreenHudSimpleWithDirectionBinding  {

    /**
     * Null means the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id rather than by a
     * binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 5 follows the five tagged views in slots 0 to 4, which is why mapBindings is asked
        // for 6 slots.
        sViewsWithIds.put(R.id.speedlimit_control_warning_view, 5);
    }
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final com.valsaren.components.views.AutoResizeTextView addressText;
    @NonNull
    private final android.widget.ImageView directionImage;
    @NonNull
    private final android.widget.TextView distanceText;
    @NonNull
    private final android.widget.TextView speedText;

    public ViewFullscreenHudSimpleWithDirectionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array of 6 views; the private
        // constructor below reads them by fixed index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudSimpleWithDirectionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves a single observed-object slot, slot 0, which setHudData
        // registers and onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView) bindings[5]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view, and does the same for each
        // view below.
        this.frameLayout.setTag(null);
        this.addressText = (com.valsaren.components.views.AutoResizeTextView) bindings[1];
        this.addressText.setTag(null);
        this.directionImage = (android.widget.ImageView) bindings[2];
        this.directionImage.setTag(null);
        this.distanceText = (android.widget.TextView) bindings[3];
        this.distanceText.setTag(null);
        this.speedText = (android.widget.TextView) bindings[4];
        this.speedText.setTag(null);
        // Stores this binding on the root view so that it can be looked up from that view later.
        setRootTag(root);
        // Schedules a first full bind so that the views show data without waiting for a change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 belongs to no property, but every mask in executeBindings includes it:
                // 0x20 & 0x23, 0x25, 0x29 and 0x31 are all nonzero, so all four views refresh.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, counts as pending work.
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
            // Returning false tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Moves the change listener in slot 0 to the new object, so its property changes arrive
        // later through onFieldChange with localFieldId 0.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Bit 0x1 is part of every refresh mask, so a new object updates all four views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; true asks the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id of the data object into one dirty bit; an id it does not know returns
     * false and triggers no rebind.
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
        // idDirectionWhiteImage
        else if (fieldId == 101) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // distanceToDirection
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // speedWithUnits
        else if (fieldId == 126) {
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
        // Reading and clearing in one locked step means that a change arriving during binding sets
        // a fresh bit for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hudDataDistanceToDirection = null;
        java.lang.String hudDataSpeedWithUnits = null;
        java.lang.String hudDataNextAddress = null;
        int idDirectionImage = 0;
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        // 0x3f covers all six bits, so no getter is called when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x29 is 0x20, 0x8 and 0x1 together: a full refresh, a new object or a
            // distanceToDirection change. If only nextAddress changed, the flags are 0x2 and 0x2 &
            // 0x29 is 0, so the distance is neither read nor written.
            if (((dirtyFlags & 0x29L) != 0)) {

                    // With a null object the value stays null, so the view is given null text.
                    if (hudData != null) {
                        // read hudData.distanceToDirection
                        hudDataDistanceToDirection = hudData.getDistanceToDirection();
                    }
            }
            if (((dirtyFlags & 0x31L) != 0)) {

                    if (hudData != null) {
                        // read hudData.speedWithUnits
                        hudDataSpeedWithUnits = hudData.getSpeedWithUnits();
                    }
            }
            if (((dirtyFlags & 0x23L) != 0)) {

                    if (hudData != null) {
                        // read hudData.nextAddress
                        hudDataNextAddress = hudData.getNextAddress();
                    }
            }
            if (((dirtyFlags & 0x25L) != 0)) {

                    // With a null object the image id stays 0 when it reaches loadImage.
                    if (hudData != null) {
                        // read hudData.idDirectionWhiteImage
                        idDirectionImage = hudData.getIdDirectionWhiteImage();
                    }
            }
        }
        // Each write mask equals its read mask, so a view is written only in a pass that has just
        // read its value.
        if ((dirtyFlags & 0x23L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, hudDataNextAddress);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.loadImage(this.directionImage, idDirectionImage);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setTextWithSmallChars(this.distanceText, hudDataDistanceToDirection);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setFullscreenHudSpeedWithUnits(this.speedText, hudDataSpeedWithUnits);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData.nextAddress
        flag 2 (0x4L): hudData.idDirectionWhiteImage
        flag 3 (0x8L): hudData.distanceToDirection
        flag 4 (0x10L): hudData.speedWithUnits
        flag 5 (0x20L): null
    flag mapping end*/
}
