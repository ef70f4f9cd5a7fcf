/*
 * Binds one observable HudData object to the views of the regular top navigation bar, so each view
 * changes only when the data it shows has changed. setHudData and the property callbacks in
 * onFieldChange OR bits into the shared mDirtyFlags under the object's lock and ask for a rebind.
 * executeBindings then takes a snapshot of those bits, reads only the getters whose bits are set,
 * and pushes the values into the views through BindingAdapters or the views' own setters. The same
 * HudData is observed in three slots: slot 0 for its named properties, and slots 1 and 2 feed the
 * arrive-time and animated-time views.
 */
package com.valsaren.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.BindingAdapters;
import com.valsaren.android.base.hud.HudSwitcher;
import com.valsaren.android.base.hud.ProgressLine;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.road_number.RoadNumberView;
import com.valsaren.android.regular.hud.navigation_info.regular.RegularTopTextView;
import com.valsaren.components.views.AutoResizeTextView;

import navmiisdk.ValsarenControl;

public class ViewRegularTopNavigationBarBindingImpl extends ViewRegularTopNavigationBarBinding {

    /**
     * No layouts are included, so mapBindings has no included bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to indexes in the bindings array for views that mapBindings finds by id;
     * indexes 18 to 26 are filled this way.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_layout, 18);
        sViewsWithIds.put(R.id.top_bar_direction_layout, 19);
        sViewsWithIds.put(R.id.regular_top_bar_progress, 20);
        sViewsWithIds.put(R.id.top_nav_bar_cancel_layout, 21);
        sViewsWithIds.put(R.id.space, 22);
        sViewsWithIds.put(R.id.regular_top_cancel_button, 23);
        sViewsWithIds.put(R.id.top_nav_bar_route_better_route_layout, 24);
        sViewsWithIds.put(R.id.top_nav_bar_route_worse_route_layout, 25);
        sViewsWithIds.put(R.id.top_nav_bar_labels_layout, 26);
    }

    // views
    @NonNull
    private final HudSwitcher mboundView1;
    /**
     * Views at indexes 1, 4, 5, 6, 8, 9, 10, 11, 12 and 13 have no field in the base binding, so
     * they are kept here for executeBindings to update.
     */
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final RoadNumberView mboundView13;
    @NonNull
    private final HudSwitcher mboundView4;
    @NonNull
    private final RoadNumberView mboundView5;
    @NonNull
    private final AutoResizeTextView mboundView6;
    @NonNull
    private final AutoResizeTextView mboundView8;
    @NonNull
    private final TextView mboundView9;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first bind pass
     * clears the flags.
     */
    private long mDirtyFlags = -1L;

    public ViewRegularTopNavigationBarBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // Builds an array of 27 views, indexes 0 to 26, from the root before the private
        // constructor hands them out by index.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private ViewRegularTopNavigationBarBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observable slots that updateRegistration may use; it matches the
        // three cases in onFieldChange. Six base-binding fields get null, so any code using those
        // fields must allow for null.
        super(dataBindingComponent, root, 3
                , (TextView) bindings[7]
                , (CardView) bindings[0]
                , (View) bindings[18]
                , (LinearLayout) bindings[20]
                , (ImageButton) bindings[23]
                , (TextView) bindings[16]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (ProgressLine) bindings[17]
                , (AutoResizeTextView) bindings[14]
                , (RegularTopTextView) bindings[15]
                , (TextView) bindings[22]
                , null
                , (LinearLayout) bindings[19]
                , null
                , null
                , null
                , (View) bindings[21]
                , (View) bindings[26]
                , null
                , null
                , (View) bindings[24]
                , (View) bindings[25]
        );
        // Views found by binding tag have their tags cleared once found; views found by id, such
        // as the cancel button at index 23, keep theirs.
        this.arrivalTime.setTag(null);
        this.cardView.setTag(null);
        this.mboundView1 = (HudSwitcher) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (RoadNumberView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView4 = (HudSwitcher) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (RoadNumberView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (AutoResizeTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (AutoResizeTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.regularTopNavigationArriveTw.setTag(null);
        this.regularTopNavigationDirectionImage.setTag(null);
        this.regularTopNavigationDistanceToDirection.setTag(null);
        this.regularTopNavigationProgressBar.setTag(null);
        this.regularTopNavigationStreetTw.setTag(null);
        this.regularTopNavigationTimeToArriveTw.setTag(null);
        // Ties the root view to this binding, then invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces all flags with the single 0x80000 bit rather than ORing it in; every mask in
        // executeBindings includes 0x80000, so one bit forces every view to update.
        synchronized (this) {
            mDirtyFlags = 0x80000L;
        }
        // Schedules executeBindings; it does not run the binding at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the all-bits value set at construction, counts as pending work.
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
        // 73: hudData variable id
        if (73 == variableId) {
            setHudData((HudData) variable);
        } else {
            // Any other id is ignored, and false tells the caller that this binding has no such
            // variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHudData(@Nullable HudData HudData) {
        // Starts observing the new HudData in slot 0 and drops the listener on the previous one,
        // so changes to a replaced object no longer mark views dirty.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized (this) {
            // Bit 0x1 appears in every view mask, so a new HudData refreshes all views on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that its variable 73 changed, then schedules the bind
        // pass.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot was registered with the same HudData, so one change can reach several cases.
        // Returning true marks the binding dirty and leads to a rebind; false leaves it idle.
        switch (localFieldId) {
            case 0:
                return onChangeHudData((HudData) object, fieldId);
            case 1:
                return onChangeHudDataSomethingChangedHudDataHudData((HudData) object, fieldId);
            case 2:
                return onChangeHudDataShowTimeHudDataHudData((HudData) object, fieldId);
        }
        return false;
    }

    /**
     * Turns a property id from HudData into its own dirty bit, from 0x8 up to 0x40000, so
     * executeBindings can refresh just the matching views. For example, roadNumber changing (id
     * 102) sets 0x80, which matches masks 0x80081 and 0x80101 and so updates both road number
     * views. Unknown ids return false and set nothing.
     */
    private boolean onChangeHudData(HudData HudData, int fieldId) {
        if (fieldId == 0) {
            // all properties
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 7) {
            // topBarProgressSwitchItemIndex
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 121) {
            // idDirectionBlackImage
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 127) {
            // distanceToDirection
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 25) {
            // topBarLabelsSwitchItemIndex
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 102) {
            // roadNumber
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 44) {
            // routeNumberSchemeNextRoad
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 85) {
            // nextAddress
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 77) {
            // arrivalTime
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 67) {
            // actionBetterRoute
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 106) {
            // timeChanged
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 40) {
            // newArrivalTime
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 89) {
            // showRecalculating
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 84) {
            // showTime
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 43) {
            // somethingChanged
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 24) {
            // progressLevel
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 22) {
            // trafficBitmap
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 reacts only to whole-object notifications (fieldId 0); single property changes reach
     * the same views through slot 0 as the somethingChanged bit 0x10000.
     */
    private boolean onChangeHudDataSomethingChangedHudDataHudData(HudData HudData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 mirrors slot 1 for the time views: a whole-object change sets 0x4, which matches mask
     * 0x88005.
     */
    private boolean onChangeHudDataShowTimeHudDataHudData(HudData HudData, int fieldId) {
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
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean somethingChanged = false;
        java.lang.String arrivalTime = null;
        boolean showRecalculating = false;
        int idDirectionBlackImage = 0;
        int topBarProgressSwitchItemIndex = 0;
        int topBarLabelsSwitchItemIndex = 0;
        // A null HudData leaves every local at its default (null, 0 or false), and those defaults
        // are still pushed to the views below.
        com.valsaren.android.base.hud.controllers.HudData HudData = mHudData;
        java.lang.String newArrivalTime = null;
        float progressLevel = 0;
        boolean showTime = false;
        java.lang.String distanceToDirection = null;
        java.lang.String timeChanged = null;
        java.lang.String actionBetterRoute = null;
        Bitmap trafficBitmap = null;
        java.lang.String roadNumber = null;
        ValsarenControl.RouteNumberScheme routeNumberSchemeNextRoad = null;
        java.lang.String nextAddress = null;

        // 0xfffff covers bits 0 through 19, every bit that the setters and callbacks can set; with
        // none of them set, no getter is read.
        if ((dirtyFlags & 0xfffffL) != 0) {

            // Each mask joins the property's own bit with 0x1 (new HudData) and 0x80000
            // (invalidateAll). Example: flags 0x20 from a distanceToDirection change give 0x20 &
            // 0x80021 = 0x20, so only this getter is read.
            if (((dirtyFlags & 0x80021L) != 0)) {
                if (HudData != null) {
                    // read HudData.distanceToDirection
                    distanceToDirection = HudData.getDistanceToDirection();
                }
            }
            if (((dirtyFlags & 0xc0001L) != 0)) {
                if (HudData != null) {
                    // read HudData.trafficBitmap
                    trafficBitmap = HudData.getTrafficBitmap();
                }
            }
            if (((dirtyFlags & 0x80081L) != 0)) {
                if (HudData != null) {
                    // read HudData.roadNumber
                    roadNumber = HudData.getRoadNumber();
                }
            }
            if (((dirtyFlags & 0x82001L) != 0)) {
                if (HudData != null) {
                    // read HudData.newArrivalTime
                    newArrivalTime = HudData.getNewArrivalTime();
                }
            }
            if (((dirtyFlags & 0x81001L) != 0)) {
                if (HudData != null) {
                    // read HudData.timeChanged
                    timeChanged = HudData.getTimeChanged();
                }
            }
            if (((dirtyFlags & 0x80011L) != 0)) {
                if (HudData != null) {
                    // read HudData.idDirectionBlackImage
                    idDirectionBlackImage = HudData.getIdDirectionBlackImage();
                }
            }
            if (((dirtyFlags & 0x80201L) != 0)) {
                if (HudData != null) {
                    // read HudData.nextAddress
                    nextAddress = HudData.getNextAddress();
                }
            }
            if (((dirtyFlags & 0x80101L) != 0)) {
                if (HudData != null) {
                    // read HudData.routeNumberSchemeNextRoad
                    routeNumberSchemeNextRoad = HudData.getRouteNumberSchemeNextRoad();
                }
            }
            // Mask 0x90003 joins somethingChanged (0x10000), the slot-1 bit 0x2, 0x1 and 0x80000.
            if (((dirtyFlags & 0x90003L) != 0)) {
                if (HudData != null) {
                    // read HudData.somethingChanged
                    somethingChanged = HudData.isSomethingChanged();
                }
                // Records on the local copy only whether somethingChanged was true (0x200000) or
                // false (0x100000); both bits lie above 0xfffff.
                if((dirtyFlags & 0x90003L) != 0) {
                    if(somethingChanged) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
            }
            if (((dirtyFlags & 0xa0001L) != 0)) {
                if (HudData != null) {
                    // read HudData.progressLevel
                    progressLevel = HudData.getProgressLevel();
                }
            }
            if (((dirtyFlags & 0x80041L) != 0)) {
                if (HudData != null) {
                    // read HudData.topBarLabelsSwitchItemIndex
                    topBarLabelsSwitchItemIndex = HudData.getTopBarLabelsSwitchItemIndex();
                }
            }
            if (((dirtyFlags & 0x84001L) != 0)) {
                if (HudData != null) {
                    // read HudData.showRecalculating
                    showRecalculating = HudData.getShowRecalculating();
                }
            }
            if (((dirtyFlags & 0x80801L) != 0)) {
                if (HudData != null) {
                    // read HudData.actionBetterRoute
                    actionBetterRoute = HudData.getActionBetterRoute();
                }
            }
            if (((dirtyFlags & 0x80009L) != 0)) {
                if (HudData != null) {
                    // read HudData.topBarProgressSwitchItemIndex
                    topBarProgressSwitchItemIndex = HudData.getTopBarProgressSwitchItemIndex();
                }
            }
            // Mask 0x88005 joins showTime (0x8000), the slot-2 bit 0x4, 0x1 and 0x80000; the
            // result is noted in 0x800000 (true) or 0x400000 (false) on the local copy.
            if (((dirtyFlags & 0x88005L) != 0)) {
                if (HudData != null) {
                    // read HudData.showTime
                    showTime = HudData.getShowTime();
                }
                if((dirtyFlags & 0x88005L) != 0) {
                    if(showTime) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }
            if (((dirtyFlags & 0x80401L) != 0)) {
                if (HudData != null) {
                    // read HudData.arrivalTime
                    arrivalTime = HudData.getArrivalTime();
                }
            }
        }
        // Registers HudData in slots 1 and 2 only when their masks match, so both slots follow the
        // current object after a new HudData or a full invalidation.
        if ((dirtyFlags & 0x90003L) != 0) {
            updateRegistration(1, HudData);
        }
        if ((dirtyFlags & 0x88005L) != 0) {
            updateRegistration(2, HudData);
        }

        // Each block below tests the same mask that read its value, so a view is written only when
        // its source was read in this pass.
        if ((dirtyFlags & 0x80401L) != 0) {
            BindingAdapters.setArrivalTime(this.arrivalTime, arrivalTime);
        }
        if ((dirtyFlags & 0x80009L) != 0) {
            // The progress HudSwitcher shows the item at the index taken from HudData.
            this.mboundView1.setDisplayedItem(topBarProgressSwitchItemIndex);
        }
        // The same newArrivalTime text goes to two views, indexes 10 and 12, and timeChanged below
        // likewise goes to two.
        if ((dirtyFlags & 0x82001L) != 0) {
            BindingAdapters.setArrivalTime(this.mboundView10, newArrivalTime);
            BindingAdapters.setArrivalTime(this.mboundView12, newArrivalTime);
        }
        if ((dirtyFlags & 0x81001L) != 0) {
            BindingAdapters.setNewArrivalTime(this.mboundView11, timeChanged);
            BindingAdapters.setNewArrivalTime(this.mboundView9, timeChanged);
        }
        // Road number text and numbering scheme have separate bits, so either can change alone on
        // both road number views.
        if ((dirtyFlags & 0x80081L) != 0) {
            this.mboundView13.setRoadNumberHud(roadNumber);
            this.mboundView5.setRoadNumberHud(roadNumber);
        }
        if ((dirtyFlags & 0x80101L) != 0) {
            this.mboundView13.setRoadNumberScheme(routeNumberSchemeNextRoad);
            this.mboundView5.setRoadNumberScheme(routeNumberSchemeNextRoad);
        }
        if ((dirtyFlags & 0x80041L) != 0) {
            this.mboundView4.setDisplayedItem(topBarLabelsSwitchItemIndex);
        }
        if ((dirtyFlags & 0x80201L) != 0) {
            BindingAdapters.setNextStreet(this.mboundView6, nextAddress);
            // The street view gets nextAddress here and, when bit 0x4000 is set, italic styling
            // from showRecalculating.
            BindingAdapters.setNextStreet(this.regularTopNavigationStreetTw, nextAddress);
        }
        if ((dirtyFlags & 0x80801L) != 0) {
            BindingAdapters.setNextStreet(this.mboundView8, actionBetterRoute);
        }
        if ((dirtyFlags & 0x84001L) != 0) {
            BindingAdapters.setNextStreetTextItalic(this.regularTopNavigationStreetTw, showRecalculating);
        }
        // These two updates take the whole HudData rather than one property, so they run on the
        // somethingChanged, slot-1, new-object or full-invalidation bits.
        if ((dirtyFlags & 0x90003L) != 0) {
            BindingAdapters.setArrivalTime(this.regularTopNavigationArriveTw, HudData);
            this.regularTopNavigationTimeToArriveTw.updateText(HudData);
        }
        if ((dirtyFlags & 0x88005L) != 0) {
            // The animated text also takes the whole HudData and runs on the showTime and slot-2
            // path.
            this.regularTopNavigationTimeToArriveTw.setAnimatedText(HudData);
        }
        if ((dirtyFlags & 0x80011L) != 0) {
            BindingAdapters.setBindAttrImage(this.regularTopNavigationDirectionImage, idDirectionBlackImage);
        }
        if ((dirtyFlags & 0x80021L) != 0) {
            BindingAdapters.setDistanceToDirectionTopBar(this.regularTopNavigationDistanceToDirection, distanceToDirection);
        }
        // Progress level and traffic bitmap reach the same ProgressLine through separate bits, so
        // a new bitmap does not reset the progress value, and the reverse.
        if ((dirtyFlags & 0xa0001L) != 0) {
            this.regularTopNavigationProgressBar.setProgressValue(progressLevel);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {
            this.regularTopNavigationProgressBar.setProgressLine(trafficBitmap);
        }
    }
}
