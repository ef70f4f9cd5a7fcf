/*
 * Declares the binding for the speed-limit control warning layout: it exposes the layout's
 * FrameLayout and ImageView as final fields, holds the current FullscreenHudData in mHudData, and
 * offers static inflate and bind factories. Every factory funnels into DataBindingUtil with the
 * same layout resource, and the concrete subclass returned there supplies setHudData and the view
 * updates. Callers inflate or bind first, then call setHudData; getHudData returns whatever was
 * last stored.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaren.android.regular.fullscreen.FullscreenHudData;

public abstract class ViewFullscreenHudSpeedlimitControlWarningBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final FrameLayout speedlimitControlLayout;
  @NonNull
  public final ImageView warningImage;
  @Bindable
  protected FullscreenHudData mHudData;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve; the views arrive
   * already located and cast by the subclass.
   */
  protected ViewFullscreenHudSpeedlimitControlWarningBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, FrameLayout speedlimitControlLayout, ImageView warningImage
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.speedlimitControlLayout = speedlimitControlLayout;
    this.warningImage = warningImage;
  }
  public abstract void setHudData(@Nullable FullscreenHudData hudData);
  @Nullable
  public FullscreenHudData getHudData() {
    return mHudData;
  }
  /**
   * This overload and the detached one without a component both pass the default component, so a
   * custom DataBindingComponent only takes effect through the overloads that accept one.
   */
  @NonNull
  public static ViewFullscreenHudSpeedlimitControlWarningBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewFullscreenHudSpeedlimitControlWarningBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ViewFullscreenHudSpeedlimitControlWarningBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_speedlimit_control_warning, root, attachToRoot, bindingComponent);
  }
  /**
   * Inflates with no parent and never attaches, so the caller must add the returned binding's root
   * view to a hierarchy itself.
   */
  @NonNull
  public static ViewFullscreenHudSpeedlimitControlWarningBinding inflate(
      @NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewFullscreenHudSpeedlimitControlWarningBinding inflate(
      @NonNull android.view.LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ViewFullscreenHudSpeedlimitControlWarningBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_speedlimit_control_warning, null, false, bindingComponent);
  }
  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ViewFullscreenHudSpeedlimitControlWarningBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ViewFullscreenHudSpeedlimitControlWarningBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ViewFullscreenHudSpeedlimitControlWarningBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.view_fullscreen_hud_speedlimit_control_warning);
  }
}
