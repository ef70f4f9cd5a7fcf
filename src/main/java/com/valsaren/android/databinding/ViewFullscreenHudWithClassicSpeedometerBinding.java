/*
 * Declares the binding for the classic-speedometer HUD layout: a non-null CameraWithSpeedlimitView
 * field, the FullscreenHudData variable with its getter, and static inflate and bind factories
 * that resolve the layout through DataBindingUtil. The concrete subclass stores the data in
 * setHudData; the inflate and bind overloads without a component argument forward the default
 * component.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.regular.fullscreen.CameraWithSpeedlimitView;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;

public abstract class ViewFullscreenHudWithClassicSpeedometerBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final com.valsaren.android.regular.fullscreen.CameraWithSpeedlimitView cameraWithSpeedlimit;
  /**
   * Holds the last value stored by setHudData; null before the first call.
   */
  @Bindable
  protected FullscreenHudData mHudData;

  /**
   * _localFieldCount sizes the base class's table of observable slots.
   */
  protected ViewFullscreenHudWithClassicSpeedometerBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, CameraWithSpeedlimitView cameraWithSpeedlimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraWithSpeedlimit = cameraWithSpeedlimit;
  }
  public abstract void setHudData(@Nullable FullscreenHudData hudData);
  @Nullable
  public FullscreenHudData getHudData() {
    return mHudData;
  }
  @NonNull
  public static ViewFullscreenHudWithClassicSpeedometerBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * Every inflate path reaches this DataBindingUtil call or the detached one below, both naming
   * the same layout resource.
   */
  @NonNull
  public static ViewFullscreenHudWithClassicSpeedometerBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ViewFullscreenHudWithClassicSpeedometerBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_with_classic_speedometer, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ViewFullscreenHudWithClassicSpeedometerBinding inflate(
      @NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * Passes a null parent and false for attaching, so the root view comes back unattached.
   */
  @NonNull
  public static ViewFullscreenHudWithClassicSpeedometerBinding inflate(
      @NonNull android.view.LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ViewFullscreenHudWithClassicSpeedometerBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_with_classic_speedometer, null, false, bindingComponent);
  }
  public static ViewFullscreenHudWithClassicSpeedometerBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * The cast assumes the view was inflated from this layout.
   */
  public static ViewFullscreenHudWithClassicSpeedometerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ViewFullscreenHudWithClassicSpeedometerBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.view_fullscreen_hud_with_classic_speedometer);
  }
}
