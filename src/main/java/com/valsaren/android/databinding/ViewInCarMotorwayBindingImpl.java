/*
 * Keeps a motorway heads-up panel in step with one HudData object. Each observed property change
 * sets its own bit in mDirtyFlags, and executeBindings later reads only the changed getters and
 * pushes the values to the matching views. setHudData registers the object at local slot 0, so its
 * change callbacks arrive through onFieldChange and then onChangeHudData. Bit 0x1 (object
 * replaced, or all its properties changed) and bit 0x2000 (invalidateAll) are folded into every
 * property mask, so either one refreshes every view. The flag word is only touched under the
 * instance lock, and executeBindings works on a snapshot that it takes and clears in one locked
 * step.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import navmiisdk.ValsarenControl;

public class ViewInCarMotorwayBindingImpl extends ViewInCarMotorwayBinding  {

    /**
     * Both lookup tables are null: the layout has no included layouts and no views mapped by id,
     * so mapBindings places all eleven views by index alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bit layout: 0x1 object, 0x2 background color, 0x4 road number, 0x8 route scheme, 0x10
     * divider color, 0x20 direction image, 0x40 distance, 0x80 exit number, 0x100 exit drawable,
     * 0x200 charging, 0x400 battery level, 0x800 traffic bitmap, 0x1000 progress, 0x2000 full
     * refresh. Starting at -1L sets every bit, so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows the value to 0x2000.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final com.valsaren.android.in_car.hud.common.RouteProgressInCarView mboundView10;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.FrameLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final com.valsaren.android.in_car.common.views.InCarBatteryProgressView mboundView9;

    public ViewInCarMotorwayBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots give indices 0 to 10, and the private constructor casts each index to a
        // fixed view type. The layout and these indices must agree, or a cast fails with
        // ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ViewInCarMotorwayBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves a single observable slot, slot 0, which is the one setHudData
        // registers HudData into. The view at index 2 goes to the parent constructor instead of a
        // local field.
        super(bindingComponent, root, 1
            , (com.valsaren.android.base.hud.road_number.RoadNumberView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each captured view has its tag reset to null once it is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.valsaren.android.in_car.hud.common.RouteProgressInCarView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.valsaren.android.in_car.common.views.InCarBatteryProgressView) bindings[9];
        this.mboundView9.setTag(null);
        this.roadNumberCurrent.setTag(null);
        setRootTag(root);
        // The object is left with a full rebind pending, so the first executeBindings writes every
        // view, even with no HudData set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning the value instead of OR-ing it still refreshes everything, because
                // 0x2000 is part of every read and apply mask in executeBindings.
                mDirtyFlags = 0x2000L;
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
            setHudData((com.valsaren.android.base.hud.controllers.HudData) variable);
        }
        else {
            // Any id other than 73 is left alone and reported as not handled by returning false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData hudData) {
        // Moves the change listener in slot 0 from the old HudData to the new one. A null argument
        // is accepted, and executeBindings then falls back to its default values.
        updateRegistration(0, hudData);
        this.mHudData = hudData;
        synchronized(this) {
            // Bit 0x1 is in every property mask, so a new object makes every getter be read again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot. Changes from any other slot return false and mark
        // nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        // Field id 0 sets the same bit as replacing the object, so one notification refreshes all
        // thirteen properties.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 66) {
            // idMotorWayBackgroundColor
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 102) {
            // roadNumber
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 44) {
            // routeNumberSchemeNextRoad
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 28) {
            // idMotorwayBackgroundDividerColor
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 101) {
            // idDirectionWhiteImage
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 127) {
            // distanceToDirection
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 68) {
            // exitNumber
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 99) {
            // idMotorwayBackgroundExitDrawable
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 112) {
            // isCharging
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 56) {
            // batteryLevel
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 22) {
            // trafficBitmap
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 24) {
            // progressLevel
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // An unrecognised field id sets no bit and returns false, so that change leaves the views
        // untouched.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags together means a change that arrives while the views
            // are being written sets a fresh bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when hudData is null: null text and bitmap,
        // resource id 0, false, 0 and 0f.
        java.lang.String hudDataDistanceToDirection = null;
        android.graphics.Bitmap hudDataTrafficBitmap = null;
        java.lang.String hudDataRoadNumber = null;
        int hudDataIdDirectionWhiteImage = 0;
        int hudDataIdMotorwayBackgroundExitDrawable = 0;
        ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeNextRoad = null;
        boolean hudDataIsCharging = false;
        int hudDataBatteryLevel = 0;
        int hudDataIdMotorWayBackgroundColor = 0;
        com.valsaren.android.base.hud.controllers.HudData hudData = mHudData;
        float hudDataProgressLevel = 0f;
        int hudDataIdMotorwayBackgroundDividerColor = 0;
        java.lang.String hudDataExitNumber = null;

        // 0x3fff covers all fourteen bits from 0x1 to 0x2000, so the whole read block is skipped
        // when nothing is dirty.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Each mask is 0x2000 | 0x1 | the property's own bit, for example 0x2041 = 0x2000 +
            // 0x40 + 0x1. A change to distanceToDirection alone (0x40) passes this test but fails
            // the 0x2801 test for trafficBitmap.
            if ((dirtyFlags & 0x2041L) != 0) {
                if (hudData != null) {
                    // read hudData.distanceToDirection
                    hudDataDistanceToDirection = hudData.getDistanceToDirection();
                }
            }
            if ((dirtyFlags & 0x2801L) != 0) {
                if (hudData != null) {
                    // read hudData.trafficBitmap
                    hudDataTrafficBitmap = hudData.getTrafficBitmap();
                }
            }
            if ((dirtyFlags & 0x2005L) != 0) {
                if (hudData != null) {
                    // read hudData.roadNumber
                    hudDataRoadNumber = hudData.getRoadNumber();
                }
            }
            if ((dirtyFlags & 0x2021L) != 0) {
                if (hudData != null) {
                    // read hudData.idDirectionWhiteImage
                    hudDataIdDirectionWhiteImage = hudData.getIdDirectionWhiteImage();
                }
            }
            if ((dirtyFlags & 0x2101L) != 0) {
                if (hudData != null) {
                    // read hudData.idMotorwayBackgroundExitDrawable
                    hudDataIdMotorwayBackgroundExitDrawable = hudData.getIdMotorwayBackgroundExitDrawable();
                }
            }
            if ((dirtyFlags & 0x2009L) != 0) {
                if (hudData != null) {
                    // read hudData.routeNumberSchemeNextRoad
                    hudDataRouteNumberSchemeNextRoad = hudData.getRouteNumberSchemeNextRoad();
                }
            }
            if ((dirtyFlags & 0x2201L) != 0) {
                if (hudData != null) {
                    // read hudData.isCharging
                    hudDataIsCharging = hudData.getIsCharging();
                }
            }
            if ((dirtyFlags & 0x2401L) != 0) {
                if (hudData != null) {
                    // read hudData.batteryLevel
                    hudDataBatteryLevel = hudData.getBatteryLevel();
                }
            }
            if ((dirtyFlags & 0x3001L) != 0) {
                if (hudData != null) {
                    // read hudData.progressLevel
                    hudDataProgressLevel = hudData.getProgressLevel();
                }
            }
            if ((dirtyFlags & 0x2011L) != 0) {
                if (hudData != null) {
                    // read hudData.idMotorwayBackgroundDividerColor
                    hudDataIdMotorwayBackgroundDividerColor = hudData.getIdMotorwayBackgroundDividerColor();
                }
            }
            if ((dirtyFlags & 0x2003L) != 0) {
                if (hudData != null) {
                    // read hudData.idMotorWayBackgroundColor
                    hudDataIdMotorWayBackgroundColor = hudData.getIdMotorWayBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x2081L) != 0) {
                if (hudData != null) {
                    // read hudData.exitNumber
                    hudDataExitNumber = hudData.getExitNumber();
                }
            }
        }
        // Each view update uses the same mask as the read above it, so a view only ever receives a
        // value that was just read in this pass.
        if ((dirtyFlags & 0x2003L) != 0) {
            com.valsaren.android.base.common.BindingAdapters.setBackgroundColor(this.mboundView1, hudDataIdMotorWayBackgroundColor);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            this.mboundView10.setBackgroundLine(hudDataTrafficBitmap);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            this.mboundView10.setProgressLevel(hudDataProgressLevel);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            // Both divider frames take the same color from one property and one bit, 0x10.
            com.valsaren.android.base.common.BindingAdapters.loadImageBackgroundColor(this.mboundView3, hudDataIdMotorwayBackgroundDividerColor);
            com.valsaren.android.base.common.BindingAdapters.loadImageBackgroundColor(this.mboundView6, hudDataIdMotorwayBackgroundDividerColor);
        }
        if ((dirtyFlags & 0x2021L) != 0) {
            com.valsaren.android.base.common.BindingAdapters.loadImage(this.mboundView4, hudDataIdDirectionWhiteImage);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            com.valsaren.android.base.common.BindingAdapters.setTextWithSmallChar(this.mboundView5, hudDataDistanceToDirection);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            // The exit number controls both the visibility of the exit container and the text
            // inside it.
            com.valsaren.android.base.common.BindingAdapters.setMotorwayExitVisibility(this.mboundView7, hudDataExitNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, hudDataExitNumber);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            // The same text view also takes its background drawable, but from its own bit, 0x100,
            // so text and background can refresh independently.
            com.valsaren.android.base.common.BindingAdapters.loadImageBackground(this.mboundView8, hudDataIdMotorwayBackgroundExitDrawable);
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            this.mboundView9.setBatteryCharge(hudDataIsCharging);
        }
        if ((dirtyFlags & 0x2401L) != 0) {
            this.mboundView9.setProgress(hudDataBatteryLevel);
        }
        if ((dirtyFlags & 0x2005L) != 0) {
            // Road number and road number scheme go to the same view but use separate bits (0x4
            // and 0x8), so either one can change without the other being set again.
            this.roadNumberCurrent.setRoadNumberHud(hudDataRoadNumber);
        }
        if ((dirtyFlags & 0x2009L) != 0) {
            this.roadNumberCurrent.setRoadNumberScheme(hudDataRouteNumberSchemeNextRoad);
        }
    }
}
