/*
 * Binds one HudData object to the views of a top navigation bar layout. The constructor fills 37
 * view slots, and a new HudData from setHudData or a property notification from the observed
 * HudData sets bits in the shared mDirtyFlags mask. A later executeBindings pass reads only the
 * HudData getters whose bits are set and pushes the values into text views, direction images,
 * road-number views, switchers and the progress line. mDirtyFlags is the only state shared between
 * the change callbacks and that pass, and every access to it synchronizes on this.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.BindingAdapters;

import navmiisdk.ValsarenControl;

/**
 * The parent class holds the public view fields and mHudData; this class adds the views that only
 * need values, the observer slots and the dirty-bit logic that decides which views to refresh.
 */
public class ViewRegularTopNavigationBarBindingLandImpl extends ViewRegularTopNavigationBarBinding {

    /**
     * Null means the layout has no included sub-layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view resource ids to slots 24 to 36 of the bindings array; mapBindings fills slots
        // 0 to 23 from the binding tags on the views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_nav_bar_cancel_layout, 24);
        sViewsWithIds.put(R.id.top_nav_bar_background_image_view, 25);
        sViewsWithIds.put(R.id.regular_top_cancel_button, 26);
        sViewsWithIds.put(R.id.top_nav_bar_route_better_route_layout, 27);
        sViewsWithIds.put(R.id.top_nav_bar_route_worse_route_layout, 28);
        sViewsWithIds.put(R.id.top_nav_bar_labels_layout, 29);
        sViewsWithIds.put(R.id.top_bar_direction_layout, 30);
        sViewsWithIds.put(R.id.regular_top_bar_progress, 31);
        sViewsWithIds.put(R.id.top_nav_bar_arrival_layout, 32);
        sViewsWithIds.put(R.id.top_nav_bar_arrival_TW, 33);
        sViewsWithIds.put(R.id.top_nav_bar_left_layout, 34);
        sViewsWithIds.put(R.id.top_nav_bar_left_TW, 35);
        sViewsWithIds.put(R.id.spacing, 36);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Fields named mboundViewN hold the view in slot N of the bindings array; the parent class has
     * no field for these views.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final com.valsaren.android.base.hud.HudSwitcher mboundView16;
    @NonNull
    private final android.widget.ImageView mboundView17;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final com.valsaren.android.base.hud.road_number.RoadNumberView mboundView19;
    @NonNull
    private final com.valsaren.android.base.hud.road_number.RoadNumberView mboundView4;
    @NonNull
    private final com.valsaren.components.views.AutoResizeTextView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final com.valsaren.components.views.AutoResizeTextView mboundView9;
    /**
     * Each bit marks a group of views to refresh. The starting value -1 sets every bit, and the
     * constructor's invalidateAll replaces it with 0x40000.
     */
    private long mDirtyFlags = -1L;

    public ViewRegularTopNavigationBarBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is the array size, one more than the highest slot, 36.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private ViewRegularTopNavigationBarBindingLandImpl(
            android.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings
    ) {
        // 3 is the number of observer slots (0, 1 and 2) that updateRegistration and onFieldChange
        // use. The two null arguments leave those parent fields null for this layout.
        super(bindingComponent, root, 3
                , (android.widget.TextView) bindings[6]
                , null
                , (android.view.View) bindings[1]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.ImageButton) bindings[26]
                , (android.widget.TextView) bindings[22]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (com.valsaren.android.base.hud.ProgressLine) bindings[21]
                , (com.valsaren.components.views.AutoResizeTextView) bindings[20]
                , (com.valsaren.android.regular.hud.navigation_info.regular.RegularTopTextView) bindings[23]
                , null
                , (android.widget.Space) bindings[36]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.LinearLayout) bindings[32]
                , (android.widget.TextView) bindings[33]
                , (android.widget.ImageView) bindings[25]
                , (android.view.View) bindings[24]
                , (android.view.View) bindings[29]
                , (android.widget.LinearLayout) bindings[34]
                , (android.widget.TextView) bindings[35]
                , (android.view.View) bindings[27]
                , (android.view.View) bindings[28]
        );
        // Resets the tag that mapBindings used to find each bound view.
        this.arrivalTime.setTag(null);
        this.mainLayout.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (com.valsaren.android.base.hud.HudSwitcher) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (com.valsaren.android.base.hud.road_number.RoadNumberView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView4 = (com.valsaren.android.base.hud.road_number.RoadNumberView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.valsaren.components.views.AutoResizeTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.valsaren.components.views.AutoResizeTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.regularTopNavigationArriveTw.setTag(null);
        this.regularTopNavigationDirectionImage.setTag(null);
        this.regularTopNavigationDistanceToDirection.setTag(null);
        this.regularTopNavigationProgressBar.setTag(null);
        this.regularTopNavigationStreetTw.setTag(null);
        this.regularTopNavigationTimeToArriveTw.setTag(null);
        // Stores this binding on the root view so the library can return it for that view later.
        setRootTag(root);
        // Makes the first executeBindings pass read every property and set every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x40000 is part of every mask tested in executeBindings, so
            // this one bit alone triggers every read and every view update.
            mDirtyFlags = 0x40000L;
        }
        // Schedules an executeBindings pass instead of running it at once, so several changes can
        // share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 73 is the only variable id this binding accepts, and it means HudData. Any other id
        // returns false so the caller knows the value was not taken.
        if (73 == variableId) {
            setHudData((com.valsaren.android.base.hud.controllers.HudData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData HudData) {
        // Observes the new HudData in slot 0, replacing the object observed there before, so its
        // property changes reach onFieldChange case 0.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized (this) {
            // Bit 0x1 is in every mask in executeBindings, so a new HudData refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 73 changed.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. All three slots hold the same
        // HudData but set different bits, and an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
            case 1:
                return onChangeHudDataSomethingChangedHudDataHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
            case 2:
                return onChangeHudDataShowTimeHudDataHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
        }
        return false;
    }

    // Maps each bindable property id of HudData to the dirty bit checked in executeBindings
    private boolean onChangeHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        // A notification with fieldId 0 sets bit 0x1 and so refreshes everything, the same as a
        // new HudData.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                // Example: fieldId 25 sets 0x8. Only mask 0x40009 contains that bit, so the next
                // pass reads just topBarLabelsSwitchItemIndex and switches mainLayout.
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 121) {
            synchronized (this) {
                // 0x10 appears only in mask 0x40011, so the direction image id is read and set on
                // four image views.
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 127) {
            synchronized (this) {
                // 0x20 selects mask 0x40021: the distance text on four views.
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 102) {
            synchronized (this) {
                // 0x40 selects mask 0x40041: the road number text on both road-number views.
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                // 0x80 selects mask 0x40081: the route number scheme on both road-number views.
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 85) {
            synchronized (this) {
                // 0x100 selects mask 0x40101: the next-address text.
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 89) {
            synchronized (this) {
                // 0x200 selects mask 0x40201: the italic flag of the street text.
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 43) {
            synchronized (this) {
                // 0x400 is in mask 0x40403, which rereads somethingChanged and updates the three
                // arrival-time views.
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 67) {
            synchronized (this) {
                // 0x800 selects mask 0x40801: the better-route text in mboundView9.
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 40) {
            synchronized (this) {
                // 0x1000 selects mask 0x41001: the new arrival time in two views.
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 106) {
            synchronized (this) {
                // 0x2000 selects mask 0x42001: the timeChanged text in two views.
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                // 0x4000 selects mask 0x44001: the displayed item of the mboundView16 switcher.
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                // 0x8000 selects mask 0x48001: the traffic bitmap of the progress line.
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 24) {
            synchronized (this) {
                // 0x10000 selects mask 0x50001: the progress value.
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 84) {
            synchronized (this) {
                // 0x20000 is in mask 0x60005, which rereads showTime and calls setAnimatedText.
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // Any other property id leaves the mask unchanged and returns false, so no rebind follows.
        return false;
    }

    private boolean onChangeHudDataSomethingChangedHudDataHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        // Slot 1 reacts only to the whole-object notification. Its bit 0x2 appears only in mask
        // 0x40403, so the notification refreshes just the arrival-time group.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHudDataShowTimeHudDataHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        // Slot 2 reacts only to the whole-object notification. Its bit 0x4 appears only in mask
        // 0x60005, the showTime group.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under one lock means a change that arrives during this pass
            // sets new bits for the next pass instead of being lost or cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when hudData is null, so a null HudData sets the views to
        // null text, image id 0, progress 0f and false flags.
        java.lang.String hudDataTimeChangedTW = null;
        java.lang.String hudDataDistanceToDirectionJavaLangObjectNullJavaLangStringHudDataDistanceToDirection = null;
        android.graphics.Bitmap hudDataTrafficBitmapJavaLangObjectNullAndroidGraphicsBitmapHudDataTrafficBitmap = null;
        int hudDataIdDirectionBlackImageJavaLangObjectNull0HudDataIdDirectionBlackImage = 0;
        java.lang.String hudDataNextAddressJavaLangObjectNullJavaLangStringHudDataNextAddress = null;
        java.lang.String hudDataRoadNumberJavaLangObjectNullJavaLangStringHudDataRoadNumber = null;
        // Reads the field once so the whole pass uses one object, even if setHudData runs
        // meanwhile.
        com.valsaren.android.base.hud.controllers.HudData hudData = mHudData;
        ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeNextRoadJavaLangObjectNullComValsarenNavigationValsarenControlRouteNumberSchemeHudDataRouteNumberSchemeNextRoad = null;
        boolean hudDataSomethingChanged = false;
        float hudDataProgressLevelJavaLangObjectNull0f = 0f;
        boolean hudDataShowTime = false;
        java.lang.String hudDataActionBetterRouteJavaLangObjectNullJavaLangStringHudDataActionBetterRoute = null;
        int hudDataTimeChangedItemIndex = 0;
        java.lang.String hudDataNewArrivalTimeTW = null;
        boolean hudDataShowRecalculating = false;
        int hudDataTopBarProgressSwitchItemIndexJavaLangObjectNull0HudDataTopBarProgressSwitchItemIndex = 0;

        // 0x7ffff covers bits 0 to 18, every bit the callbacks and invalidateAll can set. With
        // none set, no getter is called.
        if ((dirtyFlags & 0x7ffffL) != 0) {


            // Example: 0x40021 is 0x40000 (invalidateAll), 0x20 (fieldId 127) and 0x1 (new
            // HudData). Any of these causes getDistanceToDirection to be read.
            if ((dirtyFlags & 0x40021L) != 0) {

                    if (hudData != null) {
                        // read HudData.distanceToDirection
                        hudDataDistanceToDirectionJavaLangObjectNullJavaLangStringHudDataDistanceToDirection = hudData.getDistanceToDirection();
                    }
            }
            if ((dirtyFlags & 0x48001L) != 0) {

                    if (hudData != null) {
                        // read HudData.trafficBitmap
                        hudDataTrafficBitmapJavaLangObjectNullAndroidGraphicsBitmapHudDataTrafficBitmap = hudData.getTrafficBitmap();
                    }
            }
            if ((dirtyFlags & 0x40041L) != 0) {

                    if (hudData != null) {
                        // read HudData.roadNumber
                        hudDataRoadNumberJavaLangObjectNullJavaLangStringHudDataRoadNumber = hudData.getRoadNumber();
                    }
            }
            if ((dirtyFlags & 0x41001L) != 0) {

                    if (hudData != null) {
                        // read HudData.newArrivalTime
                        hudDataNewArrivalTimeTW = hudData.getNewArrivalTime();
                    }
            }
            if ((dirtyFlags & 0x42001L) != 0) {

                    if (hudData != null) {
                        // read HudData.timeChanged
                        hudDataTimeChangedTW = hudData.getTimeChanged();
                    }
            }
            if ((dirtyFlags & 0x40011L) != 0) {

                    if (hudData != null) {
                        // read HudData.idDirectionBlackImage
                        hudDataIdDirectionBlackImageJavaLangObjectNull0HudDataIdDirectionBlackImage = hudData.getIdDirectionBlackImage();
                    }
            }
            if ((dirtyFlags & 0x40101L) != 0) {

                    if (hudData != null) {
                        // read HudData.nextAddress
                        hudDataNextAddressJavaLangObjectNullJavaLangStringHudDataNextAddress = hudData.getNextAddress();
                    }
            }
            if ((dirtyFlags & 0x40081L) != 0) {

                    if (hudData != null) {
                        // read HudData.routeNumberSchemeNextRoad
                        hudDataRouteNumberSchemeNextRoadJavaLangObjectNullComValsarenNavigationValsarenControlRouteNumberSchemeHudDataRouteNumberSchemeNextRoad = hudData.getRouteNumberSchemeNextRoad();
                    }
            }
            // 0x40403 combines 0x1, 0x2 (slot 1 notification) and 0x400 (fieldId 43).
            if ((dirtyFlags & 0x40403L) != 0) {

                        if (hudData != null) {
                            // read HudData.somethingChanged
                            hudDataSomethingChanged = hudData.isSomethingChanged();
                        }
                // Records the somethingChanged value read here as bit 0x100000 or 0x80000 in the
                // local copy only; mDirtyFlags is not changed.
                if((dirtyFlags & 0x40403L) != 0) {
                    if(hudDataSomethingChanged) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            }
            if ((dirtyFlags & 0x50001L) != 0) {

                    if (hudData != null) {
                        // read HudData.progressLevel
                        hudDataProgressLevelJavaLangObjectNull0f = hudData.getProgressLevel();
                    }
            }
            if ((dirtyFlags & 0x40009L) != 0) {

                    // Despite the local's name, this holds topBarLabelsSwitchItemIndex, which
                    // later selects the item shown by mainLayout.
                    if (hudData != null) {
                        // read HudData.topBarLabelsSwitchItemIndex
                        hudDataTimeChangedItemIndex = hudData.getTopBarLabelsSwitchItemIndex();
                    }
            }
            if ((dirtyFlags & 0x40201L) != 0) {

                    if (hudData != null) {
                        // read HudData.showRecalculating
                        hudDataShowRecalculating = hudData.getShowRecalculating();
                    }
            }
            if ((dirtyFlags & 0x40801L) != 0) {

                    if (hudData != null) {
                        // read HudData.actionBetterRoute
                        hudDataActionBetterRouteJavaLangObjectNullJavaLangStringHudDataActionBetterRoute = hudData.getActionBetterRoute();
                    }
            }
            if ((dirtyFlags & 0x44001L) != 0) {

                    if (hudData != null) {
                        // read HudData.topBarProgressSwitchItemIndex
                        hudDataTopBarProgressSwitchItemIndexJavaLangObjectNull0HudDataTopBarProgressSwitchItemIndex = hudData.getTopBarProgressSwitchItemIndex();
                    }
            }
            // 0x60005 combines 0x1, 0x4 (slot 2 notification) and 0x20000 (fieldId 84).
            if ((dirtyFlags & 0x60005L) != 0) {

                        if (hudData != null) {
                            // read HudData.showTime
                            hudDataShowTime = hudData.getShowTime();
                        }


                // Records the showTime value as bit 0x400000 or 0x200000 in the local copy only.
                if((dirtyFlags & 0x60005L) != 0) {
                    if(hudDataShowTime) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
            }
        }
            // Registers the current hudData in slot 1 whenever the arrival-time group is dirty, so
            // later whole-object notifications from it set 0x2.
            if ((dirtyFlags & 0x40403L) != 0) {
        updateRegistration(1, hudData);
            }
            // Registers the same object in slot 2 for the showTime group, so its whole-object
            // notifications set 0x4.
            if ((dirtyFlags & 0x60005L) != 0) {
        updateRegistration(2, hudData);
            }
            if ((dirtyFlags & 0x40403L) != 0) {
        // These three calls take the whole HudData instead of one property, so what they show
        // depends on whichever HudData fields the adapter and the view read.
        BindingAdapters.setArrivalTime(this.arrivalTime, hudData);
        BindingAdapters.setArrivalTime(this.regularTopNavigationArriveTw, hudData);
        this.regularTopNavigationTimeToArriveTw.updateText(hudData);
            }
            // mainLayout is a HudSwitcher; it shows the item at the labels index, 0 when hudData
            // is null.
            if ((dirtyFlags & 0x40009L) != 0) {
        ((com.valsaren.android.base.hud.HudSwitcher) this.mainLayout).setDisplayedItem(hudDataTimeChangedItemIndex);
            }
            if ((dirtyFlags & 0x41001L) != 0) {
        // The same new-arrival-time string goes to two text views.
        BindingAdapters.setArrivalTime(this.mboundView10, hudDataNewArrivalTimeTW);
        BindingAdapters.setArrivalTime(this.mboundView14, hudDataNewArrivalTimeTW);
            }
            if ((dirtyFlags & 0x42001L) != 0) {
        BindingAdapters.setNewArrivalTime(this.mboundView11, hudDataTimeChangedTW);
        BindingAdapters.setNewArrivalTime(this.mboundView15, hudDataTimeChangedTW);
            }
            if ((dirtyFlags & 0x40011L) != 0) {
        // One direction image id updates four image views; when hudData is null the id is 0.
        BindingAdapters.setBindAttrImage(this.mboundView12, hudDataIdDirectionBlackImageJavaLangObjectNull0HudDataIdDirectionBlackImage);
        BindingAdapters.setBindAttrImage(this.mboundView17, hudDataIdDirectionBlackImageJavaLangObjectNull0HudDataIdDirectionBlackImage);
        BindingAdapters.setBindAttrImage(this.mboundView7, hudDataIdDirectionBlackImageJavaLangObjectNull0HudDataIdDirectionBlackImage);
        BindingAdapters.setBindAttrImage(this.regularTopNavigationDirectionImage, hudDataIdDirectionBlackImageJavaLangObjectNull0HudDataIdDirectionBlackImage);
            }
            if ((dirtyFlags & 0x40021L) != 0) {
        // The same distance string goes to four views through the top-bar adapter.
        BindingAdapters.setDistanceToDirectionTopBar(this.mboundView13, hudDataDistanceToDirectionJavaLangObjectNullJavaLangStringHudDataDistanceToDirection);
        BindingAdapters.setDistanceToDirectionTopBar(this.mboundView18, hudDataDistanceToDirectionJavaLangObjectNullJavaLangStringHudDataDistanceToDirection);
        BindingAdapters.setDistanceToDirectionTopBar(this.mboundView8, hudDataDistanceToDirectionJavaLangObjectNullJavaLangStringHudDataDistanceToDirection);
        BindingAdapters.setDistanceToDirectionTopBar(this.regularTopNavigationDistanceToDirection, hudDataDistanceToDirectionJavaLangObjectNullJavaLangStringHudDataDistanceToDirection);
            }
            if ((dirtyFlags & 0x44001L) != 0) {
        // mboundView16 shows the progress switch index, 0 when hudData is null.
        this.mboundView16.setDisplayedItem(hudDataTopBarProgressSwitchItemIndexJavaLangObjectNull0HudDataTopBarProgressSwitchItemIndex);
            }
            if ((dirtyFlags & 0x40041L) != 0) {


        // Road number and scheme use separate masks, so a change to one leaves the other as it was
        // last set on both road-number views.
        this.mboundView19.setRoadNumberHud(hudDataRoadNumberJavaLangObjectNullJavaLangStringHudDataRoadNumber);
        this.mboundView4.setRoadNumberHud(hudDataRoadNumberJavaLangObjectNullJavaLangStringHudDataRoadNumber);
            }
            if ((dirtyFlags & 0x40081L) != 0) {
        this.mboundView19.setRoadNumberScheme(hudDataRouteNumberSchemeNextRoadJavaLangObjectNullComValsarenNavigationValsarenControlRouteNumberSchemeHudDataRouteNumberSchemeNextRoad);
        this.mboundView4.setRoadNumberScheme(hudDataRouteNumberSchemeNextRoadJavaLangObjectNullComValsarenNavigationValsarenControlRouteNumberSchemeHudDataRouteNumberSchemeNextRoad);
            }
            if ((dirtyFlags & 0x40101L) != 0) {
        // The same two views get their text here and their italic flag from bit 0x200; either step
        // can run without the other.
        BindingAdapters.setNextStreet(this.mboundView5, hudDataNextAddressJavaLangObjectNullJavaLangStringHudDataNextAddress);
        BindingAdapters.setNextStreet(this.regularTopNavigationStreetTw, hudDataNextAddressJavaLangObjectNullJavaLangStringHudDataNextAddress);
            }
            if ((dirtyFlags & 0x40201L) != 0) {
        BindingAdapters.setNextStreetTextItalic(this.mboundView5, hudDataShowRecalculating);
        BindingAdapters.setNextStreetTextItalic(this.regularTopNavigationStreetTw, hudDataShowRecalculating);
            }
            if ((dirtyFlags & 0x40801L) != 0) {
        // The better-route text uses the same next-street adapter, but only on mboundView9.
        BindingAdapters.setNextStreet(this.mboundView9, hudDataActionBetterRouteJavaLangObjectNullJavaLangStringHudDataActionBetterRoute);
            }
            if ((dirtyFlags & 0x48001L) != 0) {
        // The bitmap and the progress value are set in separate steps, so changing one does not
        // reset the other.
        this.regularTopNavigationProgressBar.setProgressLine(hudDataTrafficBitmapJavaLangObjectNullAndroidGraphicsBitmapHudDataTrafficBitmap);
            }
            if ((dirtyFlags & 0x50001L) != 0) {
        this.regularTopNavigationProgressBar.setProgressValue(hudDataProgressLevelJavaLangObjectNull0f);
            }
            if ((dirtyFlags & 0x60005L) != 0) {
        // updateText and setAnimatedText both act on this view. When 0x1 or 0x40000 is set, both
        // run in one pass, and updateText runs first.
        this.regularTopNavigationTimeToArriveTw.setAnimatedText(hudData);
            }
    }
}
