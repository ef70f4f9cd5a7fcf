/*
 * Pushes four observable data objects (slide-up panel state, HUD data, HUD mode info and country
 * data) into the views of a HUD layout. Each setter registers its object for change callbacks and
 * marks one bit in the shared 64-bit mDirtyFlags. onFieldChange then turns later property-change
 * callbacks into per-property bits, which the flag mapping at the end lists. executeBindings takes
 * and clears that mask under the instance lock, rereads only the properties whose own bit,
 * parent-object bit or invalidate-all bit 38 is set, derives visibility and offset values, writes
 * them to the views, and then refreshes any inflated tutorial stub layouts. Every change to
 * mDirtyFlags happens inside synchronized(this).
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class FragmentDefaultHudBindingLandImpl extends FragmentDefaultHudBinding {

    /**
     * No layouts are included into this one, so mapBindings gets null as its include table.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 15 to 38 are found by id, while
     * slots 0 to 14 are found through view tags that the constructor clears afterwards.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The highest slot here is 38, which is why the public constructor asks mapBindings for 39
        // slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.share_my_ride_panel, 15);
        sViewsWithIds.put(R.id.regular_top_navigation_bar, 16);
        sViewsWithIds.put(R.id.buttons_layout, 17);
        sViewsWithIds.put(R.id.left_buttons_container, 18);
        sViewsWithIds.put(R.id.map_report_button, 19);
        sViewsWithIds.put(R.id.mode_change, 20);
        sViewsWithIds.put(R.id.share_my_ride_button, 21);
        sViewsWithIds.put(R.id.zoom_buttons, 22);
        sViewsWithIds.put(R.id.slide_up_tutorial_container, 23);
        sViewsWithIds.put(R.id.stub_tutorial_slide_up, 24);
        sViewsWithIds.put(R.id.stub_tutorial_slide_across, 25);
        sViewsWithIds.put(R.id.slide_up_container, 26);
        sViewsWithIds.put(R.id.toolbar, 27);
        sViewsWithIds.put(R.id.toolbar_arrow, 28);
        sViewsWithIds.put(R.id.toolbar_text, 29);
        sViewsWithIds.put(R.id.toolbar_action_container, 30);
        sViewsWithIds.put(R.id.toolbar_action_search, 31);
        sViewsWithIds.put(R.id.slide_up, 32);
        sViewsWithIds.put(R.id.bottom_container, 33);
        sViewsWithIds.put(R.id.tutorial_container, 34);
        sViewsWithIds.put(R.id.stub_tutorial_hud, 35);
        sViewsWithIds.put(R.id.stub_tutorial_menu, 36);
        sViewsWithIds.put(R.id.stub_tutorial_control, 37);
        sViewsWithIds.put(R.id.stub_tutorial_speedo, 38);
    }

    // views
    @NonNull
    private final com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl mboundView10;

    /**
     * Starts with all 64 bits set (-1L), so any check made before the first invalidateAll sees
     * pending work. The constructor's invalidateAll then replaces the value with bit 38 alone.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view tree and fills an array of 39 slots, one per view index 0 to
     * 38, using the view tags and the id table above. The array is handed to the private
     * constructor, which casts each slot to its view type.
     */
    public FragmentDefaultHudBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    /**
     * Every entry is cast directly, so the type expected at each index must match what the layout
     * holds there, or construction fails with ClassCastException.
     */
    private FragmentDefaultHudBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable variables, matching registration slots 0 to 3 used by the
        // setters and by onFieldChange. Stub slots are wrapped in ViewStubProxy so those stubs can
        // be inflated later rather than now.
        super(bindingComponent, root, 4
                , (android.widget.FrameLayout) bindings[4]
                , (com.valsaren.android.regular.hud.bottom_bar.BottomBar) bindings[13]
                , (com.rentanex.android.navmiiviews.views.containers.PriorityViewBottomContainer) bindings[33]
                , (android.widget.FrameLayout) bindings[17]
                , (com.valsaren.android.regular.hud.buttons.CompassHudButton) bindings[11]
                , (android.widget.RelativeLayout) bindings[1]
                , (com.valsaren.android.regular.hud.HudSearchBarView) bindings[3]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.FrameLayout) bindings[0]
                , (com.valsaren.android.regular.hud.buttons.SimpleHudButton) bindings[19]
                , (com.valsaren.android.regular.hud.buttons.SimpleHudButton) bindings[20]
                , (com.valsaren.android.regular.hud.navigation_info.motorway.MotorwayTopNavigationBarView) bindings[5]
                , (com.valsaren.android.regular.hud.buttons.MultiHudButton) bindings[6]
                , (com.valsaren.android.regular.hud.navigation_info.regular.RegularTopNavigationBarView) bindings[16]
                , (com.valsaren.android.regular.hud.buttons.SimpleHudButton) bindings[21]
                , (com.valsaren.android.regular.share_my_ride.ShareMyRidePanel) bindings[15]
                , (com.valsaren.components.slideup.SlideUp) bindings[32]
                , (android.widget.LinearLayout) bindings[26]
                , (android.widget.FrameLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[8]
                , (com.valsaren.android.regular.hud.buttons.Speedometer) bindings[9]
                , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[37])
                , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[35])
                , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[36])
                , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[25])
                , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[24])
                , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[38])
                , (com.valsaren.android.base.hud.HudSwitcher) bindings[7]
                , (com.valsaren.android.base.hud.HudSwitcher) bindings[2]
                , (android.widget.FrameLayout) bindings[27]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.ImageButton) bindings[31]
                , (android.widget.ImageButton) bindings[28]
                , (android.widget.TextView) bindings[29]
                , (android.widget.FrameLayout) bindings[34]
                , (com.valsaren.android.regular.hud.poi_info.content_elements.base.What3WordsRedPoiView) bindings[12]
                , (com.valsaren.android.regular.hud.buttons.ZoomHudButtons) bindings[22]
                , (com.valsaren.android.base.hud.ZoomLevelView) bindings[14]
        );
        // Clears the tag on each bound view after mapBindings has used it to locate that view.
        this.adViewContainer.setTag(null);
        this.bottomBar.setTag(null);
        this.compassButton.setTag(null);
        this.elementsLayout.setTag(null);
        this.hudSearchBar.setTag(null);
        this.mainLayout.setTag(null);
        // The speed-limit view in slot 10 has no field in the base binding, so this class keeps it
        // in mboundView10 and writes its country label, show flag and limit text itself in
        // executeBindings.
        this.mboundView10 = (com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl) bindings[10];
        this.mboundView10.setTag(null);
        this.motorwayTopBar.setTag(null);
        this.multiButton.setTag(null);
        this.speedButtons.setTag(null);
        this.speedometerButton.setTag(null);
        // Links each tutorial stub proxy to this binding. Once a stub is inflated, its proxy
        // exposes a binding, and executeBindings runs that binding at the end of every pass.
        this.stubTutorialControl.setContainingBinding(this);
        this.stubTutorialHud.setContainingBinding(this);
        this.stubTutorialMenu.setContainingBinding(this);
        this.stubTutorialSlideAcross.setContainingBinding(this);
        this.stubTutorialSlideUp.setContainingBinding(this);
        this.stubTutorialSpeedo.setContainingBinding(this);
        this.switchProxyBottomButtons.setTag(null);
        this.switchProxyTopBar.setTag(null);
        this.what3words.setTag(null);
        this.zoomLevel.setTag(null);
        setRootTag(root);
        // Must come after every field assignment above: it sets bit 38 and requests a rebind, and
        // that pass reads every bound view field.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so bits already pending are dropped. This loses nothing, because
     * bit 38 is part of every mask in executeBindings and the next pass rereads every property and
     * rewrites every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x4000000000L;
        }
        requestRebind();
    }

    /**
     * Checks only this binding's own mask; pending work inside an inflated tutorial stub binding
     * is not looked at here. Any set bit counts as pending, including one left by a single
     * property callback.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its numeric id to the matching typed setter; the ids are the same ones
     * each setter passes to notifyPropertyChanged, so 73 reaches setHudData. An unknown id changes
     * nothing and returns false, while a known id given an object of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setSlideUpData((com.valsaren.android.regular.hud.SlideUpData) variable);
        }
        else if (73 == variableId) {
            setHudData((com.valsaren.android.base.hud.controllers.HudData) variable);
        }
        else if (9 == variableId) {
            setHudModeInfo((com.valsaren.android.base.hud.controllers.HudModeInfo) variable);
        }
        else if (76 == variableId) {
            setCountryData((com.valsaren.android.base.map.country.CountryData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves the observer in slot 0 from the previous SlideUpData to this one,
     * so only the current object's changes reach onFieldChange; passing null just drops the old
     * registration. Bit 0 is part of every mask guarding a SlideUpData read, so a new object makes
     * all three of its properties be reread, and null yields 0 for each.
     */
    @Override
    public void setSlideUpData(@Nullable com.valsaren.android.regular.hud.SlideUpData SlideUpData) {
        updateRegistration(0, SlideUpData);
        this.mSlideUpData = SlideUpData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under the same id setVariable uses for SlideUpData; the rebind
        // request then schedules a pass that reads the new object.
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Same steps as setSlideUpData with registration slot 1 and dirty bit 1. Every HudData read in
     * executeBindings tests that bit, as does the top-bar selection.
     */
    @Override
    public void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData HudData) {
        updateRegistration(1, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    /**
     * Registration slot 2 and dirty bit 2 (0x4). This bit gates every HudModeInfo read and also
     * the top-bar selection, which depends on caseTopRegion.
     */
    @Override
    public void setHudModeInfo(@Nullable com.valsaren.android.base.hud.controllers.HudModeInfo HudModeInfo) {
        updateRegistration(2, HudModeInfo);
        this.mHudModeInfo = HudModeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Registration slot 3 and dirty bit 3 (0x8). This bit gates the four CountryData reads that
     * feed the bottom bar.
     */
    @Override
    public void setCountryData(@Nullable com.valsaren.android.base.map.country.CountryData CountryData) {
        updateRegistration(3, CountryData);
        this.mCountryData = CountryData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    /**
     * Called when a registered object reports a change. localFieldId is the registration slot
     * given to updateRegistration, so 0 to 3 select SlideUpData, HudData, HudModeInfo and
     * CountryData; any other slot returns false and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSlideUpData((com.valsaren.android.regular.hud.SlideUpData) object, fieldId);
            case 1 :
                return onChangeHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
            case 2 :
                return onChangeHudModeInfo((com.valsaren.android.base.hud.controllers.HudModeInfo) object, fieldId);
            case 3 :
                return onChangeCountryData((com.valsaren.android.base.map.country.CountryData) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the whole-object notification and sets the same bit as setSlideUpData, so all
     * SlideUpData reads rerun. Each other recognised id sets one property bit from 4 to 6, so only
     * that property's view is rewritten; unrecognised ids return false.
     */
    private boolean onChangeSlideUpData(com.valsaren.android.regular.hud.SlideUpData SlideUpData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps HudData property ids to bits 7 to 25. For example, id 102 sets 0x200, and only the
     * masks containing 0x200 then act: the roadNumber read and motorwayTopBar.setRouteNumber. Id 0
     * sets bit 1 and refreshes every HudData view.
     */
    private boolean onChangeHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 102) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 117) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 114) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 112) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps HudModeInfo ids to bits 26 to 33. Bit 26 (id 63) feeds only the caseTopRegion test,
     * which in turn decides whether hudData.caseTopBar or 0 is shown in the top-bar switcher.
     */
    private boolean onChangeHudModeInfo(com.valsaren.android.base.hud.controllers.HudModeInfo HudModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 109) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == 107) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (fieldId == 125) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps CountryData ids to bits 34 to 37, and each of those bits drives one bottom-bar setter.
     */
    private boolean onChangeCountryData(com.valsaren.android.base.map.country.CountryData CountryData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 108) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one rebind pass. It computes a value only when its mask matches the snapshot, writes
     * each view under the same mask, and finally executes the bindings of any inflated tutorial
     * stubs.
     */
    @Override
    protected void executeBindings() {
        // Copies and clears the mask under the lock, so changes arriving during this pass set
        // fresh bits in mDirtyFlags and cause a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the four variables once into locals, so every view in this pass is fed from the
        // same objects even if a setter replaces a field meanwhile.
        com.valsaren.android.regular.hud.SlideUpData slideUpData = mSlideUpData;
        com.valsaren.android.base.hud.controllers.HudData hudData = mHudData;
        com.valsaren.android.base.hud.controllers.HudModeInfo hudModeInfo = mHudModeInfo;
        com.valsaren.android.base.map.country.CountryData countryData = mCountryData;
        // The defaults stand for a null variable: 0, 0f, false or null. A skipped block leaves its
        // default unused, because the matching view write is guarded by the same mask.
        float slideUpDataAnchoredPercent = 0f;
        float slideUpConvertAnchoredPercentToAlpha = 0f;
        int slideUpDataPanelAnchorHeight = 0;
        int slideUpDataPanelAnchorHeightNegative = 0;
        int slideUpDataPanelHeight = 0;
        int slideUpDataPanelHeightNegative = 0;
        float hudDataZoom = 0f;
        java.lang.String hudDataRoadNumber = null;
        boolean hudDataHasRoute = false;
        int hudDataHasRouteViewVisibleViewGone = 0;
        navmiisdk.ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeNextRoad = null;
        int hudDataBatteryLevel = 0;
        navmiisdk.ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeCurrentRoad = null;
        java.lang.String hudDataGPSandMapCenterDistance = null;
        float hudDataMapRotation = 0f;
        boolean hudDataIsSearch = false;
        java.lang.String[] strSpeedLimit = null;
        boolean hudDataIsCharging = false;
        java.lang.String[] hudDataSpeed = null;
        boolean hudDataShowSpeedLimit = false;
        java.lang.String hudDataCountryIso3Code = null;
        java.lang.String hudDataStrMapCenterCoord = null;
        java.lang.String hudDataCurrentAddress = null;
        java.lang.String hudDataExitNumber = null;
        java.lang.String hudDataRoadNumberCurrent = null;
        int hudDataCaseTopBar = 0;
        int hudModeInfoModeMultiButton = 0;
        int hudModeInfoCaseBottomRegion = 0;
        boolean hudModeInfoCaseBottomRegionInt0 = false;
        boolean hudModeInfoSearchBarVisible = false;
        int hudModeInfoSearchBarVisibleViewVisibleViewGone = 0;
        boolean hudModeInfoSnappedToGps = false;
        boolean hudModeInfoSnappedToGpsNot = false;
        int hudModeInfoZoomLevelViewVisibility = 0;
        boolean hudModeInfoCaseTopRegionInt1Not = false;
        boolean hudModeInfoModeBrowse = false;
        int hudModeInfoModeBrowseViewVisibleViewInvisible = 0;
        boolean hudModeInfoShowSpeedometerAndSpeedLimit = false;
        int speedButtonsVisibility = 0;
        int countryDataGlobalCountryLoadingState = 0;
        int countryDataMapMode = 0;
        int countryDataGlobalCountryErrorMessage = 0;
        java.lang.String countryDataGlobalIso3Code = null;

        // The outer test is the union of the three inner masks (bits 0, 4, 5, 6 and 38), so a pass
        // that touches no SlideUpData skips all three blocks.
        if ((dirtyFlags & 0x4000000071L) != 0) {
            // When anchoredPercent is dirty the alpha is recomputed even if slideUpData is null;
            // in that case convertAnchoredPercentToAlpha receives 0f.
            if ((dirtyFlags & 0x4000000011L) != 0) {
                if (slideUpData != null) {
                    // read slideUpData.anchoredPercent
                    slideUpDataAnchoredPercent = slideUpData.getAnchoredPercent();
                }
                // read SlideUpData.convertAnchoredPercentToAlpha(slideUpData.anchoredPercent)
                slideUpConvertAnchoredPercentToAlpha = com.valsaren.android.regular.hud.SlideUpData.convertAnchoredPercentToAlpha(slideUpDataAnchoredPercent);
            }
            // An anchor height of 120 becomes -120, which later moves the bottom-button switcher
            // up by 120 pixels through setTranslationY.
            if ((dirtyFlags & 0x4000000021L) != 0) {
                if (slideUpData != null) {
                    // read slideUpData.panelAnchorHeight
                    slideUpDataPanelAnchorHeight = slideUpData.getPanelAnchorHeight();
                }
                // read 0 - slideUpData.panelAnchorHeight
                slideUpDataPanelAnchorHeightNegative = 0 - slideUpDataPanelAnchorHeight;
            }
            // The same negation applies to the full panel height: 300 becomes -300, and that
            // offset is applied to the POI view in slot 12.
            if ((dirtyFlags & 0x4000000041L) != 0) {
                if (slideUpData != null) {
                    // read slideUpData.panelHeight
                    slideUpDataPanelHeight = slideUpData.getPanelHeight();
                }
                // read 0 - slideUpData.panelHeight
                slideUpDataPanelHeightNegative = 0 - slideUpDataPanelHeight;
            }
        }
        // Each HudData block tests bit 1, bit 38 and that property's own bit, so a single property
        // callback rereads only one getter. A null hudData leaves the default.
        if ((dirtyFlags & 0x4002000002L) != 0) {
                if (hudData != null) {
                    // read hudData.zoom
                    hudDataZoom = hudData.getZoom();
                }
        }
        if ((dirtyFlags & 0x4000000202L) != 0) {
                if (hudData != null) {
                    // read hudData.roadNumber
                    hudDataRoadNumber = hudData.getRoadNumber();
                }
        }
        // A false hasRoute, including the null-hudData case, gives View.GONE, so the share-my-ride
        // control on the bottom bar is hidden whenever there is no route.
        if ((dirtyFlags & 0x4001000002L) != 0) {
                if (hudData != null) {
                    // read hudData.hasRoute
                    hudDataHasRoute = hudData.getHasRoute();
                }
                // The branch bits set here change only the local copy; they are never stored back
                // into mDirtyFlags.
                if((dirtyFlags & 0x4001000002L) != 0) {
                    if(hudDataHasRoute) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }
                // read hudData.hasRoute ? View.VISIBLE : View.GONE
                hudDataHasRouteViewVisibleViewGone = ((hudDataHasRoute) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x4000000402L) != 0) {
                if (hudData != null) {
                    // read hudData.routeNumberSchemeNextRoad
                    hudDataRouteNumberSchemeNextRoad = hudData.getRouteNumberSchemeNextRoad();
                }
        }
        if ((dirtyFlags & 0x4000040002L) != 0) {
                if (hudData != null) {
                    // read hudData.batteryLevel
                    hudDataBatteryLevel = hudData.getBatteryLevel();
                }
        }
        if ((dirtyFlags & 0x4000800002L) != 0) {
                if (hudData != null) {
                    // read hudData.routeNumberSchemeCurrentRoad
                    hudDataRouteNumberSchemeCurrentRoad = hudData.getRouteNumberSchemeCurrentRoad();
                }
        }
        if ((dirtyFlags & 0x4000080002L) != 0) {
                if (hudData != null) {
                    // read hudData.strGpsAndMapCenterDistance
                    hudDataGPSandMapCenterDistance = hudData.getStrGpsAndMapCenterDistance();
                }
        }
        if ((dirtyFlags & 0x4000008002L) != 0) {
                if (hudData != null) {
                    // read hudData.mapRotation
                    hudDataMapRotation = hudData.getMapRotation();
                }
        }
        if ((dirtyFlags & 0x4000100002L) != 0) {
                if (hudData != null) {
                    // read hudData.isSearch
                    hudDataIsSearch = hudData.getIsSearch();
                }
        }
        // The speed limit comes as a String array and is passed unchanged to
        // mboundView10.setSpeedLimit; a null hudData passes null.
        if ((dirtyFlags & 0x4000004002L) != 0) {
                if (hudData != null) {
                    // read hudData.speedLimitValueWithUnits
                    strSpeedLimit = hudData.getSpeedLimitValueWithUnits();
                }
        }
        if ((dirtyFlags & 0x4000020002L) != 0) {
                if (hudData != null) {
                    // read hudData.isCharging
                    hudDataIsCharging = hudData.getIsCharging();
                }
        }
        if ((dirtyFlags & 0x4000000802L) != 0) {
                if (hudData != null) {
                    // read hudData.speed
                    hudDataSpeed = hudData.getSpeed();
                }
        }
        if ((dirtyFlags & 0x4000002002L) != 0) {
                if (hudData != null) {
                    // read hudData.showSpeedLimit
                    hudDataShowSpeedLimit = hudData.getShowSpeedLimit();
                }
        }
        if ((dirtyFlags & 0x4000001002L) != 0) {
                if (hudData != null) {
                    // read hudData.countryIso3Code
                    hudDataCountryIso3Code = hudData.getCountryIso3Code();
                }
        }
        if ((dirtyFlags & 0x4000200002L) != 0) {
                if (hudData != null) {
                    // read hudData.strMapCenterCoord
                    hudDataStrMapCenterCoord = hudData.getStrMapCenterCoord();
                }
        }
        if ((dirtyFlags & 0x4000010002L) != 0) {
                if (hudData != null) {
                    // read hudData.currentAddress
                    hudDataCurrentAddress = hudData.getCurrentAddress();
                }
        }
        // Exit number, road number and next-road scheme feed motorwayTopBar, while
        // roadNumberCurrent and the current-road scheme go to the bottom bar.
        if ((dirtyFlags & 0x4000000102L) != 0) {
                if (hudData != null) {
                    // read hudData.exitNumber
                    hudDataExitNumber = hudData.getExitNumber();
                }
        }
        if ((dirtyFlags & 0x4000400002L) != 0) {
                if (hudData != null) {
                    // read hudData.roadNumberCurrent
                    hudDataRoadNumberCurrent = hudData.getRoadNumberCurrent();
                }
        }
        // The outer test covers HudModeInfo bits 26 to 33 plus bits 1 and 7, because the
        // top-region block below also decides how hudData.caseTopBar is used.
        if ((dirtyFlags & 0x43fc000086L) != 0) {
            // The multi-button mode is passed to multiButton.setButtonMode as is; a null
            // hudModeInfo gives mode 0.
            if((dirtyFlags & 0x4020000004L) != 0) {
                if(hudModeInfo != null) {
                    // read hudModeInfo.modeMultiButton
                    hudModeInfoModeMultiButton = hudModeInfo.getModeMultiButton();
                }
            }
            // caseBottomRegion is read when either bit 30 or bit 31 is dirty, because it feeds
            // both the bottom switcher and the speed-button rule. A null hudModeInfo reads as
            // region 0.
            if((dirtyFlags & 0x40c0000004L) != 0) {
                if(hudModeInfo != null) {
                    // read hudModeInfo.caseBottomRegion
                    hudModeInfoCaseBottomRegion = hudModeInfo.getCaseBottomRegion();
                }
                // read hudModeInfo.caseBottomRegion == 0
                hudModeInfoCaseBottomRegionInt0 = (hudModeInfoCaseBottomRegion) == (0);
                // Bit 50 is set only for region 0, and it is what later allows
                // showSpeedometerAndSpeedLimit to be read. For region 2, bit 49 is set instead and
                // the speed buttons end up GONE.
                if((dirtyFlags & 0x40c0000004L) != 0) {
                    if(hudModeInfoCaseBottomRegionInt0) {
                            dirtyFlags |= 0x4000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000000L;
                    }
                }
            }
            // searchBarVisible picks VISIBLE or GONE for hudSearchBar; a null hudModeInfo hides
            // the search bar.
            if((dirtyFlags & 0x4008000004L) != 0) {
                if(hudModeInfo != null) {
                    // read hudModeInfo.searchBarVisible
                    hudModeInfoSearchBarVisible = hudModeInfo.getSearchBarVisible();
                }
                if((dirtyFlags & 0x4008000004L) != 0) {
                    if(hudModeInfoSearchBarVisible) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                // read hudModeInfo.searchBarVisible ? View.VISIBLE : View.GONE
                hudModeInfoSearchBarVisibleViewVisibleViewGone = ((hudModeInfoSearchBarVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // Bottom-bar info is enabled only while the map is not snapped to GPS. A null
            // hudModeInfo reads as not snapped, so info is enabled.
            if((dirtyFlags & 0x4100000004L) != 0) {
                if(hudModeInfo != null) {
                    // read hudModeInfo.snappedToGps
                    hudModeInfoSnappedToGps = hudModeInfo.getSnappedToGps();
                }
                // read !hudModeInfo.snappedToGps
                hudModeInfoSnappedToGpsNot = !hudModeInfoSnappedToGps;
            }
            // The value goes to setVisibility unchanged, so HudModeInfo has to supply a View
            // visibility constant. A null object gives 0, which is View.VISIBLE.
            if((dirtyFlags & 0x4200000004L) != 0) {
                if(hudModeInfo != null) {
                    // read hudModeInfo.zoomLevelViewVisibility
                    hudModeInfoZoomLevelViewVisibility = hudModeInfo.getZoomLevelViewVisibility();
                }
            }
            // Runs when caseTopRegion, hudModeInfo, hudData or hudData.caseTopBar changed, since
            // all four affect which top-bar item is shown. A null hudModeInfo counts as region 0,
            // which makes the test true.
            if((dirtyFlags & 0x4004000086L) != 0) {
                // read hudModeInfo.caseTopRegion != 1
                hudModeInfoCaseTopRegionInt1Not = ((hudModeInfo != null) ? (hudModeInfo.getCaseTopRegion()) : (0)) != 1;
                // Of these two branch bits, only bit 41 (region == 1) is read later; it allows
                // hudData.caseTopBar to be fetched.
                if((dirtyFlags & 0x4004000086L) != 0) {
                    if(hudModeInfoCaseTopRegionInt1Not) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
            }
            // A null hudModeInfo gives a null mode, which is not BROWSE, so adViewContainer
            // becomes INVISIBLE. Unlike GONE, INVISIBLE keeps the container's layout space.
            if((dirtyFlags & 0x4010000004L) != 0) {
                // read hudModeInfo.mode == HudMode.BROWSE
                hudModeInfoModeBrowse = ((hudModeInfo != null) ? (hudModeInfo.getMode()) : (null)) == (com.valsaren.android.base.hud.controllers.HudMode.BROWSE);
                if((dirtyFlags & 0x4010000004L) != 0) {
                    if(hudModeInfoModeBrowse) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
                // read hudModeInfo.mode == HudMode.BROWSE ? View.VISIBLE : View.INVISIBLE
                hudModeInfoModeBrowseViewVisibleViewInvisible = ((hudModeInfoModeBrowse) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        // The outer test is the union of bits 3, 34 to 37 and 38; each inner block rereads one
        // CountryData getter for the bottom bar.
        if ((dirtyFlags & 0x7c00000008L) != 0) {
            if ((dirtyFlags & 0x4800000008L) != 0) {
                if (countryData != null) {
                    // read countryData.globalCountryLoadingState
                    countryDataGlobalCountryLoadingState = countryData.getGlobalCountryLoadingState();
                }
            }
            if ((dirtyFlags & 0x6000000008L) != 0) {
                if (countryData != null) {
                    // read countryData.mapMode
                    countryDataMapMode = countryData.getMapMode();
                }
            }
            if ((dirtyFlags & 0x5000000008L) != 0) {
                if (countryData != null) {
                    // read countryData.globalCountryErrorMessage
                    countryDataGlobalCountryErrorMessage = countryData.getGlobalCountryErrorMessage();
                }
            }
            if ((dirtyFlags & 0x4400000008L) != 0) {
                if (countryData != null) {
                    // read countryData.globalIso3Code
                    countryDataGlobalIso3Code = countryData.getGlobalIso3Code();
                }
            }
        }
        // Reached only in a pass where the bottom-region block ran and found region 0, because bit
        // 50 exists only in this local copy.
        if((dirtyFlags & 0x4000000000000L) != 0) {
            if (hudModeInfo != null) {
                // read hudModeInfo.showSpeedometerAndSpeedLimit
                hudModeInfoShowSpeedometerAndSpeedLimit = hudModeInfo.getShowSpeedometerAndSpeedLimit();
            }
        }
        // Bit 41 is set only in this pass and only when caseTopRegion is 1, so caseTopBar is
        // fetched just for region 1. With a null hudData it stays 0.
        if((dirtyFlags & 0x20000000000L) != 0) {
            if (hudData != null) {
                // read hudData.caseTopBar
                hudDataCaseTopBar = hudData.getCaseTopBar();
            }
        }
        // Example: region 1 with caseTopBar 2 keeps 2, so the switcher shows item 2, while region
        // 0 or a null hudModeInfo forces item 0. When the top-region block did not run, the zeroed
        // value is never written, since the switcher write uses that same mask.
        if((dirtyFlags & 0x4004000086L) == 0 || hudModeInfoCaseTopRegionInt1Not) {
            // the top bar case only applies when hudModeInfo.caseTopRegion == 1
            hudDataCaseTopBar = 0;
        }
        // Example: region 0 with showSpeedometerAndSpeedLimit true gives View.VISIBLE. Region 0
        // with false, or any nonzero region, gives View.GONE whatever the flag says.
        if((dirtyFlags & 0x40c0000004L) != 0) {
            // read hudModeInfo.caseBottomRegion == 0 ? hudModeInfo.showSpeedometerAndSpeedLimit : false
            hudModeInfoShowSpeedometerAndSpeedLimit = ((hudModeInfoCaseBottomRegionInt0) ? (hudModeInfoShowSpeedometerAndSpeedLimit) : (false));
            if((dirtyFlags & 0x40c0000004L) != 0) {
                if(hudModeInfoShowSpeedometerAndSpeedLimit) {
                        dirtyFlags |= 0x1000000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000000L;
                }
            }
            // read hudModeInfo.caseBottomRegion == 0 ? hudModeInfo.showSpeedometerAndSpeedLimit : false ? View.VISIBLE : View.GONE
            speedButtonsVisibility = ((hudModeInfoShowSpeedometerAndSpeedLimit) ? (View.VISIBLE) : (View.GONE));
        }

        // View writes start here. Each uses the same mask as the read that produced its value, so
        // a view is touched only when one of its inputs or bit 38 is dirty.
        if ((dirtyFlags & 0x4010000004L) != 0) {
            this.adViewContainer.setVisibility(hudModeInfoModeBrowseViewVisibleViewInvisible);
        }
        if ((dirtyFlags & 0x4000010002L) != 0) {
            this.bottomBar.setAddress(hudDataCurrentAddress);
        }
        if ((dirtyFlags & 0x4000020002L) != 0) {
            this.bottomBar.setBatteryCharged(hudDataIsCharging);
        }
        if ((dirtyFlags & 0x4000040002L) != 0) {
            this.bottomBar.setBatteryLevel(hudDataBatteryLevel);
        }
        // CountryData writes need bit 3 plus one property bit. With a null countryData the bottom
        // bar gets a null iso code and 0 for state, error message and map mode.
        if ((dirtyFlags & 0x4400000008L) != 0) {
            this.bottomBar.setCountryIso3Code(countryDataGlobalIso3Code);
        }
        if ((dirtyFlags & 0x4800000008L) != 0) {
            this.bottomBar.setCountryLoadingState(countryDataGlobalCountryLoadingState);
        }
        if ((dirtyFlags & 0x4000080002L) != 0) {
            this.bottomBar.setDistance(hudDataGPSandMapCenterDistance);
        }
        if ((dirtyFlags & 0x5000000008L) != 0) {
            this.bottomBar.setErrorMessage(countryDataGlobalCountryErrorMessage);
        }
        if ((dirtyFlags & 0x4100000004L) != 0) {
            this.bottomBar.setInfoEnabled(hudModeInfoSnappedToGpsNot);
        }
        if ((dirtyFlags & 0x4000100002L) != 0) {
            this.bottomBar.setIsSearch(hudDataIsSearch);
        }
        if ((dirtyFlags & 0x4000200002L) != 0) {
            this.bottomBar.setLocation(hudDataStrMapCenterCoord);
        }
        if ((dirtyFlags & 0x6000000008L) != 0) {
            this.bottomBar.setMapMode(countryDataMapMode);
        }
        if ((dirtyFlags & 0x4000400002L) != 0) {
            this.bottomBar.setRoadNumber(hudDataRoadNumberCurrent);
        }
        if ((dirtyFlags & 0x4000800002L) != 0) {
            this.bottomBar.setRoadNumberScheme(hudDataRouteNumberSchemeCurrentRoad);
        }
        // Receives the VISIBLE or GONE value derived from hasRoute, not the boolean itself.
        if ((dirtyFlags & 0x4001000002L) != 0) {
            this.bottomBar.setShareMyRideVisibility(hudDataHasRouteViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x4000008002L) != 0) {
            this.compassButton.setArrowRotation(hudDataMapRotation);
        }
        // setAlpha and setTranslationY exist on View only from API level 11, so on older builds
        // these views keep their layout values.
        if ((dirtyFlags & 0x4000000011L) != 0) {
                if (getBuildSdkInt() >= 11) {
                    this.elementsLayout.setAlpha(slideUpConvertAnchoredPercentToAlpha);
                }
        }
        if ((dirtyFlags & 0x4008000004L) != 0) {
            this.hudSearchBar.setVisibility(hudModeInfoSearchBarVisibleViewVisibleViewGone);
        }
        // The speed-limit view receives its country label, show flag and limit strings straight
        // from HudData, each guarded by its own property bit.
        if ((dirtyFlags & 0x4000001002L) != 0) {
            this.mboundView10.setCountryLabel(hudDataCountryIso3Code);
        }
        if ((dirtyFlags & 0x4000002002L) != 0) {
            this.mboundView10.setShouldShow(hudDataShowSpeedLimit);
        }
        if ((dirtyFlags & 0x4000004002L) != 0) {
            this.mboundView10.setSpeedLimit(strSpeedLimit);
        }
        if ((dirtyFlags & 0x4000000102L) != 0) {
            this.motorwayTopBar.setExitNumber(hudDataExitNumber);
        }
        if ((dirtyFlags & 0x4000000202L) != 0) {
            this.motorwayTopBar.setRouteNumber(hudDataRoadNumber);
        }
        if ((dirtyFlags & 0x4000000402L) != 0) {
            this.motorwayTopBar.setRouteNumberScheme(hudDataRouteNumberSchemeNextRoad);
        }
        if ((dirtyFlags & 0x4020000004L) != 0) {
            this.multiButton.setButtonMode(hudModeInfoModeMultiButton);
        }
        // Uses the combined mask for bits 30 and 31, so a change to either caseBottomRegion or
        // showSpeedometerAndSpeedLimit recomputes the derived visibility.
        if ((dirtyFlags & 0x40c0000004L) != 0) {
            this.speedButtons.setVisibility(speedButtonsVisibility);
        }
        if ((dirtyFlags & 0x4000000802L) != 0) {
            this.speedometerButton.setSpeed(hudDataSpeed);
        }
        if ((dirtyFlags & 0x4000000021L) != 0) {
                if (getBuildSdkInt() >= 11) {
                    this.switchProxyBottomButtons.setTranslationY(slideUpDataPanelAnchorHeightNegative);
                }
        }
        // The bottom switcher gets the raw caseBottomRegion as its item index. Its mask includes
        // bit 30 but not bit 31, so a change to showSpeedometerAndSpeedLimit alone leaves it
        // untouched.
        if ((dirtyFlags & 0x4040000004L) != 0) {
            this.switchProxyBottomButtons.setDisplayedItem(hudModeInfoCaseBottomRegion);
        }
        // Receives hudDataCaseTopBar after the region-1 rule above has been applied.
        if ((dirtyFlags & 0x4004000086L) != 0) {
            this.switchProxyTopBar.setDisplayedItem(hudDataCaseTopBar);
        }
        if ((dirtyFlags & 0x4000000041L) != 0) {
                if (getBuildSdkInt() >= 11) {
                    this.what3words.setTranslationY(slideUpDataPanelHeightNegative);
                }
        }
        // Visibility and zoom level of zoomLevel are driven by different objects: the first by
        // HudModeInfo bit 33, the second by HudData bit 25.
        if ((dirtyFlags & 0x4200000004L) != 0) {
            this.zoomLevel.setVisibility(hudModeInfoZoomLevelViewVisibility);
        }
        if ((dirtyFlags & 0x4002000002L) != 0) {
            this.zoomLevel.setZoomLevel(hudDataZoom);
        }

        // Executes the bindings of each tutorial stub that has been inflated and so has a binding.
        // Stubs that are not yet inflated return null and are skipped.
        if (stubTutorialControl.getBinding() != null) {
            executeBindingsOn(stubTutorialControl.getBinding());
        }
        if (stubTutorialHud.getBinding() != null) {
            executeBindingsOn(stubTutorialHud.getBinding());
        }
        if (stubTutorialMenu.getBinding() != null) {
            executeBindingsOn(stubTutorialMenu.getBinding());
        }
        if (stubTutorialSlideAcross.getBinding() != null) {
            executeBindingsOn(stubTutorialSlideAcross.getBinding());
        }
        if (stubTutorialSlideUp.getBinding() != null) {
            executeBindingsOn(stubTutorialSlideUp.getBinding());
        }
        if (stubTutorialSpeedo.getBinding() != null) {
            executeBindingsOn(stubTutorialSpeedo.getBinding());
        }
    }
    /* flag mapping
        flag 0 (0x1L): slideUpData
        flag 1 (0x2L): hudData
        flag 2 (0x4L): hudModeInfo
        flag 3 (0x8L): countryData
        flag 4 (0x10L): slideUpData.anchoredPercent
        flag 5 (0x20L): slideUpData.panelAnchorHeight
        flag 6 (0x40L): slideUpData.panelHeight
        flag 7 (0x80L): hudData.caseTopBar
        flag 8 (0x100L): hudData.exitNumber
        flag 9 (0x200L): hudData.roadNumber
        flag 10 (0x400L): hudData.routeNumberSchemeNextRoad
        flag 11 (0x800L): hudData.speed
        flag 12 (0x1000L): hudData.countryIso3Code
        flag 13 (0x2000L): hudData.showSpeedLimit
        flag 14 (0x4000L): hudData.speedLimitValueWithUnits
        flag 15 (0x8000L): hudData.mapRotation
        flag 16 (0x10000L): hudData.currentAddress
        flag 17 (0x20000L): hudData.isCharging
        flag 18 (0x40000L): hudData.batteryLevel
        flag 19 (0x80000L): hudData.strGpsAndMapCenterDistance
        flag 20 (0x100000L): hudData.isSearch
        flag 21 (0x200000L): hudData.strMapCenterCoord
        flag 22 (0x400000L): hudData.roadNumberCurrent
        flag 23 (0x800000L): hudData.routeNumberSchemeCurrentRoad
        flag 24 (0x1000000L): hudData.hasRoute
        flag 25 (0x2000000L): hudData.zoom
        flag 26 (0x4000000L): hudModeInfo.caseTopRegion
        flag 27 (0x8000000L): hudModeInfo.searchBarVisible
        flag 28 (0x10000000L): hudModeInfo.mode
        flag 29 (0x20000000L): hudModeInfo.modeMultiButton
        flag 30 (0x40000000L): hudModeInfo.caseBottomRegion
        flag 31 (0x80000000L): hudModeInfo.showSpeedometerAndSpeedLimit
        flag 32 (0x100000000L): hudModeInfo.snappedToGps
        flag 33 (0x200000000L): hudModeInfo.zoomLevelViewVisibility
        flag 34 (0x400000000L): countryData.globalIso3Code
        flag 35 (0x800000000L): countryData.globalCountryLoadingState
        flag 36 (0x1000000000L): countryData.globalCountryErrorMessage
        flag 37 (0x2000000000L): countryData.mapMode
        flag 38 (0x4000000000L): invalidateAll
        flag 39 (0x8000000000L): hudModeInfo.mode != HudMode.BROWSE
        flag 40 (0x10000000000L): hudModeInfo.mode == HudMode.BROWSE
        flag 41 (0x20000000000L): hudModeInfo.caseTopRegion == 1
        flag 42 (0x40000000000L): hudModeInfo.caseTopRegion != 1
        flag 43 (0x80000000000L): !hudModeInfo.searchBarVisible
        flag 44 (0x100000000000L): hudModeInfo.searchBarVisible
        flag 45 (0x200000000000L): !hudData.hasRoute
        flag 46 (0x400000000000L): hudData.hasRoute
        flag 47 (0x800000000000L): speed buttons hidden
        flag 48 (0x1000000000000L): speed buttons shown
        flag 49 (0x2000000000000L): hudModeInfo.caseBottomRegion != 0
        flag 50 (0x4000000000000L): hudModeInfo.caseBottomRegion == 0
    flag mapping end*/
}
