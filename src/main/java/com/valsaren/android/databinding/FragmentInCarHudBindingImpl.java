/*
 * Binds the in-car HUD layout to three observable models: a HudData with route, speed and map
 * readings, a HudModeInfo with the HUD mode and panel choices, and a CountryData with country
 * loading status. Setters and property-change callbacks only OR bits into one shared 64-bit dirty
 * mask under the object's monitor, then ask for a rebind. executeBindings later takes and clears
 * that mask, calls only the getters whose bits are set, and pushes the values into the matching
 * views. Bits 0x1 to 0x8000000 track whole models, single properties and a full refresh. Higher
 * bits are set inside executeBindings to record which way a condition went, so that dependent
 * values are recomputed only when needed.
 */
package com.valsaren.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentanex.android.navmiiviews.views.containers.PriorityViewBottomContainer;
import com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl;
import com.rentanex.android.navmiiviews.views.warnings.ui.WarningCollisionBaseView;
import com.rentanex.android.navmiiviews.views.warnings.ui.WarningLeavingLaneBaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudSwitcher;
import com.valsaren.android.base.hud.ZoomLevelView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.hud.controllers.HudMode;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.in_car.hud.common.BottomCurrentStreetView;
import com.valsaren.android.in_car.hud.common.CountryInfoPanel;
import com.valsaren.android.in_car.hud.common.OkPanel;
import com.valsaren.android.in_car.hud.common.RegularTopNextRoadView;
import com.valsaren.android.in_car.hud.common.TopInfoPanel;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoPanel;
import com.valsaren.android.regular.hud.SlideUpData;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;

import navmiisdk.ValsarenControl;

/**
 * Keeps two bound views (a top info panel and a HUD switcher) that the superclass does not expose,
 * plus the dirty mask; every other view is handed to the superclass constructor and reached
 * through its fields.
 */
public class FragmentInCarHudBindingImpl extends FragmentInCarHudBinding {

    /**
     * There are no included sub-layouts, so view lookup relies only on the tags and the id table
     * below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the 29-entry bindings array. Slots 13 to 28 are
     * found by id, while slots 0 to 12 are the tagged views cleared in the constructor, so a new
     * entry needs a slot that is distinct from all of these and below the array size.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main, 13);
        sViewsWithIds.put(R.id.left_buttons_container, 14);
        sViewsWithIds.put(R.id.share_my_ride_button, 15);
        sViewsWithIds.put(R.id.map_report_button, 16);
        sViewsWithIds.put(R.id.test_button, 17);
        sViewsWithIds.put(R.id.top_info_container, 18);
        sViewsWithIds.put(R.id.linearLayout2, 19);
        sViewsWithIds.put(R.id.zoom_in, 20);
        sViewsWithIds.put(R.id.zoom_out, 21);
        sViewsWithIds.put(R.id.menu_button, 22);
        sViewsWithIds.put(R.id.address_info_container, 23);
        sViewsWithIds.put(R.id.ok_panel, 24);
        sViewsWithIds.put(R.id.bottom_container, 25);
        sViewsWithIds.put(R.id.speed_buttons, 26);
        sViewsWithIds.put(R.id.warning_leaving_lane, 27);
        sViewsWithIds.put(R.id.warning_collision, 28);
    }

    /**
     * Slot 2 view; executeBindings sets its displayed flag, distance text and location text.
     */
    @NonNull
    private final TopInfoPanel mboundView2;
    /**
     * Slot 4 switcher; executeBindings picks its child by index 0, 1 or 2 from the info type and
     * the map mode.
     */
    @NonNull
    private final HudSwitcher mboundView4;
    /**
     * Starts with every bit set, so hasPendingBindings is true before the first bind;
     * invalidateAll in the constructor then replaces this with the single full-refresh bit
     * 0x8000000. Every read and write of this field is inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 29-slot array (indices 0 to 28) from the view
     * tags and the id table; the private constructor then casts each slot.
     */
    public FragmentInCarHudBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private FragmentInCarHudBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 4 is the number of observable model slots, matching localFieldId 0 to 3 in
        // onFieldChange. The casts must follow the superclass constructor's parameter order, and a
        // slot index that points at a view of another type fails with ClassCastException during
        // inflation.
        super(bindingComponent, root, 4
                , (BottomCurrentStreetView) bindings[5]
                , (FrameLayout) bindings[23]
                , (PriorityViewBottomContainer) bindings[25]
                , (CompassHudButton) bindings[11]
                , (CountryInfoPanel) bindings[6]
                , (LinearLayout) bindings[14]
                , (HudInfoPanel) bindings[7]
                , (LinearLayout) bindings[19]
                , (RelativeLayout) bindings[13]
                , (FrameLayout) bindings[0]
                , (ImageButton) bindings[16]
                , (ImageButton) bindings[22]
                , (OkPanel) bindings[24]
                , (RegularTopNextRoadView) bindings[1]
                , (ImageButton) bindings[15]
                , (ImageButton) bindings[3]
                , (LinearLayout) bindings[26]
                , (SpeedLimitControl) bindings[9]
                , (Speedometer) bindings[10]
                , (HudSwitcher) bindings[8]
                , (ImageButton) bindings[17]
                , (FrameLayout) bindings[18]
                , (WarningCollisionBaseView) bindings[28]
                , (WarningLeavingLaneBaseView) bindings[27]
                , (ImageButton) bindings[20]
                , (ZoomLevelView) bindings[12]
                , (ImageButton) bindings[21]
        );
        // The tags used to find views are cleared once the views are located.
        this.addressInfo.setTag(null);
        this.compassButton.setTag(null);
        this.countryInfoPanel.setTag(null);
        this.leftPanel.setTag(null);
        this.mainLayout.setTag(null);
        // These two views are kept in this class's own fields rather than in the superclass.
        this.mboundView2 = (TopInfoPanel) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (HudSwitcher) bindings[4];
        this.mboundView4.setTag(null);
        this.regularTopNextRoad.setTag(null);
        this.snappedToGpsButton.setTag(null);
        this.speedLimitButton.setTag(null);
        this.speedometerButton.setTag(null);
        this.switchProxyBottomButtons.setTag(null);
        this.zoomLevel.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Schedules the first bind with everything dirty, so every view gets a value before any
        // model is set. With all models null, no getters run and the views receive defaults. For
        // example, the mode is null, so both mode visibilities become GONE and the top panel is
        // hidden; the map mode counts as 0, so the switcher shows item 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-refresh bit is set, but every model-read and view-update mask in
            // executeBindings includes 0x8000000, so all bindings run.
            mDirtyFlags = 0x8000000L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Branch bits only ever live in the local copy inside executeBindings, so a non-zero
            // value here means a setter or a property change is still waiting to be bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the binding variable id and returns false for ids this layout does not use. A
     * known id given an object of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) { // slideUpData
            setSlideUpData((SlideUpData) variable);
        }
        else if (73 == variableId) { // hudData
            setHudData((HudData) variable);
        }
        else if (9 == variableId) { // hudModeInfo
            setHudModeInfo((HudModeInfo) variable);
        }
        else if (76 == variableId) { // countryData
            setCountryData((CountryData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSlideUpData(@Nullable SlideUpData SlideUpData) {
        this.mSlideUpData = SlideUpData;
    }

    @Override
    public void setHudData(@Nullable HudData HudData) {
        // Moves the property listener from the previous model in slot 1 to the new one, or drops
        // it when the new value is null. Later property changes then arrive in onFieldChange with
        // localFieldId 1.
        updateRegistration(1, HudData);
        this.mHudData = HudData;
        synchronized (this) {
            // 0x2 is the whole-object bit for hudData; every hudData read mask contains it, so
            // replacing the object refreshes all of its views.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding itself that variable 73 changed; the views are refreshed
        // separately through requestRebind.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    public void setHudModeInfo(@Nullable HudModeInfo HudModeInfo) {
        // Same pattern as setHudData, using slot 2 and the whole-object bit 0x4, which every
        // hudModeInfo read mask includes.
        updateRegistration(2, HudModeInfo);
        this.mHudModeInfo = HudModeInfo;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setCountryData(@Nullable CountryData CountryData) {
        // Same pattern, using slot 3 and bit 0x8. 0x8 is also part of the switcher mask, because
        // the map mode helps choose the switcher item.
        updateRegistration(3, CountryData);
        this.mCountryData = CountryData;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    /**
     * Called when a registered model reports a change. It routes by the slot number given to
     * updateRegistration, and returns true only when a dirty bit was set, which tells the caller
     * that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSlideUpData((SlideUpData) object, fieldId);
            case 1 :
                return onChangeHudData((HudData) object, fieldId);
            case 2 :
                return onChangeHudModeInfo((HudModeInfo) object, fieldId);
            case 3 :
                return onChangeCountryData((CountryData) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means all properties changed, and it maps to the same bit the setter would use.
     */
    private boolean onChangeSlideUpData(SlideUpData SlideUpData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each known property id sets one bit from 0x10 to 0x20000. Id 0 (everything changed) sets 0x2
     * instead, which covers all of them because every hudData read mask includes 0x2. An unknown
     * id returns false and causes no rebind.
     */
    private boolean onChangeHudData(HudData HudData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 85) { // nextAddress
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 102) { // roadNumber
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 44) { // routeNumberSchemeNextRoad
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 27) { // strGpsAndMapCenterDistance
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 69) { // strMapCenterCoord
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 114) { // currentAddress
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 54) { // roadNumberCurrent
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 41) { // routeNumberSchemeCurrentRoad
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 117) { // countryIso3Code
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 31) { // speedLimitValueWithUnits
            synchronized (this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 30) { // showSpeedLimit
            synchronized (this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 97) { // speed
            synchronized (this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 60) { // mapRotation
            synchronized (this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 111) { // zoom
            synchronized (this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Mode-info properties use bits 0x40000 to 0x400000. The mode and infoType bits feed derived
     * values (two visibilities, the top panel flag and the switcher item) rather than a single
     * view.
     */
    private boolean onChangeHudModeInfo(HudModeInfo HudModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 72) { // mode
            synchronized (this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 74) { // infoType
            synchronized (this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 51) { // leftBarTag
            synchronized (this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 35) { // caseBottomRegion
            synchronized (this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 125) { // zoomLevelViewVisibility
            synchronized (this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Country properties use bits 0x800000 to 0x4000000. The mapMode bit 0x800000 belongs to the
     * switcher mask 0x888000c, not to the country read block below.
     */
    private boolean onChangeCountryData(CountryData CountryData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 93) { // mapMode
            synchronized (this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 55) { // globalCountryAndStateIso3Code
            synchronized (this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 52) { // globalCountryLoadingState
            synchronized (this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 36) { // globalCountryErrorMessage
            synchronized (this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears the shared mask under the lock. Changes that arrive
        // during this pass then set fresh bits and schedule another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The models are copied to locals once, so every view in this pass is fed from the same
        // objects even if a setter runs at the same time.
        HudData hudData = mHudData;
        HudModeInfo hudModeInfo = mHudModeInfo;
        CountryData countryData = mCountryData;

        // Defaults for values whose model is null. A view is only updated when its mask matches,
        // and then it gets either the model value or one of these defaults.
        float hudDataZoom = 0;
        String hudDataRoadNumber = null;
        String[] hudDataSpeedLimitValueWithUnits = null;
        ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeNextRoad = null;
        String[] hudDataSpeed = null;
        boolean hudDataShowSpeedLimit = false;
        String hudDataCountryIso3Code = null;
        String hudDataCurrentAddress = null;
        String hudDataRoadNumberCurrent = null;
        ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeCurrentRoad = null;
        String hudDataStrMapCenterCoord = null;
        String hudDataNextAddress = null;
        String hudDataStrGpsAndMapCenterDistance = null;
        float hudDataMapRotation = 0;

        HudInfoType hudModeInfoInfoType = null;
        boolean infoTypePoi = false;
        boolean modeNotBrowse = false;
        int snappedToGpsButtonVisibility = 0;
        int regularTopNextRoadVisibility = 0;
        int zoomLevelViewVisibility = 0;
        String leftBarTag = null;
        int caseBottomRegion = 0;

        int countryDataGlobalCountryLoadingState = 0;
        int countryDataGlobalCountryErrorMessage = 0;
        Pair countryDataGlobalCountryAndStateIso3Code = null;

        // 0x803fff2 is the union of every hudData bit (0x2 and 0x10 to 0x20000) and the
        // full-refresh bit. Each inner test pairs 0x8000002 with one property bit, for example
        // 0x8020002 for zoom.
        if ((dirtyFlags & 0x803fff2L) != 0) {

                if ((dirtyFlags & 0x8020002L) != 0) {
                        if (hudData != null) {
                            // read hudData.zoom
                            hudDataZoom = hudData.getZoom();
                        }
                }
                if ((dirtyFlags & 0x8000022L) != 0) {
                        if (hudData != null) {
                            // read hudData.roadNumber
                            hudDataRoadNumber = hudData.getRoadNumber();
                        }
                }
                if ((dirtyFlags & 0x8002002L) != 0) {
                        if (hudData != null) {
                            // read hudData.speedLimitValueWithUnits
                            hudDataSpeedLimitValueWithUnits = hudData.getSpeedLimitValueWithUnits();
                        }
                }
                if ((dirtyFlags & 0x8000012L) != 0) {
                        if (hudData != null) {
                            // read hudData.nextAddress
                            hudDataNextAddress = hudData.getNextAddress();
                        }
                }
                if ((dirtyFlags & 0x8000042L) != 0) {
                        if (hudData != null) {
                            // read hudData.routeNumberSchemeNextRoad
                            hudDataRouteNumberSchemeNextRoad = hudData.getRouteNumberSchemeNextRoad();
                        }
                }
                if ((dirtyFlags & 0x8000802L) != 0) {
                        if (hudData != null) {
                            // read hudData.routeNumberSchemeCurrentRoad
                            hudDataRouteNumberSchemeCurrentRoad = hudData.getRouteNumberSchemeCurrentRoad();
                        }
                }
                if ((dirtyFlags & 0x8000082L) != 0) {
                        if (hudData != null) {
                            // read hudData.strGpsAndMapCenterDistance
                            hudDataStrGpsAndMapCenterDistance = hudData.getStrGpsAndMapCenterDistance();
                        }
                }
                if ((dirtyFlags & 0x8008002L) != 0) {
                        if (hudData != null) {
                            // read hudData.speed
                            hudDataSpeed = hudData.getSpeed();
                        }
                }
                if ((dirtyFlags & 0x8004002L) != 0) {
                        if (hudData != null) {
                            // read hudData.showSpeedLimit
                            hudDataShowSpeedLimit = hudData.getShowSpeedLimit();
                        }
                }
                if ((dirtyFlags & 0x8001002L) != 0) {
                        if (hudData != null) {
                            // read hudData.countryIso3Code
                            hudDataCountryIso3Code = hudData.getCountryIso3Code();
                        }
                }
                if ((dirtyFlags & 0x8000102L) != 0) {
                        if (hudData != null) {
                            // read hudData.strMapCenterCoord
                            hudDataStrMapCenterCoord = hudData.getStrMapCenterCoord();
                        }
                }
                if ((dirtyFlags & 0x8000202L) != 0) {
                        if (hudData != null) {
                            // read hudData.currentAddress
                            hudDataCurrentAddress = hudData.getCurrentAddress();
                        }
                }
                if ((dirtyFlags & 0x8010002L) != 0) {
                        if (hudData != null) {
                            // read hudData.mapRotation
                            hudDataMapRotation = hudData.getMapRotation();
                        }
                }
                if ((dirtyFlags & 0x8000402L) != 0) {
                        if (hudData != null) {
                            // read hudData.roadNumberCurrent
                            hudDataRoadNumberCurrent = hudData.getRoadNumberCurrent();
                        }
                }
        }
        // Covers the mode-info bits 0x40000 to 0x400000, mapMode 0x800000, the full-refresh bit,
        // and both 0x4 and 0x8, because the switcher item also depends on countryData.
        if ((dirtyFlags & 0x8fc000cL) != 0) {

                // The info type is read whenever the switcher item may change: when infoType or
                // mapMode changes, when either model is replaced, or on a full refresh.
                if ((dirtyFlags & 0x888000cL) != 0) {
                        if (hudModeInfo != null) {
                            // read hudModeInfo.infoType
                            hudModeInfoInfoType = hudModeInfo.getInfoType();
                        }
                        // Records the Poi result in bit 0x800000000 (Poi) or 0x400000000 (not
                        // Poi). Only the not-Poi bit lets the RouteOverview check below run.
                        infoTypePoi = hudModeInfoInfoType == HudInfoType.Poi;
                        // branch flags for the conditional expressions below
                        if (infoTypePoi) {
                                dirtyFlags |= 0x800000000L;
                        }
                        else {
                                dirtyFlags |= 0x400000000L;
                        }
                }
                // Read under its own bit 0x400000 together with the whole-object bit and full
                // refresh.
                if ((dirtyFlags & 0x8400004L) != 0) {
                        if (hudModeInfo != null) {
                            // read hudModeInfo.zoomLevelViewVisibility
                            zoomLevelViewVisibility = hudModeInfo.getZoomLevelViewVisibility();
                        }
                }
                // A null model leaves the tag null, and that null is still passed to the left
                // panel.
                if ((dirtyFlags & 0x8100004L) != 0) {
                        if (hudModeInfo != null) {
                            // read hudModeInfo.leftBarTag
                            leftBarTag = hudModeInfo.getLeftBarTag();
                        }
                }
                // Later used directly as the child index of the bottom button switcher.
                if ((dirtyFlags & 0x8200004L) != 0) {
                        if (hudModeInfo != null) {
                            // read hudModeInfo.caseBottomRegion
                            caseBottomRegion = hudModeInfo.getCaseBottomRegion();
                        }
                }
                // The mode is needed both for the two visibilities (mode bit 0x40000) and for
                // topInfoDisplayed, which also changes with infoType (0x80000).
                if ((dirtyFlags & 0x80c0004L) != 0) {
                        HudMode hudModeInfoMode = null;
                        if (hudModeInfo != null) {
                            // read hudModeInfo.mode
                            hudModeInfoMode = hudModeInfo.getMode();
                        }
                        // The visibilities depend only on the mode, so they use the narrower mask
                        // 0x8040004. NAVIGATION shows the next-road view and hides the snap-to-GPS
                        // button, BROWSE does the reverse, and any other mode or null hides both.
                        if ((dirtyFlags & 0x8040004L) != 0) {
                            boolean modeNavigation = hudModeInfoMode == HudMode.NAVIGATION;
                            boolean modeBrowse = hudModeInfoMode == HudMode.BROWSE;
                            if (modeNavigation) {
                                    dirtyFlags |= 0x2000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000000000L;
                            }
                            if (modeBrowse) {
                                    dirtyFlags |= 0x200000000L;
                            }
                            else {
                                    dirtyFlags |= 0x100000000L;
                            }
                            snappedToGpsButtonVisibility = modeBrowse ? View.VISIBLE : View.GONE;
                            regularTopNextRoadVisibility = modeNavigation ? View.VISIBLE : View.GONE;
                        }
                        // A null mode counts as not BROWSE. Bit 0x20000000 (not browse) or
                        // 0x10000000 (browse) is recorded, and the browse bit lets the
                        // RouteOverview check run.
                        modeNotBrowse = hudModeInfoMode != HudMode.BROWSE;
                        if (modeNotBrowse) {
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                        }
                }
        }
        // Country reads; each inner mask pairs 0x8000008 with one country property bit.
        if ((dirtyFlags & 0xf000008L) != 0) {

                if ((dirtyFlags & 0xa000008L) != 0) {
                        if (countryData != null) {
                            // read countryData.globalCountryLoadingState
                            countryDataGlobalCountryLoadingState = countryData.getGlobalCountryLoadingState();
                        }
                }
                if ((dirtyFlags & 0xc000008L) != 0) {
                        if (countryData != null) {
                            // read countryData.globalCountryErrorMessage
                            countryDataGlobalCountryErrorMessage = countryData.getGlobalCountryErrorMessage();
                        }
                }
                if ((dirtyFlags & 0x9000008L) != 0) {
                        if (countryData != null) {
                            // read countryData.globalCountryAndStateIso3Code
                            countryDataGlobalCountryAndStateIso3Code = countryData.getGlobalCountryAndStateIso3Code();
                        }
                }
        }

        boolean infoTypeRouteOverview = false;
        // Runs when the info type is not Poi (0x400000000) or the mode is BROWSE (0x10000000), the
        // two places where the result is used. It re-reads infoType from the model when one
        // exists; otherwise it compares the local value, which is null there and so gives false.
        if ((dirtyFlags & 0x410000000L) != 0) {
                // read (hudModeInfo.infoType) == (HudInfoType.RouteOverview)
                infoTypeRouteOverview = (hudModeInfo != null ? hudModeInfo.getInfoType() : hudModeInfoInfoType)
                        == HudInfoType.RouteOverview;
        }

        boolean topInfoDisplayed = false;
        if ((dirtyFlags & 0x80c0004L) != 0) {
                // True only in BROWSE mode with an info type other than RouteOverview. BROWSE with
                // Poi gives !(false || false) = true, BROWSE with RouteOverview gives false, and
                // NAVIGATION gives false.
                topInfoDisplayed = !(modeNotBrowse || infoTypeRouteOverview);
        }

        boolean infoTypePoiOrRouteOverview = false;
        if ((dirtyFlags & 0x888000cL) != 0) {
                // Recorded in bit 0x8000000000 (Poi or overview) or 0x4000000000 (neither); only
                // the second bit triggers the map-mode read.
                infoTypePoiOrRouteOverview = infoTypePoi || infoTypeRouteOverview;
                if (infoTypePoiOrRouteOverview) {
                        dirtyFlags |= 0x8000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L;
                }
        }

        // item shown by the HUD switcher when neither a POI nor the route overview is displayed
        int mapModeDisplayedItem = 0;
        if ((dirtyFlags & 0x4000000000L) != 0) {
                // read countryData.mapMode
                mapModeDisplayedItem = (countryData != null ? countryData.getMapMode() : 0) != 0 ? 0 : 1;
                if (mapModeDisplayedItem != 0) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
        }

        // Same mask as the info-type read, so the switcher is updated exactly when its inputs were
        // recomputed.
        boolean switcherChanged = (dirtyFlags & 0x888000cL) != 0;
        // Poi or RouteOverview selects item 2; otherwise the map-mode item is used. For example,
        // Poi gives 2, another type with map mode 3 gives 0, and another type with map mode 0
        // gives 1. When switcherChanged is false the 0 here is never applied.
        int switcherDisplayedItem = switcherChanged ? (infoTypePoiOrRouteOverview ? 2 : mapModeDisplayedItem) : 0;

        // batch finished
        if ((dirtyFlags & 0x8000202L) != 0) {
            // Each view call below uses the same mask as the read that produced its value, so a
            // view is touched only when its property, its model object or the full refresh is
            // dirty.
            this.addressInfo.setRouteCurrentStreet(hudDataCurrentAddress);
        }
        if ((dirtyFlags & 0x8000402L) != 0) {
            this.addressInfo.setRouteNumber(hudDataRoadNumberCurrent);
        }
        if ((dirtyFlags & 0x8000802L) != 0) {
            this.addressInfo.setRouteNumberScheme(hudDataRouteNumberSchemeCurrentRoad);
        }
        if ((dirtyFlags & 0x8010002L) != 0) {
            this.compassButton.setArrowRotation(hudDataMapRotation);
        }
        if ((dirtyFlags & 0x9000008L) != 0) {
            this.countryInfoPanel.setCountryAndStateIso3Code(countryDataGlobalCountryAndStateIso3Code);
        }
        if ((dirtyFlags & 0xa000008L) != 0) {
            this.countryInfoPanel.setCountryLoadingState(countryDataGlobalCountryLoadingState);
        }
        if ((dirtyFlags & 0xc000008L) != 0) {
            this.countryInfoPanel.setErrorMessage(countryDataGlobalCountryErrorMessage);
        }
        if ((dirtyFlags & 0x8100004L) != 0) {
            // Picks the left panel's adapter by the tag from the mode info; the tag is null when
            // that model is null.
            this.leftPanel.setAdapterFromPoolByTag(leftBarTag);
        }
        if ((dirtyFlags & 0x80c0004L) != 0) {
            // Uses the flag derived from the mode and the info type, not a model property
            // directly.
            this.mboundView2.setDisplayed(topInfoDisplayed);
        }
        if ((dirtyFlags & 0x8000082L) != 0) {
            this.mboundView2.setDistance(hudDataStrGpsAndMapCenterDistance);
        }
        if ((dirtyFlags & 0x8000102L) != 0) {
            this.mboundView2.setLocation(hudDataStrMapCenterCoord);
        }
        if (switcherChanged) {
            // Item 0, 1 or 2 as worked out above.
            this.mboundView4.setDisplayedItem(switcherDisplayedItem);
        }
        if ((dirtyFlags & 0x8000012L) != 0) {
            // The next-address string itself is what drives this call.
            this.regularTopNextRoad.setAddressVisibility(hudDataNextAddress);
        }
        if ((dirtyFlags & 0x8000022L) != 0) {
            this.regularTopNextRoad.setRouteNumber(hudDataRoadNumber);
        }
        if ((dirtyFlags & 0x8000042L) != 0) {
            this.regularTopNextRoad.setRouteNumberScheme(hudDataRouteNumberSchemeNextRoad);
        }
        // One mode-bit mask updates both views together, because both visibilities come from the
        // same mode value.
        if ((dirtyFlags & 0x8040004L) != 0) {
            this.regularTopNextRoad.setViewVisibility(regularTopNextRoadVisibility);
            this.snappedToGpsButton.setVisibility(snappedToGpsButtonVisibility);
        }
        if ((dirtyFlags & 0x8001002L) != 0) {
            this.speedLimitButton.setCountryLabel(hudDataCountryIso3Code);
        }
        if ((dirtyFlags & 0x8002002L) != 0) {
            this.speedLimitButton.setSpeedLimit(hudDataSpeedLimitValueWithUnits);
        }
        if ((dirtyFlags & 0x8004002L) != 0) {
            this.speedLimitButton.setShouldShow(hudDataShowSpeedLimit);
        }
        if ((dirtyFlags & 0x8008002L) != 0) {
            this.speedometerButton.setSpeed(hudDataSpeed);
        }
        if ((dirtyFlags & 0x8200004L) != 0) {
            // caseBottomRegion is passed as a child index; a null model gives 0.
            this.switchProxyBottomButtons.setDisplayedItem(caseBottomRegion);
        }
        if ((dirtyFlags & 0x8020002L) != 0) {
            this.zoomLevel.setZoomLevel(hudDataZoom);
        }
        if ((dirtyFlags & 0x8400004L) != 0) {
            // Passed straight to setVisibility, so the model is expected to supply View visibility
            // constants; a null model gives 0, which is View.VISIBLE.
            this.zoomLevel.setVisibility(zoomLevelViewVisibility);
        }
    }
}
