/*
 * Abstract data-binding class for the fragment_in_car_hud layout, exposing twenty-seven non-null
 * references to its child views, from address and next-road panels to zoom, compass, speed and
 * warning controls. It also declares four bindable variables, hudData, hudModeInfo, slideUpData
 * and countryData, whose setters concrete subclasses implement, while each getter only returns its
 * stored field, null until set. The static inflate and bind methods build or wrap the layout
 * through DataBindingUtil, and the forms without a component argument pass the default binding
 * component. View references are fixed at construction; only the variables change afterwards.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.in_car.hud.common.BottomCurrentStreetView;
import com.valsaren.android.in_car.hud.common.CountryInfoPanel;
import com.valsaren.android.in_car.hud.common.OkPanel;
import com.valsaren.android.in_car.hud.common.RegularTopNextRoadView;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoPanel;
import com.valsaren.android.regular.hud.SlideUpData;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;

public abstract class FragmentInCarHudBinding extends ViewDataBinding {
  /**
   * Fields are declared in alphabetical order of their names, and the constructor takes them in
   * that same order.
   */
  @NonNull
  public final BottomCurrentStreetView addressInfo;

  @NonNull
  public final FrameLayout addressInfoContainer;

  @NonNull
  public final PriorityViewBottomContainer bottomContainer;

  @NonNull
  public final CompassHudButton compassButton;

  @NonNull
  public final CountryInfoPanel countryInfoPanel;

  @NonNull
  public final LinearLayout leftButtonsContainer;

  @NonNull
  public final HudInfoPanel leftPanel;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * main and mainLayout are different types, RelativeLayout and FrameLayout, so they refer to
   * distinct views.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final ImageButton mapReportButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final OkPanel okPanel;

  @NonNull
  public final RegularTopNextRoadView regularTopNextRoad;

  @NonNull
  public final ImageButton shareMyRideButton;

  @NonNull
  public final ImageButton snappedToGpsButton;

  @NonNull
  public final LinearLayout speedButtons;

  @NonNull
  public final SpeedLimitControl speedLimitButton;

  @NonNull
  public final Speedometer speedometerButton;

  @NonNull
  public final HudSwitcher switchProxyBottomButtons;

  /**
   * Like the other ImageButton fields, this is final and non-null, so the layout must provide this
   * view for the binding to be built.
   */
  @NonNull
  public final ImageButton testButton;

  @NonNull
  public final FrameLayout topInfoContainer;

  @NonNull
  public final WarningCollisionBaseView warningCollision;

  @NonNull
  public final WarningLeavingLaneBaseView warningLeavingLane;

  @NonNull
  public final ImageButton zoomIn;

  @NonNull
  public final ZoomLevelView zoomLevel;

  @NonNull
  public final ImageButton zoomOut;

  @Bindable
  protected HudData mHudData;

  @Bindable
  protected HudModeInfo mHudModeInfo;

  @Bindable
  protected SlideUpData mSlideUpData;

  @Bindable
  protected CountryData mCountryData;

  /**
   * Views arrive positionally, and several share a type (seven ImageButtons, three FrameLayouts,
   * three LinearLayouts), so swapping two same-typed arguments still compiles but wires the wrong
   * view to a field.
   */
  protected FragmentInCarHudBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, BottomCurrentStreetView addressInfo,
      FrameLayout addressInfoContainer, PriorityViewBottomContainer bottomContainer,
      CompassHudButton compassButton, CountryInfoPanel countryInfoPanel,
      LinearLayout leftButtonsContainer, HudInfoPanel leftPanel, LinearLayout linearLayout2,
      RelativeLayout main, FrameLayout mainLayout, ImageButton mapReportButton,
      ImageButton menuButton, OkPanel okPanel, RegularTopNextRoadView regularTopNextRoad,
      ImageButton shareMyRideButton, ImageButton snappedToGpsButton, LinearLayout speedButtons,
      SpeedLimitControl speedLimitButton, Speedometer speedometerButton,
      HudSwitcher switchProxyBottomButtons, ImageButton testButton,
      FrameLayout topInfoContainer, WarningCollisionBaseView warningCollision,
      WarningLeavingLaneBaseView warningLeavingLane, ImageButton zoomIn, ZoomLevelView zoomLevel,
      ImageButton zoomOut) {
    // _localFieldCount sizes the base class's table of observed objects; the concrete subclass
    // chooses the value.
    super(_bindingComponent, _root, _localFieldCount);
    this.addressInfo = addressInfo;
    this.addressInfoContainer = addressInfoContainer;
    this.bottomContainer = bottomContainer;
    this.compassButton = compassButton;
    this.countryInfoPanel = countryInfoPanel;
    this.leftButtonsContainer = leftButtonsContainer;
    this.leftPanel = leftPanel;
    this.linearLayout2 = linearLayout2;
    this.main = main;
    this.mainLayout = mainLayout;
    this.mapReportButton = mapReportButton;
    this.menuButton = menuButton;
    this.okPanel = okPanel;
    this.regularTopNextRoad = regularTopNextRoad;
    this.shareMyRideButton = shareMyRideButton;
    this.snappedToGpsButton = snappedToGpsButton;
    this.speedButtons = speedButtons;
    this.speedLimitButton = speedLimitButton;
    this.speedometerButton = speedometerButton;
    this.switchProxyBottomButtons = switchProxyBottomButtons;
    this.testButton = testButton;
    this.topInfoContainer = topInfoContainer;
    this.warningCollision = warningCollision;
    this.warningLeavingLane = warningLeavingLane;
    this.zoomIn = zoomIn;
    this.zoomLevel = zoomLevel;
    this.zoomOut = zoomOut;
  }

  /**
   * Subclasses implement this; getHudData returns whatever they store in mHudData, so a subclass
   * that skips the store leaves the getter returning null.
   */
  public abstract void setHudData(@Nullable HudData hudData);

  @Nullable
  public HudData getHudData() {
    return mHudData;
  }

  /**
   * Same contract as setHudData: the subclass stores the value in mHudModeInfo for getHudModeInfo
   * to return.
   */
  public abstract void setHudModeInfo(@Nullable HudModeInfo hudModeInfo);

  @Nullable
  public HudModeInfo getHudModeInfo() {
    return mHudModeInfo;
  }

  /**
   * The subclass stores the value in mSlideUpData, which getSlideUpData returns unchanged.
   */
  public abstract void setSlideUpData(@Nullable SlideUpData slideUpData);

  @Nullable
  public SlideUpData getSlideUpData() {
    return mSlideUpData;
  }

  /**
   * The subclass stores the value in mCountryData; getCountryData returns null until this has run.
   */
  public abstract void setCountryData(@Nullable CountryData countryData);

  @Nullable
  public CountryData getCountryData() {
    return mCountryData;
  }

  @NonNull
  public static FragmentInCarHudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so any binding adapters registered globally apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInCarHudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters; when true, the inflated
    // view is added to root.
    return (FragmentInCarHudBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_in_car_hud, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentInCarHudBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the overload below with the default component, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInCarHudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflating with a null parent returns a detached root view.
    return (FragmentInCarHudBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_in_car_hud, null, false, bindingComponent);
  }

  public static FragmentInCarHudBinding bind(@NonNull View view) {
    // Uses the default component, the same as the single-argument inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentInCarHudBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Delegates to the base class bind with this layout id, returning a binding for a view already
    // inflated from fragment_in_car_hud.
    return (FragmentInCarHudBinding)bind(bindingComponent, view, R.layout.fragment_in_car_hud);
  }
}
