/*
 * Declares the binding for the blue-speedometer HUD layout: one optional CameraWithSpeedlimitView
 * field, the FullscreenHudData variable with its getter, and static inflate and bind factories
 * that all resolve the same layout resource through DataBindingUtil. The view field is @Nullable
 * because one implementation passes null for it while the other passes the view mapped by id, so
 * code using cameraWithSpeedlimit must check it first. The concrete subclass handed back is chosen
 * by DataBindingUtil.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.regular.fullscreen.CameraWithSpeedlimitView;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;

public abstract class ViewFullscreenHudWithBlueSpeedometerBinding extends android.databinding.ViewDataBinding {
  @Nullable
  public final com.valsaren.android.regular.fullscreen.CameraWithSpeedlimitView cameraWithSpeedlimit;
  /**
   * Protected so subclasses can store into it; stays null until setHudData is called.
   */
  @Bindable
  protected FullscreenHudData mHudData;

  /**
   * The camera view is passed in already cast and may be null.
   */
  protected ViewFullscreenHudWithBlueSpeedometerBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, CameraWithSpeedlimitView cameraWithSpeedlimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraWithSpeedlimit = cameraWithSpeedlimit;
  }
  public abstract void setHudData(@Nullable FullscreenHudData hudData);
  @Nullable
  public FullscreenHudData getHudData() {
    return mHudData;
  }
  /**
   * Attaches to root only when attachToRoot is true, and forwards the default component.
   */
  @NonNull
  public static ViewFullscreenHudWithBlueSpeedometerBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewFullscreenHudWithBlueSpeedometerBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ViewFullscreenHudWithBlueSpeedometerBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_with_blue_speedometer, root, attachToRoot, bindingComponent);
  }
  /**
   * Inflates detached, with no parent, using the default component.
   */
  @NonNull
  public static ViewFullscreenHudWithBlueSpeedometerBinding inflate(
      @NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewFullscreenHudWithBlueSpeedometerBinding inflate(
      @NonNull android.view.LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ViewFullscreenHudWithBlueSpeedometerBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_with_blue_speedometer, null, false, bindingComponent);
  }
  /**
   * Binds an existing view of this layout using the default component.
   */
  public static ViewFullscreenHudWithBlueSpeedometerBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ViewFullscreenHudWithBlueSpeedometerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ViewFullscreenHudWithBlueSpeedometerBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.view_fullscreen_hud_with_blue_speedometer);
  }
}
