/*
 * Declares the typed handle for the fullscreen HUD bottom bar layout, which binds a single
 * FullscreenHudData value and exposes no view references. The concrete subclass implements
 * setHudData and turns the value into view updates, and getHudData returns what was last stored.
 * Every static inflate and bind overload passes the same layout resource to DataBindingUtil; those
 * without a component argument use the default one.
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

import com.valsaren.android.R;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;

public abstract class ViewFullscreenHudBottomBarBinding extends ViewDataBinding {
  /**
   * Holds the last value handed to setHudData; the subclass reads it during each refresh.
   */
  @Bindable
  protected FullscreenHudData mHudData;

  /**
   * No views are passed up because the subclass keeps its own private references. The local field
   * count sizes the base class's table of registered observables.
   */
  protected ViewFullscreenHudBottomBarBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * getHudData returns mHudData, so an implementation has to store the value there.
   */
  public abstract void setHudData(@Nullable FullscreenHudData hudData);

  @Nullable
  public FullscreenHudData getHudData() {
    return mHudData;
  }

  /**
   * With attachToRoot true the view is added to root immediately.
   */
  @NonNull
  public static ViewFullscreenHudBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewFullscreenHudBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ViewFullscreenHudBottomBarBinding>inflate(inflater, R.layout.view_fullscreen_hud_bottom_bar, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFullscreenHudBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the view is not attached and no parent layout parameters are
   * applied.
   */
  @NonNull
  public static ViewFullscreenHudBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ViewFullscreenHudBottomBarBinding>inflate(inflater, R.layout.view_fullscreen_hud_bottom_bar, null, false, component);
  }

  public static ViewFullscreenHudBottomBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view was inflated from view_fullscreen_hud_bottom_bar.
   */
  public static ViewFullscreenHudBottomBarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ViewFullscreenHudBottomBarBinding)bind(component, view, R.layout.view_fullscreen_hud_bottom_bar);
  }
}
