/*
 * Declares the typed binding for the simple HUD layout with a direction: it exposes the
 * speed-limit warning view and holds a bindable FullscreenHudData reference. The static inflate
 * and bind overloads create or attach a binding for view_fullscreen_hud_simple_with_direction, and
 * the overloads without a component use DataBindingUtil's default one. Each concrete subclass
 * implements setHudData, which is where listener registration and refresh requests happen.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView;

public abstract class ViewFullscreenHudSimpleWithDirectionBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final SpeedLimitControlWarningView speedlimitControlWarningView;

  /**
   * Written by the subclass's setHudData and read back by getHudData.
   */
  @Bindable
  protected com.valsaren.android.regular.fullscreen.FullscreenHudData mHudData;

  /**
   * _localFieldCount sets how many observed objects the base class keeps listener slots for.
   */
  protected ViewFullscreenHudSimpleWithDirectionBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , SpeedLimitControlWarningView speedlimitControlWarningView
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.speedlimitControlWarningView = speedlimitControlWarningView;
  }
  /**
   * Implementations must register the object for property changes and trigger a rebind, not just
   * store it.
   */
  public abstract void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData hudData);
  @Nullable
  public com.valsaren.android.regular.fullscreen.FullscreenHudData getHudData() {
    return mHudData;
  }
  @NonNull
  public static ViewFullscreenHudSimpleWithDirectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewFullscreenHudSimpleWithDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewFullscreenHudSimpleWithDirectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // With a null parent and attachToRoot false, the root is returned unattached, and
    // LayoutInflater drops the root's layout_* attributes.
    return android.databinding.DataBindingUtil.<ViewFullscreenHudSimpleWithDirectionBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_simple_with_direction, null, false, bindingComponent);
  }
  @NonNull
  public static ViewFullscreenHudSimpleWithDirectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // When attachToRoot is true, the inflated root is added to root at once.
    return android.databinding.DataBindingUtil.<ViewFullscreenHudSimpleWithDirectionBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_simple_with_direction, root, attachToRoot, bindingComponent);
  }
  public static ViewFullscreenHudSimpleWithDirectionBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating a new one.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ViewFullscreenHudSimpleWithDirectionBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The view must come from view_fullscreen_hud_simple_with_direction for the cast to this type
    // to hold.
    return (ViewFullscreenHudSimpleWithDirectionBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.view_fullscreen_hud_simple_with_direction);
  }
}
