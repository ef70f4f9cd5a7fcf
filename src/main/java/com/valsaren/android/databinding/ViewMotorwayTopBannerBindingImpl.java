/*
 * Keeps the motorway top-banner views in step with a HudData object: two images, the distance text
 * and the street text. setHudData and setVariable with id 73 register the data as observable local
 * field 0, set a dirty bit and request a rebind. onFieldChange maps each known property id to its
 * own bit. executeBindings takes and clears the bits under the instance lock, reads only the
 * getters whose bits are set, and sends those values to the BindingAdapters methods.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.road_number.RoadNumberView;

public class ViewMotorwayTopBannerBindingImpl extends ViewMotorwayTopBannerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // exit_text and road_number are found by id and go into slots 5 and 6; slots 0 to 4 hold
        // the other bound views.
        sViewsWithIds.put(R.id.exit_text, 5);
        sViewsWithIds.put(R.id.road_number, 6);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;

    public ViewMotorwayTopBannerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewMotorwayTopBannerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 becomes exitText, slot 3 motorwayDistanceToDirection, slot 4 motorwayStreetTw and
        // slot 6 roadNumber; the only observed field is the HudData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.valsaren.components.views.AutoResizeTextView) bindings[4]
            , (RoadNumberView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        // The public text views in slots 3 and 4 receive bound values, so their marker tags are
        // cleared like those of the private views.
        this.motorwayDistanceToDirection.setTag(null);
        this.motorwayStreetTw.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 5 lies in every mask, so this single bit makes the next pass refresh all
                // four views.
                mDirtyFlags = 0x20L;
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
        // 73: id of the hudData variable
        if (73 == variableId) {
            setHudData((com.valsaren.android.base.hud.controllers.HudData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData HudData) {
        // Local field 0 must match the case that onFieldChange handles; otherwise property changes
        // would not set any bits.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Flag 0 is part of every getter mask, so new data refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        // Field id 0 means that all properties changed; ids 88, 101, 127 and 85 set flags 1 to 4
        // for background image, direction image, distance and address, in that order.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 101) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // An unknown field id leaves the flags untouched and returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshot and reset together, so a change that lands mid-pass sets
            // fresh bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsaren.android.base.hud.controllers.HudData hudData = mHudData;
        java.lang.String hudDataDistanceToDirection = null;
        // Image ids default to 0 and texts to null, and these defaults are what the adapters
        // receive when HudData is null.
        int hudDataIdMotorWayBackgroundImage = 0;
        java.lang.String hudDataNextAddress = null;
        int hudDataIdDirectionWhiteImage = 0;

        // For example, a change to field id 101 sets 0x4, which matches only 0x25, so only
        // getIdDirectionWhiteImage is read and only mboundView2 is reloaded.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x29L) != 0) {
                    if (hudData != null) {
                        // read hudData.distanceToDirection
                        hudDataDistanceToDirection = hudData.getDistanceToDirection();
                    }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                    if (hudData != null) {
                        // read hudData.idDirectionWhiteImage
                        hudDataIdDirectionWhiteImage = hudData.getIdDirectionWhiteImage();
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (hudData != null) {
                        // read hudData.nextAddress
                        hudDataNextAddress = hudData.getNextAddress();
                    }
                }
                if ((dirtyFlags & 0x23L) != 0) {
                    if (hudData != null) {
                        // read hudData.idMotorWayBackgroundImage
                        hudDataIdMotorWayBackgroundImage = hudData.getIdMotorWayBackgroundImage();
                    }
                }
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // mboundView1 receives its image as a background, while mboundView2 below receives its
            // image through loadImage.
            com.valsaren.android.base.common.BindingAdapters.loadImageBackground(this.mboundView1, hudDataIdMotorWayBackgroundImage);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.loadImage(this.mboundView2, hudDataIdDirectionWhiteImage);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setMotorwayDistanceToDirection(this.motorwayDistanceToDirection, hudDataDistanceToDirection);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setNextStreet(this.motorwayStreetTw, hudDataNextAddress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): hudData.idMotorWayBackgroundImage
        flag 2 (0x4L): hudData.idDirectionWhiteImage
        flag 3 (0x8L): hudData.distanceToDirection
        flag 4 (0x10L): hudData.nextAddress
        flag 5 (0x20L): null
    flag mapping end*/
}
