/*
 * Declares typed view fields and the bindable hudData variable for the red-speedometer HUD layout,
 * leaving setHudData and change tracking to a concrete subclass. The view references are set once
 * in the constructor and are final. The static inflate methods build the layout from
 * R.layout.fragment_fullscreen_hud_modern_red_speedometer through DataBindingUtil. The bind
 * methods attach to a view already inflated from that layout, and both paths cast the result to
 * this type.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding;
import com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView;
import com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView;
import com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel;
import com.valsaren.components.speedometers.modern_red.ModernRedSpeedometerView;

public abstract class FragmentFullscreenHudModernRedSpeedometerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView blurPanel;
  @NonNull
  public final BuyingPanel buyingDialog;
  @NonNull
  public final FrameLayout buyingPanel;
  @NonNull
  public final ImageView camera;
  @NonNull
  public final TextView cameraText;
  @NonNull
  public final BottomBarView fullscreenBottomBar;
  @NonNull
  public final RouteProgressFullscreenBarBinding fullscreenProgressBinding;
  @NonNull
  public final View mainContainer;
  @NonNull
  public final SpeedLimitControlWarningView speedlimitControlWarningView;
  @NonNull
  public final ModernRedSpeedometerView speedometer;
  /**
   * Nullable because FragmentFullscreenHudModernRedSpeedometerBindingImpl passes null for this
   * field and for subContainerSpeedometer.
   */
  @Nullable
  public final LinearLayout subContainerHide;
  @Nullable
  public final LinearLayout subContainerSpeedometer;
  @Bindable
  protected FullscreenHudData mHudData;

  /**
   * localFieldCount is the number of observable slots the base class tracks; the red Impl passes
   * 1, for hudData.
   */
  protected FragmentFullscreenHudModernRedSpeedometerBinding(DataBindingComponent bindingComponent,
      View root_, int localFieldCount, ImageView blurPanel, BuyingPanel buyingDialog,
      FrameLayout buyingPanel, ImageView camera, TextView cameraText,
      BottomBarView fullscreenBottomBar, RouteProgressFullscreenBarBinding fullscreenProgressBinding,
      View mainContainer, SpeedLimitControlWarningView speedlimitControlWarningView,
      ModernRedSpeedometerView speedometer, LinearLayout subContainerHide,
      LinearLayout subContainerSpeedometer) {
    super(bindingComponent, root_, localFieldCount);
    this.blurPanel = blurPanel;
    this.buyingDialog = buyingDialog;
    this.buyingPanel = buyingPanel;
    this.camera = camera;
    this.cameraText = cameraText;
    this.fullscreenBottomBar = fullscreenBottomBar;
    this.fullscreenProgressBinding = fullscreenProgressBinding;
    this.mainContainer = mainContainer;
    this.speedlimitControlWarningView = speedlimitControlWarningView;
    this.speedometer = speedometer;
    this.subContainerHide = subContainerHide;
    this.subContainerSpeedometer = subContainerSpeedometer;
  }

  /**
   * Implementations store the object, register for its property changes and request a rebind.
   */
  public abstract void setHudData(@Nullable FullscreenHudData HudData);

  @Nullable
  public FullscreenHudData getHudData() {
    return mHudData;
  }

  @NonNull
  public static FragmentFullscreenHudModernRedSpeedometerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a DataBindingComponent use the process-wide default from
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFullscreenHudModernRedSpeedometerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return (FragmentFullscreenHudModernRedSpeedometerBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_fullscreen_hud_modern_red_speedometer, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentFullscreenHudModernRedSpeedometerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFullscreenHudModernRedSpeedometerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return (FragmentFullscreenHudModernRedSpeedometerBinding)DataBindingUtil.<FragmentFullscreenHudModernRedSpeedometerBinding>inflate(inflater, R.layout.fragment_fullscreen_hud_modern_red_speedometer, null, false, bindingComponent);
  }

  public static FragmentFullscreenHudModernRedSpeedometerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentFullscreenHudModernRedSpeedometerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of a view inflated from this layout; the result is cast
    // to this binding type.
    return (FragmentFullscreenHudModernRedSpeedometerBinding)bind(bindingComponent, view, R.layout.fragment_fullscreen_hud_modern_red_speedometer);
  }
}
