/*
 * Keeps the in-car left bar in step with a HudData object: arrival time, direction icon, distance
 * text, battery state, route progress and the animated switcher text. Each HudData property owns
 * one bit in mDirtyFlags. Observer callbacks and setHudData set bits, and executeBindings reads
 * and re-pushes only the properties whose masks match. Bit 0 (new object) and bit 12 (full rebind)
 * appear in every mask, so either one refreshes every view. The same HudData is registered in
 * three local slots so that whole-object changes can reach only the switcher's two updates.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.base.hud.controllers.HudData;

public class ViewInCarRegularLeftBarBindingImpl extends ViewInCarRegularLeftBarBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means no view is looked up by id. Every slot is found through binding tags, which is
     * why the switcher and all six other views have their tags cleared below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final com.valsaren.android.in_car.common.views.InCarBatteryProgressView mboundView5;
    @NonNull
    private final com.valsaren.android.in_car.hud.common.RouteProgressInCarView mboundView6;

    public ViewInCarRegularLeftBarBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root frame, 1 to 6 are the bound views, and slot 4 goes to the
        // parent as the switcher.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewInCarRegularLeftBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local slots: slot 0 tracks hudData itself, while slots 1 and 2 re-register the
        // same object for the somethingChanged and showTime paths.
        super(bindingComponent, root, 3
            , (com.valsaren.android.in_car.hud.navigation_info.RegularLeftSwitchTextView) bindings[4]
            );
        this.inCarRegularLeftSwitcher.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (com.valsaren.android.in_car.common.views.InCarBatteryProgressView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.valsaren.android.in_car.hud.common.RouteProgressInCarView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is flag 12, which every mask in executeBindings contains, so one pass
                // refreshes every view.
                mDirtyFlags = 0x1000L;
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
                setHudData((HudData) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable HudData HudData) {
        // Moves the slot-0 observer from the old object to the new one, or drops it on null, so
        // later property changes of the new HudData reach onFieldChange.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new object, including null, re-pushes all views.
            mDirtyFlags |= 0x1L;
        }
        // Uses id 73, the hudData id in setVariable, so listeners on this binding learn that the
        // variable changed.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that fired. Slots 1 and 2 carry the same HudData but feed
        // different flags.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((HudData) object, fieldId);
            case 1 :
                return onChangeHudDataSomethingChangedHudDataHudData((HudData) object, fieldId);
            case 2 :
                return onChangeHudDataShowTimeHudDataHudData((HudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(HudData HudData, int fieldId) {
        // Whole-object change on slot 0: 0x1 is in every mask, so everything is re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 101) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 112) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // An unknown field id returns false, so the base class requests no rebind.
        return false;
    }
    private boolean onChangeHudDataSomethingChangedHudDataHudData(HudData HudData, int fieldId) {
        // A whole-object change seen through slot 1 sets 0x2, which only 0x1083 contains, so just
        // updateText reruns.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHudDataShowTimeHudDataHudData(HudData HudData, int fieldId) {
        // Through slot 2 the change sets 0x4, which only 0x1045 contains, so just setAnimatedText
        // reruns.
        if (fieldId == 0) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.Bitmap hudDataTrafficBitmap = null;
        java.lang.String hudDataArrivalTime = null;
        // Snapshot of the variable. When it is null, every getter is skipped and the defaults
        // below (null, 0, false, 0f) are still pushed to the views.
        com.valsaren.android.base.hud.controllers.HudData hudData = mHudData;
        int hudDataIdDirectionWhiteImage = 0;
        java.lang.String hudDataDistanceToDirection = null;
        boolean hudDataIsCharging = false;
        int hudDataBatteryLevel = 0;
        float hudDataProgressLevel = 0f;
        boolean hudDataSomethingChanged = false;
        boolean hudDataShowTime = false;

        // 0x1fff covers all thirteen flags 0 to 12. Each inner mask is flag 0, flag 12 and the
        // property's own bit or bits, e.g. 0x1021 = 0x1000 | 0x20 | 0x1 for distanceToDirection.
        if ((dirtyFlags & 0x1fffL) != 0) {


            if ((dirtyFlags & 0x1021L) != 0) {

                    if (hudData != null) {
                        // read hudData.distanceToDirection
                        hudDataDistanceToDirection = hudData.getDistanceToDirection();
                    }
            }
            if ((dirtyFlags & 0x1401L) != 0) {

                    if (hudData != null) {
                        // read hudData.trafficBitmap
                        hudDataTrafficBitmap = hudData.getTrafficBitmap();
                    }
            }
            if ((dirtyFlags & 0x1011L) != 0) {

                    if (hudData != null) {
                        // read hudData.idDirectionWhiteImage
                        hudDataIdDirectionWhiteImage = hudData.getIdDirectionWhiteImage();
                    }
            }
            if ((dirtyFlags & 0x1101L) != 0) {

                    if (hudData != null) {
                        // read hudData.isCharging
                        hudDataIsCharging = hudData.getIsCharging();
                    }
            }
            if ((dirtyFlags & 0x1201L) != 0) {

                    // Example: a batteryLevel change (fieldId 56) sets 0x200. 0x200 & 0x1201 is
                    // nonzero, so the level is read and setProgress runs. 0x200 & 0x1101 is 0, so
                    // setBatteryCharge is skipped.
                    if (hudData != null) {
                        // read hudData.batteryLevel
                        hudDataBatteryLevel = hudData.getBatteryLevel();
                    }
            }
            // 0x1083 adds slot 1's 0x2 to somethingChanged's 0x80, so either route re-reads the
            // value.
            if ((dirtyFlags & 0x1083L) != 0) {

                    if (hudData != null) {
                        // read hudData.somethingChanged
                        hudDataSomethingChanged = hudData.isSomethingChanged();
                    }
                if ((dirtyFlags & 0x1083L) != 0) {
                    if (hudDataSomethingChanged) {
                        dirtyFlags |= 0x4000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (hudData != null) {
                        // read hudData.progressLevel
                        hudDataProgressLevel = hudData.getProgressLevel();
                    }
            }
            // 0x1045 joins showTime's own 0x40 with slot 2's 0x4, mirroring the somethingChanged
            // mask.
            if ((dirtyFlags & 0x1045L) != 0) {

                    if (hudData != null) {
                        // read hudData.showTime
                        hudDataShowTime = hudData.getShowTime();
                    }
                if ((dirtyFlags & 0x1045L) != 0) {
                    if (hudDataShowTime) {
                        dirtyFlags |= 0x10000L;
                    }
                    else {
                        dirtyFlags |= 0x8000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1009L) != 0) {

                    if (hudData != null) {
                        // read hudData.arrivalTime
                        hudDataArrivalTime = hudData.getArrivalTime();
                    }
            }
        }
        if ((dirtyFlags & 0x1083L) != 0) {
            // Registers the same object in slot 1 whenever that mask fired, so its later
            // whole-object notifications arrive as localFieldId 1.
            updateRegistration(1, hudData);
        }
        if ((dirtyFlags & 0x1045L) != 0) {
            updateRegistration(2, hudData);
        }
        if ((dirtyFlags & 0x1045L) != 0) {

            // The switcher gets the whole HudData object rather than one value and reads what it
            // needs itself, including null.
            this.inCarRegularLeftSwitcher.setAnimatedText(hudData);
        }
        if ((dirtyFlags & 0x1083L) != 0) {

            this.inCarRegularLeftSwitcher.updateText(hudData);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            // Each view setter uses the same mask as its read above, so a value is pushed only in
            // a pass where it was freshly read.
            com.valsaren.android.base.common.BindingAdapters.setArrivalTime(this.mboundView1, hudDataArrivalTime);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.loadImage(this.mboundView2, hudDataIdDirectionWhiteImage);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setTextWithSmallChar(this.mboundView3, hudDataDistanceToDirection);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            // The battery view takes two separately flagged inputs, so a charge change and a level
            // change can be pushed independently.
            this.mboundView5.setBatteryCharge(hudDataIsCharging);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            this.mboundView5.setProgress(hudDataBatteryLevel);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            this.mboundView6.setBackgroundLine(hudDataTrafficBitmap);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            this.mboundView6.setProgressLevel(hudDataProgressLevel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData (somethingChanged registration)
        flag 2 (0x4L): hudData (showTime registration)
        flag 3 (0x8L): hudData.arrivalTime
        flag 4 (0x10L): hudData.idDirectionWhiteImage
        flag 5 (0x20L): hudData.distanceToDirection
        flag 6 (0x40L): hudData.showTime
        flag 7 (0x80L): hudData.somethingChanged
        flag 8 (0x100L): hudData.isCharging
        flag 9 (0x200L): hudData.batteryLevel
        flag 10 (0x400L): hudData.trafficBitmap
        flag 11 (0x800L): hudData.progressLevel
        flag 12 (0x1000L): null
    flag mapping end*/
}
