/*
 * Binds four observable models (SlideUpData, HudData, HudModeInfo, CountryData) to the views of
 * the HUD fragment layout, using one 64-bit dirty mask that records which model or which property
 * changed. Setters and onFieldChange only set bits and schedule a rebind. executeBindings later
 * snapshots and clears the mask, reads only the properties whose bits are set, derives
 * visibilities, offsets and switcher items, and pushes them into the views. The mask is read and
 * written under synchronized(this), so a change that arrives while a pass is running lands in the
 * next pass. Views are resolved once in the constructor, and six view stubs are chained so their
 * inflated bindings run in the same pass.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudMode;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.regular.hud.SlideUpData;

import navmiisdk.ValsarenControl;

public class FragmentDefaultHudBindingImpl extends FragmentDefaultHudBinding  {

    /**
     * Null because the layout has no included bound layouts, so mapBindings has no child bindings
     * to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Pairs layout view ids with slots 15–38 of the bindings array; views outside this table
     * (slots 0–14) are found by mapBindings through their binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Built once in the static initializer and shared by every instance; the slot numbers must
        // match the indices the private constructor casts, or a view lands in the wrong field.
        sViewsWithIds = new SparseIntArray();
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
    /**
     * The SpeedLimitControl from slot 9 is not passed to the superclass constructor, so this class
     * keeps its own reference to push country label, speed limit and visibility into it.
     */
    @NonNull
    private final SpeedLimitControl mboundView9;

    /**
     * mapBindings walks the root view and fills an array of 39 slots, indices 0 to 38, which the
     * private constructor then unpacks.
     */
    public FragmentDefaultHudBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the view type the layout declares, so a layout that no longer matches
     * fails here with ClassCastException. Stub slots are wrapped in ViewStubProxy. The count 4
     * matches the four observable slots, 0 to 3, that the setters register through
     * updateRegistration.
     */
    private FragmentDefaultHudBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[3]
            , (com.valsaren.android.regular.hud.bottom_bar.BottomBar) bindings[12]
            , (com.rentanex.android.navmiiviews.views.containers.PriorityViewBottomContainer) bindings[33]
            , (android.widget.FrameLayout) bindings[17]
            , (com.valsaren.android.regular.hud.buttons.CompassHudButton) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.valsaren.android.regular.hud.HudSearchBarView) bindings[4]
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
            , (com.valsaren.android.regular.hud.buttons.Speedometer) bindings[10]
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
            , (com.valsaren.android.regular.hud.poi_info.content_elements.base.What3WordsRedPoiView) bindings[13]
            , (com.valsaren.android.regular.hud.buttons.ZoomHudButtons) bindings[22]
            , (com.valsaren.android.base.hud.ZoomLevelView) bindings[14]
            );
        // mapBindings found these views by their binding tags; clearing the tags once the
        // references are held leaves each view's tag free.
        this.adViewContainer.setTag(null);
        this.bottomBar.setTag(null);
        this.compassButton.setTag(null);
        this.elementsLayout.setTag(null);
        this.hudSearchBar.setTag(null);
        this.mainLayout.setTag(null);
        // Assigned from slot 9 here because, unlike the other views, it has no superclass field.
        this.mboundView9 = (SpeedLimitControl) bindings[9];
        this.mboundView9.setTag(null);
        this.motorwayTopBar.setTag(null);
        this.multiButton.setTag(null);
        this.speedButtons.setTag(null);
        this.speedometerButton.setTag(null);
        // Links each stub proxy to this binding so a binding created when the stub inflates is
        // tied to this one and can be driven from executeBindings.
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
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first scheduled pass finds all
        // views in place. It also overwrites the all-ones initial value of mDirtyFlags with bit 36
        // alone.
        invalidateAll();
    }

    /**
     * Assigns bit 36 rather than OR-ing it, which drops any pending property bits; nothing is lost
     * because each view update block in executeBindings tests a mask that contains bit 36. For
     * example, after this call the mask 0x1000000202 matches, so motorwayTopBar.setRouteNumber
     * runs even though hudData.roadNumber did not change.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000000000L;
        }
        requestRebind();
    }

    /**
     * Reports only this binding's own mask. Any set bit, including a single property bit, counts
     * as pending. The read is taken under the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter, for example 73 to setHudData. An unknown id
     * returns false and changes nothing. An object of the wrong type throws ClassCastException at
     * the cast, before the setter runs. A null passes the cast and clears that variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setSlideUpData((SlideUpData) variable);
        }
        else if (73 == variableId) {
            setHudData((HudData) variable);
        }
        else if (9 == variableId) {
            setHudModeInfo((HudModeInfo) variable);
        }
        else if (76 == variableId) {
            setCountryData((CountryData) variable);
        }
        else {
            // The id belongs to no variable of this layout, so the caller learns it was not
            // applied.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Follows the same order as the other three setters. First it registers on the new object in
     * slot 0, moving the listener off any previous object; a null removes it. Then it stores the
     * reference, sets the whole-object bit and notifies listeners of this binding. Last it
     * schedules a rebind, which does not run the bindings at once.
     */
    @Override
    public void setSlideUpData(@Nullable SlideUpData SlideUpData) {
        updateRegistration(0, SlideUpData);
        this.mSlideUpData = SlideUpData;
        synchronized(this) {
            // Bit 0 is part of each slideUpData mask in executeBindings, so anchored percent,
            // anchor height and panel height are all recomputed on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Uses slot 1 and whole-object bit 0x2, which every HudData-driven step in executeBindings
     * tests, including the top-bar step under the hudModeInfo section.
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
     * Uses slot 2 and bit 0x4. HudModeInfo drives visibilities, the multi button mode and both
     * switchers.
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
     * Uses slot 3 and bit 0x8, which covers the four bottom bar values taken from CountryData.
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
     * localFieldId is the registration slot chosen by the setters, 0 to 3, so it says which model
     * fired. Returning true tells the binding base to schedule a rebind, while false ignores the
     * notification. An unknown slot returns false.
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
     * Turns a property id from SlideUpData into a dirty bit. For example, fieldId 83 sets 0x20, so
     * the next pass reads getPanelAnchorHeight and moves switchProxyBottomButtons. fieldId 0 marks
     * the whole object, and an unknown id returns false with no rebind.
     */
    private boolean onChangeSlideUpData(SlideUpData SlideUpData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                return true;
            }
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                return true;
            }
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }
    /**
     * Each of the 18 HudData property ids maps to its own bit in the range 0x80 to 0x800000. For
     * example, fieldId 102 sets 0x200, which matches mask 0x1000000202, reads getRoadNumber and
     * calls motorwayTopBar.setRouteNumber. Bit 0x80 from fieldId 33 lies outside the HudData read
     * mask and is consumed only by the top-bar step.
     */
    private boolean onChangeHudData(HudData HudData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                return true;
            }
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                return true;
            }
        }
        else if (fieldId == 102) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                return true;
            }
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
                return true;
            }
        }
        else if (fieldId == 117) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
                return true;
            }
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                return true;
            }
        }
        else if (fieldId == 114) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                return true;
            }
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                return true;
            }
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
                return true;
            }
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
                return true;
            }
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
                return true;
            }
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
                return true;
            }
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
                return true;
            }
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
                return true;
            }
        }
        // An unrecognised property id does not mark anything, so a change to an unbound HudData
        // property triggers no rebind.
        return false;
    }
    /**
     * Maps HudModeInfo property ids to bits 24–31. For example, fieldId 109 sets 0x2000000, which
     * reaches both hudSearchBar visibility and the priority item of switchProxyTopBar.
     */
    private boolean onChangeHudModeInfo(HudModeInfo HudModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
                return true;
            }
        }
        else if (fieldId == 109) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
                return true;
            }
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
                return true;
            }
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
                return true;
            }
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
                return true;
            }
        }
        else if (fieldId == 107) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
                return true;
            }
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
                return true;
            }
        }
        else if (fieldId == 125) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
                return true;
            }
        }
        return false;
    }
    /**
     * Maps CountryData property ids to bits 32–35. For example, fieldId 36 sets 0x400000000, which
     * matches mask 0x1400000008, so only bottomBar.setErrorMessage is refreshed.
     */
    private boolean onChangeCountryData(CountryData CountryData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                return true;
            }
        }
        else if (fieldId == 108) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
                return true;
            }
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
                return true;
            }
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
                return true;
            }
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Runs in two phases. The first reads and derives values under nested masks, and the second
     * writes views under the same masks. Each write uses the mask its value was computed under, or
     * a narrower one, so a default left by a skipped step is not written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock. A change arriving during the rest of
        // the pass sets bits in mDirtyFlags again and triggers another pass, and the local copy
        // can gain bits 37–48 without touching the shared mask.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each model is read once, so the whole pass works with the same references even if a
        // setter swaps a model meanwhile.
        SlideUpData slideUpData = mSlideUpData;
        HudData hudData = mHudData;
        HudModeInfo hudModeInfo = mHudModeInfo;
        CountryData countryData = mCountryData;
        // These defaults are what the views receive when a model is null. For example, with
        // hudData null the pass calls zoomLevel.setZoomLevel(0.0f) and bottomBar.setAddress(null).
        float anchoredPercentToAlpha = 0.0f;
        int panelAnchorHeightNeg = 0;
        int panelHeightNeg = 0;
        float hudDataZoom = 0.0f;
        String hudDataRoadNumber = null;
        int hudDataShareMyRideVisibility = 0;
        ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeNextRoad = null;
        ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeCurrentRoad = null;
        String hudDataStrGpsAndMapCenterDistance = null;
        float hudDataMapRotation = 0.0f;
        boolean hudDataIsSearch = false;
        String[] hudDataSpeedLimitValueWithUnits = null;
        String[] hudDataSpeed = null;
        boolean hudDataShowSpeedLimit = false;
        String countryIso3Code = null;
        String hudDataStrMapCenterCoord = null;
        String hudDataCurrentAddress = null;
        String hudDataExitNumber = null;
        String hudDataRoadNumberCurrent = null;
        int hudModeInfoModeMultiButton = 0;
        int caseBottomRegion = 0;
        boolean caseBottomRegionIsZero = false;
        boolean searchBarVisible = false;
        int hudSearchBarVisibility = 0;
        boolean infoEnabled = false;
        int zoomLevelViewVisibility = 0;
        boolean caseTopRegionNotOne = false;
        int adViewContainerVisibility = 0;
        int globalCountryLoadingState = 0;
        int mapMode = 0;
        int globalCountryErrorMessage = 0;
        String globalIso3Code = null;
        boolean showSpeedometerAndSpeedLimit = false;
        int caseTopBar = 0;
        int speedButtonsVisibility = 0;

        // The outer mask joins slideUpData's bits 0x1, 0x10, 0x20 and 0x40 with bit 36; each inner
        // mask narrows it to one property plus the whole-object and invalidate bits.
        if ((dirtyFlags & 0x1000000071L) != 0) {
                if ((dirtyFlags & 0x1000000011L) != 0) {
                        float slideUpDataAnchoredPercent = 0.0f;
                        if (slideUpData != null) {
                            slideUpDataAnchoredPercent = slideUpData.getAnchoredPercent();
                        }
                        // With slideUpData null the converter receives 0.0f, so elementsLayout
                        // still gets an alpha derived from zero.
                        anchoredPercentToAlpha = SlideUpData.convertAnchoredPercentToAlpha(slideUpDataAnchoredPercent);
                }
                if ((dirtyFlags & 0x1000000021L) != 0) {
                    int slideUpDataPanelAnchorHeight = 0;
                    if (slideUpData != null) {
                        slideUpDataPanelAnchorHeight = slideUpData.getPanelAnchorHeight();
                    }
                    // Negated because it becomes a translationY, where negative values move a view
                    // up. For example, an anchor height of 240 lifts switchProxyBottomButtons by
                    // 240 pixels.
                    panelAnchorHeightNeg = (0 - slideUpDataPanelAnchorHeight);
                }
                if ((dirtyFlags & 0x1000000041L) != 0) {
                    int slideUpDataPanelHeight = 0;
                    if (slideUpData != null) {
                        slideUpDataPanelHeight = slideUpData.getPanelHeight();
                    }
                    panelHeightNeg = (0 - slideUpDataPanelHeight);
                }
        }
        // Covers hudData's whole-object bit 0x2, property bits 0x100 to 0x800000 and bit 36. Bit
        // 0x80 is deliberately outside this mask.
        if ((dirtyFlags & 0x1000ffff02L) != 0) {
                if ((dirtyFlags & 0x1000800002L) != 0) {
                        if (hudData != null) {
                            hudDataZoom = hudData.getZoom();
                        }
                }
                if ((dirtyFlags & 0x1000000202L) != 0) {
                        if (hudData != null) {
                            hudDataRoadNumber = hudData.getRoadNumber();
                        }
                }
                if ((dirtyFlags & 0x1000400002L) != 0) {
                    boolean hudDataHasRoute = false;
                    if (hudData != null) {
                        hudDataHasRoute = hudData.getHasRoute();
                    }
                    if((dirtyFlags & 0x1000400002L) != 0) {
                        if(hudDataHasRoute) {
                                dirtyFlags |= 0x40000000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000000L;
                        }
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE, so the share-my-ride control in
                    // bottomBar shows only while a route exists. A null hudData counts as no
                    // route.
                    hudDataShareMyRideVisibility = ((hudDataHasRoute) ? (0) : (8));
                }
                if ((dirtyFlags & 0x1000000402L) != 0) {
                        if (hudData != null) {
                            hudDataRouteNumberSchemeNextRoad = hudData.getRouteNumberSchemeNextRoad();
                        }
                }
                if ((dirtyFlags & 0x1000200002L) != 0) {
                        if (hudData != null) {
                            hudDataRouteNumberSchemeCurrentRoad = hudData.getRouteNumberSchemeCurrentRoad();
                        }
                }
                if ((dirtyFlags & 0x1000020002L) != 0) {
                        if (hudData != null) {
                            hudDataStrGpsAndMapCenterDistance = hudData.getStrGpsAndMapCenterDistance();
                        }
                }
                if ((dirtyFlags & 0x1000008002L) != 0) {
                        if (hudData != null) {
                            hudDataMapRotation = hudData.getMapRotation();
                        }
                }
                if ((dirtyFlags & 0x1000040002L) != 0) {
                        if (hudData != null) {
                            hudDataIsSearch = hudData.getIsSearch();
                        }
                }
                if ((dirtyFlags & 0x1000001002L) != 0) {
                        if (hudData != null) {
                            hudDataSpeedLimitValueWithUnits = hudData.getSpeedLimitValueWithUnits();
                        }
                }
                if ((dirtyFlags & 0x1000004002L) != 0) {
                        if (hudData != null) {
                            hudDataSpeed = hudData.getSpeed();
                        }
                }
                if ((dirtyFlags & 0x1000002002L) != 0) {
                        if (hudData != null) {
                            hudDataShowSpeedLimit = hudData.getShowSpeedLimit();
                        }
                }
                if ((dirtyFlags & 0x1000000802L) != 0) {
                        if (hudData != null) {
                            countryIso3Code = hudData.getCountryIso3Code();
                        }
                }
                if ((dirtyFlags & 0x1000080002L) != 0) {
                        if (hudData != null) {
                            hudDataStrMapCenterCoord = hudData.getStrMapCenterCoord();
                        }
                }
                if ((dirtyFlags & 0x1000010002L) != 0) {
                        if (hudData != null) {
                            hudDataCurrentAddress = hudData.getCurrentAddress();
                        }
                }
                if ((dirtyFlags & 0x1000000102L) != 0) {
                        if (hudData != null) {
                            hudDataExitNumber = hudData.getExitNumber();
                        }
                }
                if ((dirtyFlags & 0x1000100002L) != 0) {
                        if (hudData != null) {
                            hudDataRoadNumberCurrent = hudData.getRoadNumberCurrent();
                        }
                }
        }
        // Besides hudModeInfo bits, this mask takes hudData bits 0x2 and 0x80, because the top-bar
        // step inside it also reads hudData.caseTopBar.
        if ((dirtyFlags & 0x10ff000086L) != 0) {
                if ((dirtyFlags & 0x1008000004L) != 0) {
                        if (hudModeInfo != null) {
                            hudModeInfoModeMultiButton = hudModeInfo.getModeMultiButton();
                        }
                }
                // The mask also holds the showSpeedometerAndSpeedLimit bit 0x20000000, so either
                // property re-evaluates speed button visibility. A null hudModeInfo leaves region
                // 0.
                if ((dirtyFlags & 0x1030000004L) != 0) {
                        if (hudModeInfo != null) {
                            caseBottomRegion = hudModeInfo.getCaseBottomRegion();
                        }
                    caseBottomRegionIsZero = (caseBottomRegion) == (0);
                    // When the region is zero, local bit 48 is set, and that bit alone makes the
                    // step below read getShowSpeedometerAndSpeedLimit.
                    if((dirtyFlags & 0x1030000004L) != 0) {
                        if(caseBottomRegionIsZero) {
                                dirtyFlags |= 0x1000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000000000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x1002000004L) != 0) {
                        if (hudModeInfo != null) {
                            searchBarVisible = hudModeInfo.getSearchBarVisible();
                        }
                    if((dirtyFlags & 0x1002000004L) != 0) {
                        if(searchBarVisible) {
                                dirtyFlags |= 0x10000000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000000L;
                        }
                    }
                    // The same boolean also sets the priority item visibility of switchProxyTopBar
                    // in the write phase.
                    hudSearchBarVisibility = ((searchBarVisible) ? (0) : (8));
                }
                if ((dirtyFlags & 0x1040000004L) != 0) {
                    // info is enabled unless the map is snapped to the GPS position
                    infoEnabled = (hudModeInfo != null) ? !hudModeInfo.getSnappedToGps() : true;
                }
                if ((dirtyFlags & 0x1080000004L) != 0) {
                        if (hudModeInfo != null) {
                            zoomLevelViewVisibility = hudModeInfo.getZoomLevelViewVisibility();
                        }
                }
                // With hudModeInfo null the region stays 0, which is not 1. When the region equals
                // 1, local bit 37 is set so the later step reads hudData.getCaseTopBar.
                if ((dirtyFlags & 0x1001000086L) != 0) {
                        int caseTopRegion = 0;
                        if (hudModeInfo != null) {
                            caseTopRegion = hudModeInfo.getCaseTopRegion();
                        }
                    caseTopRegionNotOne = (caseTopRegion) != (1);
                    if((dirtyFlags & 0x1001000086L) != 0) {
                        if(caseTopRegionNotOne) {
                                dirtyFlags |= 0x4000000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x1004000004L) != 0) {
                        HudMode hudModeInfoMode = null;
                        if (hudModeInfo != null) {
                            hudModeInfoMode = hudModeInfo.getMode();
                        }
                    // Enums compare by reference. A null hudModeInfo or a null mode gives false,
                    // so adViewContainer becomes GONE.
                    boolean modeIsBrowse = (hudModeInfoMode) == (HudMode.BROWSE);
                    if((dirtyFlags & 0x1004000004L) != 0) {
                        if(modeIsBrowse) {
                                dirtyFlags |= 0x100000000000L;
                        }
                        else {
                                dirtyFlags |= 0x80000000000L;
                        }
                    }
                    adViewContainerVisibility = ((modeIsBrowse) ? (0) : (8));
                }
        }
        // CountryData values keep their defaults of 0 or null when countryData is null, and those
        // defaults still reach bottomBar.
        if ((dirtyFlags & 0x1f00000008L) != 0) {
                if ((dirtyFlags & 0x1200000008L) != 0) {
                        if (countryData != null) {
                            globalCountryLoadingState = countryData.getGlobalCountryLoadingState();
                        }
                }
                if ((dirtyFlags & 0x1800000008L) != 0) {
                        if (countryData != null) {
                            mapMode = countryData.getMapMode();
                        }
                }
                if ((dirtyFlags & 0x1400000008L) != 0) {
                        if (countryData != null) {
                            globalCountryErrorMessage = countryData.getGlobalCountryErrorMessage();
                        }
                }
                if ((dirtyFlags & 0x1100000008L) != 0) {
                        if (countryData != null) {
                            globalIso3Code = countryData.getGlobalIso3Code();
                        }
                }
        }
        // Bit 48 can only come from the caseBottomRegion step of this pass, so the flag is read
        // only when the bottom region is zero.
        if ((dirtyFlags & 0x1000000000000L) != 0) {
                if (hudModeInfo != null) {
                    showSpeedometerAndSpeedLimit = hudModeInfo.getShowSpeedometerAndSpeedLimit();
                }
        }
        // Bit 37 is set only when caseTopRegion equals 1, so getCaseTopBar is skipped in every
        // other case.
        if ((dirtyFlags & 0x2000000000L) != 0) {
                if (hudData != null) {
                    caseTopBar = hudData.getCaseTopBar();
                }
        }
        // the top bar item from hudData is shown only when caseTopRegion == 1
        if ((dirtyFlags & 0x1001000086L) == 0 || caseTopRegionNotOne) {
            // For example, caseTopRegion 2 with hudData.caseTopBar 3 makes switchProxyTopBar
            // display item 0, while caseTopRegion 1 displays item 3.
            caseTopBar = 0;
        }
        if ((dirtyFlags & 0x1030000004L) != 0) {
            // A non-zero bottom region overrides the model flag. For example, caseBottomRegion 1
            // with showSpeedometerAndSpeedLimit true still yields GONE.
            if (!caseBottomRegionIsZero) {
                showSpeedometerAndSpeedLimit = false;
            }
            if((dirtyFlags & 0x1030000004L) != 0) {
                if(showSpeedometerAndSpeedLimit) {
                        dirtyFlags |= 0x400000000000L;
                }
                else {
                        dirtyFlags |= 0x200000000000L;
                }
            }
            speedButtonsVisibility = ((showSpeedometerAndSpeedLimit) ? (0) : (8));
        }

        // Write phase: each block repeats the mask its value was derived under, so only views
        // whose inputs changed, or all views after invalidateAll, are touched.
        if ((dirtyFlags & 0x1004000004L) != 0) {
            this.adViewContainer.setVisibility(adViewContainerVisibility);
        }
        if ((dirtyFlags & 0x1000010002L) != 0) {
            this.bottomBar.setAddress(hudDataCurrentAddress);
        }
        if ((dirtyFlags & 0x1100000008L) != 0) {
            this.bottomBar.setCountryIso3Code(globalIso3Code);
        }
        if ((dirtyFlags & 0x1200000008L) != 0) {
            this.bottomBar.setCountryLoadingState(globalCountryLoadingState);
        }
        if ((dirtyFlags & 0x1000020002L) != 0) {
            this.bottomBar.setDistance(hudDataStrGpsAndMapCenterDistance);
        }
        if ((dirtyFlags & 0x1400000008L) != 0) {
            this.bottomBar.setErrorMessage(globalCountryErrorMessage);
        }
        // With hudModeInfo null this receives true, per the ternary above.
        if ((dirtyFlags & 0x1040000004L) != 0) {
            this.bottomBar.setInfoEnabled(infoEnabled);
        }
        if ((dirtyFlags & 0x1000040002L) != 0) {
            this.bottomBar.setIsSearch(hudDataIsSearch);
        }
        if ((dirtyFlags & 0x1000080002L) != 0) {
            this.bottomBar.setLocation(hudDataStrMapCenterCoord);
        }
        if ((dirtyFlags & 0x1800000008L) != 0) {
            this.bottomBar.setMapMode(mapMode);
        }
        if ((dirtyFlags & 0x1000100002L) != 0) {
            this.bottomBar.setRoadNumber(hudDataRoadNumberCurrent);
        }
        if ((dirtyFlags & 0x1000200002L) != 0) {
            this.bottomBar.setRoadNumberScheme(hudDataRouteNumberSchemeCurrentRoad);
        }
        if ((dirtyFlags & 0x1000400002L) != 0) {
            this.bottomBar.setShareMyRideVisibility(hudDataShareMyRideVisibility);
        }
        if ((dirtyFlags & 0x1000008002L) != 0) {
            this.compassButton.setArrowRotation(hudDataMapRotation);
        }
        if ((dirtyFlags & 0x1000000011L) != 0) {
             // View.setAlpha and setTranslationY exist from API level 11, so earlier platform
             // levels skip these writes.
             if(getBuildSdkInt() >= 11) {
                this.elementsLayout.setAlpha(anchoredPercentToAlpha);
            }
        }
        if ((dirtyFlags & 0x1002000004L) != 0) {
            this.hudSearchBar.setVisibility(hudSearchBarVisibility);
            // A visible search bar is also flagged to the top switcher as its priority item, under
            // the same mask.
            this.switchProxyTopBar.setPriorityItemVisibility(searchBarVisible);
        }
        if ((dirtyFlags & 0x1000000802L) != 0) {
            // These three setters feed the SpeedLimitControl kept in mboundView9; setShouldShow
            // takes hudData.showSpeedLimit directly, unlike speedButtons, which depends on the
            // bottom region.
            this.mboundView9.setCountryLabel(countryIso3Code);
        }
        if ((dirtyFlags & 0x1000001002L) != 0) {
            this.mboundView9.setSpeedLimit(hudDataSpeedLimitValueWithUnits);
        }
        if ((dirtyFlags & 0x1000002002L) != 0) {
            this.mboundView9.setShouldShow(hudDataShowSpeedLimit);
        }
        if ((dirtyFlags & 0x1000000102L) != 0) {
            this.motorwayTopBar.setExitNumber(hudDataExitNumber);
        }
        if ((dirtyFlags & 0x1000000202L) != 0) {
            this.motorwayTopBar.setRouteNumber(hudDataRoadNumber);
        }
        if ((dirtyFlags & 0x1000000402L) != 0) {
            this.motorwayTopBar.setRouteNumberScheme(hudDataRouteNumberSchemeNextRoad);
        }
        if ((dirtyFlags & 0x1008000004L) != 0) {
            this.multiButton.setButtonMode(hudModeInfoModeMultiButton);
        }
        if ((dirtyFlags & 0x1030000004L) != 0) {
            this.speedButtons.setVisibility(speedButtonsVisibility);
        }
        if ((dirtyFlags & 0x1000004002L) != 0) {
            this.speedometerButton.setSpeed(hudDataSpeed);
        }
        if ((dirtyFlags & 0x1000000021L) != 0) {
            if(getBuildSdkInt() >= 11) {
                // The int offset widens to a float pixel value.
                this.switchProxyBottomButtons.setTranslationY(panelAnchorHeightNeg);
            }
        }
        if ((dirtyFlags & 0x1010000004L) != 0) {
            // The bottom switcher receives the raw region under a narrower mask that leaves out
            // the showSpeedometerAndSpeedLimit bit, so a change to that flag alone does not reset
            // the displayed item.
            this.switchProxyBottomButtons.setDisplayedItem(caseBottomRegion);
        }
        if ((dirtyFlags & 0x1001000086L) != 0) {
            this.switchProxyTopBar.setDisplayedItem(caseTopBar);
        }
        if ((dirtyFlags & 0x1000000000L) != 0) {
            // Runs only when bit 36 is set, meaning on the first pass and after invalidateAll, and
            // never for a single property change.
            this.switchProxyTopBar.setLowPriorityItem(0);
        }
        if ((dirtyFlags & 0x1000000041L) != 0) {
            if(getBuildSdkInt() >= 11) {
                this.what3words.setTranslationY(panelHeightNeg);
            }
        }
        if ((dirtyFlags & 0x1080000004L) != 0) {
            this.zoomLevel.setVisibility(zoomLevelViewVisibility);
        }
        if ((dirtyFlags & 0x1000800002L) != 0) {
            this.zoomLevel.setZoomLevel(hudDataZoom);
        }

        // getBinding stays null until a stub has inflated, so stubs not yet shown are skipped.
        // Inflated ones have their own pending bindings run inside this pass, whatever this mask
        // held.
        if(this.stubTutorialControl.getBinding() != null) {
            executeBindingsOn(this.stubTutorialControl.getBinding());
        }
        if(this.stubTutorialHud.getBinding() != null) {
            executeBindingsOn(this.stubTutorialHud.getBinding());
        }
        if(this.stubTutorialMenu.getBinding() != null) {
            executeBindingsOn(this.stubTutorialMenu.getBinding());
        }
        if(this.stubTutorialSlideAcross.getBinding() != null) {
            executeBindingsOn(this.stubTutorialSlideAcross.getBinding());
        }
        if(this.stubTutorialSlideUp.getBinding() != null) {
            executeBindingsOn(this.stubTutorialSlideUp.getBinding());
        }
        if(this.stubTutorialSpeedo.getBinding() != null) {
            executeBindingsOn(this.stubTutorialSpeedo.getBinding());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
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
        flag 11 (0x800L): hudData.countryIso3Code
        flag 12 (0x1000L): hudData.speedLimitValueWithUnits
        flag 13 (0x2000L): hudData.showSpeedLimit
        flag 14 (0x4000L): hudData.speed
        flag 15 (0x8000L): hudData.mapRotation
        flag 16 (0x10000L): hudData.currentAddress
        flag 17 (0x20000L): hudData.strGpsAndMapCenterDistance
        flag 18 (0x40000L): hudData.isSearch
        flag 19 (0x80000L): hudData.strMapCenterCoord
        flag 20 (0x100000L): hudData.roadNumberCurrent
        flag 21 (0x200000L): hudData.routeNumberSchemeCurrentRoad
        flag 22 (0x400000L): hudData.hasRoute
        flag 23 (0x800000L): hudData.zoom
        flag 24 (0x1000000L): hudModeInfo.caseTopRegion
        flag 25 (0x2000000L): hudModeInfo.searchBarVisible
        flag 26 (0x4000000L): hudModeInfo.mode
        flag 27 (0x8000000L): hudModeInfo.modeMultiButton
        flag 28 (0x10000000L): hudModeInfo.caseBottomRegion
        flag 29 (0x20000000L): hudModeInfo.showSpeedometerAndSpeedLimit
        flag 30 (0x40000000L): hudModeInfo.snappedToGps
        flag 31 (0x80000000L): hudModeInfo.zoomLevelViewVisibility
        flag 32 (0x100000000L): countryData.globalIso3Code
        flag 33 (0x200000000L): countryData.globalCountryLoadingState
        flag 34 (0x400000000L): countryData.globalCountryErrorMessage
        flag 35 (0x800000000L): countryData.mapMode
        flag 36 (0x1000000000L): invalidate all
        flag 37 (0x2000000000L): hudModeInfo.caseTopRegion != 1 is false
        flag 38 (0x4000000000L): hudModeInfo.caseTopRegion != 1 is true
        flag 39 (0x8000000000L): hudModeInfo.searchBarVisible is false
        flag 40 (0x10000000000L): hudModeInfo.searchBarVisible is true
        flag 41 (0x20000000000L): hudData.hasRoute is false
        flag 42 (0x40000000000L): hudData.hasRoute is true
        flag 43 (0x80000000000L): hudModeInfo.mode == HudMode.BROWSE is false
        flag 44 (0x100000000000L): hudModeInfo.mode == HudMode.BROWSE is true
        flag 45 (0x200000000000L): speed buttons hidden
        flag 46 (0x400000000000L): speed buttons shown
        flag 47 (0x800000000000L): hudModeInfo.caseBottomRegion == 0 is false
        flag 48 (0x1000000000000L): hudModeInfo.caseBottomRegion == 0 is true
    flag mapping end*/
}
