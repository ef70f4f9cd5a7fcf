/*
 * Abstract binding for the fragment_default_hud layout. It holds a final, non-null reference to
 * each identified view of that layout, four bindable model slots, and static factories that
 * inflate or bind the layout through DataBindingUtil. A concrete subclass implements the four
 * setters, and those setters are the only code that writes the protected model fields; the getters
 * read those fields back. Callers get an instance only through inflate or bind and then push
 * models with the setters. The view fields are fixed at construction and are never reassigned.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.containers.PriorityViewBottomContainer;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudSwitcher;
import com.valsaren.android.base.hud.ZoomLevelView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.regular.hud.HudSearchBarView;
import com.valsaren.android.regular.hud.SlideUpData;
import com.valsaren.android.regular.hud.bottom_bar.BottomBar;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.MultiHudButton;
import com.valsaren.android.regular.hud.buttons.SimpleHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;
import com.valsaren.android.regular.hud.buttons.ZoomHudButtons;
import com.valsaren.android.regular.hud.navigation_info.motorway.MotorwayTopNavigationBarView;
import com.valsaren.android.regular.hud.navigation_info.regular.RegularTopNavigationBarView;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.What3WordsRedPoiView;
import com.valsaren.android.regular.share_my_ride.ShareMyRidePanel;
import com.valsaren.components.slideup.SlideUp;

/**
 * Each view is exposed as a public final field, so callers reach child views directly instead of
 * looking them up by id on every access.
 */
public abstract class FragmentDefaultHudBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adViewContainer;
    @NonNull
    public final BottomBar bottomBar;
    @NonNull
    public final PriorityViewBottomContainer bottomContainer;
    @NonNull
    public final FrameLayout buttonsLayout;
    @NonNull
    public final CompassHudButton compassButton;
    @NonNull
    public final RelativeLayout elementsLayout;
    @NonNull
    public final HudSearchBarView hudSearchBar;
    @NonNull
    public final LinearLayout leftButtonsContainer;
    @NonNull
    public final FrameLayout mainLayout;
    @NonNull
    public final SimpleHudButton mapReportButton;
    @NonNull
    public final SimpleHudButton modeChange;
    @NonNull
    public final MotorwayTopNavigationBarView motorwayTopBar;
    @NonNull
    public final MultiHudButton multiButton;
    @NonNull
    public final RegularTopNavigationBarView regularTopNavigationBar;
    @NonNull
    public final SimpleHudButton shareMyRideButton;
    @NonNull
    public final ShareMyRidePanel shareMyRidePanel;
    @NonNull
    public final SlideUp slideUp;
    @NonNull
    public final LinearLayout slideUpContainer;
    @NonNull
    public final FrameLayout slideUpTutorialContainer;
    @NonNull
    public final LinearLayout speedButtons;
    @NonNull
    public final Speedometer speedometerButton;
    /**
     * The six tutorial entries are ViewStubProxy wrappers rather than views. A stub's layout is
     * inflated only on demand, and the proxy gives access to the stub before and after that
     * inflation.
     */
    @NonNull
    public final ViewStubProxy stubTutorialControl;
    @NonNull
    public final ViewStubProxy stubTutorialHud;
    @NonNull
    public final ViewStubProxy stubTutorialMenu;
    @NonNull
    public final ViewStubProxy stubTutorialSlideAcross;
    @NonNull
    public final ViewStubProxy stubTutorialSlideUp;
    @NonNull
    public final ViewStubProxy stubTutorialSpeedo;
    @NonNull
    public final HudSwitcher switchProxyBottomButtons;
    @NonNull
    public final HudSwitcher switchProxyTopBar;
    @NonNull
    public final FrameLayout toolbar;
    @NonNull
    public final LinearLayout toolbarActionContainer;
    @NonNull
    public final ImageButton toolbarActionSearch;
    @NonNull
    public final ImageButton toolbarArrow;
    @NonNull
    public final TextView toolbarText;
    @NonNull
    public final FrameLayout tutorialContainer;
    @NonNull
    public final What3WordsRedPoiView what3words;
    @NonNull
    public final ZoomHudButtons zoomButtons;
    @NonNull
    public final ZoomLevelView zoomLevel;
    @Bindable
    protected HudData mHudData;
    @Bindable
    protected HudModeInfo mHudModeInfo;
    @Bindable
    protected SlideUpData mSlideUpData;
    @Bindable
    protected CountryData mCountryData;

    /**
     * Passes the binding component, the root view and the count of locally observed fields to
     * ViewDataBinding, then stores each view argument as given. A subclass must supply the views
     * in exactly this parameter order, because two arguments of the same type, such as the three
     * SimpleHudButton views, would be silently swapped otherwise.
     */
    protected FragmentDefaultHudBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout adViewContainer, BottomBar bottomBar, PriorityViewBottomContainer bottomContainer, FrameLayout buttonsLayout, CompassHudButton compassButton, RelativeLayout elementsLayout, HudSearchBarView hudSearchBar, LinearLayout leftButtonsContainer, FrameLayout mainLayout, SimpleHudButton mapReportButton, SimpleHudButton modeChange, MotorwayTopNavigationBarView motorwayTopBar, MultiHudButton multiButton, RegularTopNavigationBarView regularTopNavigationBar, SimpleHudButton shareMyRideButton, ShareMyRidePanel shareMyRidePanel, SlideUp slideUp, LinearLayout slideUpContainer, FrameLayout slideUpTutorialContainer, LinearLayout speedButtons, Speedometer speedometerButton, ViewStubProxy stubTutorialControl, ViewStubProxy stubTutorialHud, ViewStubProxy stubTutorialMenu, ViewStubProxy stubTutorialSlideAcross, ViewStubProxy stubTutorialSlideUp, ViewStubProxy stubTutorialSpeedo, HudSwitcher switchProxyBottomButtons, HudSwitcher switchProxyTopBar, FrameLayout toolbar, LinearLayout toolbarActionContainer, ImageButton toolbarActionSearch, ImageButton toolbarArrow, TextView toolbarText, FrameLayout tutorialContainer, What3WordsRedPoiView what3words, ZoomHudButtons zoomButtons, ZoomLevelView zoomLevel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adViewContainer = adViewContainer;
        this.bottomBar = bottomBar;
        this.bottomContainer = bottomContainer;
        this.buttonsLayout = buttonsLayout;
        this.compassButton = compassButton;
        this.elementsLayout = elementsLayout;
        this.hudSearchBar = hudSearchBar;
        this.leftButtonsContainer = leftButtonsContainer;
        this.mainLayout = mainLayout;
        this.mapReportButton = mapReportButton;
        this.modeChange = modeChange;
        this.motorwayTopBar = motorwayTopBar;
        this.multiButton = multiButton;
        this.regularTopNavigationBar = regularTopNavigationBar;
        this.shareMyRideButton = shareMyRideButton;
        this.shareMyRidePanel = shareMyRidePanel;
        this.slideUp = slideUp;
        this.slideUpContainer = slideUpContainer;
        this.slideUpTutorialContainer = slideUpTutorialContainer;
        this.speedButtons = speedButtons;
        this.speedometerButton = speedometerButton;
        this.stubTutorialControl = stubTutorialControl;
        this.stubTutorialHud = stubTutorialHud;
        this.stubTutorialMenu = stubTutorialMenu;
        this.stubTutorialSlideAcross = stubTutorialSlideAcross;
        this.stubTutorialSlideUp = stubTutorialSlideUp;
        this.stubTutorialSpeedo = stubTutorialSpeedo;
        this.switchProxyBottomButtons = switchProxyBottomButtons;
        this.switchProxyTopBar = switchProxyTopBar;
        this.toolbar = toolbar;
        this.toolbarActionContainer = toolbarActionContainer;
        this.toolbarActionSearch = toolbarActionSearch;
        this.toolbarArrow = toolbarArrow;
        this.toolbarText = toolbarText;
        this.tutorialContainer = tutorialContainer;
        this.what3words = what3words;
        this.zoomButtons = zoomButtons;
        this.zoomLevel = zoomLevel;
    }

    /**
     * Only the subclass implementation writes mHudData, so the getter below returns the last value
     * passed here, or null before any call.
     */
    public abstract void setHudData(@Nullable HudData hudData);

    @Nullable
    public HudData getHudData() {
        return mHudData;
    }

    public abstract void setHudModeInfo(@Nullable HudModeInfo hudModeInfo);

    @Nullable
    public HudModeInfo getHudModeInfo() {
        return mHudModeInfo;
    }

    public abstract void setSlideUpData(@Nullable SlideUpData slideUpData);

    @Nullable
    public SlideUpData getSlideUpData() {
        return mSlideUpData;
    }

    /**
     * Same pattern as the other three models: the abstract setter is the only writer, and the
     * getter returns null until it has been called.
     */
    public abstract void setCountryData(@Nullable CountryData countryData);

    @Nullable
    public CountryData getCountryData() {
        return mCountryData;
    }

    /**
     * Fills in the default component from DataBindingUtil and delegates to the four-argument
     * overload, so this form and the explicit-component form reach the same inflate call.
     */
    @NonNull
    public static FragmentDefaultHudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDefaultHudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates fragment_default_hud with root as the parent. When attachToRoot is false, root
        // only supplies layout parameters and the new view is not added to it.
        return DataBindingUtil.<FragmentDefaultHudBinding>inflate(inflater, R.layout.fragment_default_hud, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentDefaultHudBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component to the two-argument overload, which inflates
        // without any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDefaultHudBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the returned root view gets no container layout
        // parameters and is attached nowhere; the caller must add it to a hierarchy.
        return DataBindingUtil.<FragmentDefaultHudBinding>inflate(inflater, R.layout.fragment_default_hud, null, false, bindingComponent);
    }

    /**
     * Wraps a view that is already inflated instead of inflating a new one; the view must be the
     * root of fragment_default_hud.
     */
    public static FragmentDefaultHudBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDefaultHudBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Passes the layout id so the view is matched to this layout's binding. The cast narrows
        // the general ViewDataBinding returned by the inherited helper.
        return (FragmentDefaultHudBinding)bind(bindingComponent, view, R.layout.fragment_default_hud);
    }
}
