/*
 * Abstract data-binding class for the fragment_fullscreen_hud_simple_with_speed layout. It holds
 * typed references to three child views, one of which is itself a nested binding, and one bindable
 * hudData variable whose setter is left to concrete subclasses. The static inflate methods create
 * the layout through DataBindingUtil, which builds the matching concrete binding, and the bind
 * methods wrap a view that is already inflated. The overloads without a component argument pass
 * the default binding component.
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
import com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding;
import com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView;
import com.valsaren.android.regular.fullscreen.speedometers.views.SimpleHudWithSpeedView;

public abstract class FragmentFullscreenHudSimpleWithSpeedBinding extends ViewDataBinding {
  @NonNull
  public final BottomBarView fullscreenBottomBar;

  @NonNull
  public final RouteProgressFullscreenBarBinding fullscreenProgressBinding;

  @NonNull
  public final SimpleHudWithSpeedView viewContainer;

  /**
   * Written by subclass setters and read by getHudData, so it is null until setHudData runs.
   */
  @Bindable
  protected FullscreenHudData mHudData;

  protected FragmentFullscreenHudSimpleWithSpeedBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, BottomBarView fullscreenBottomBar,
      RouteProgressFullscreenBarBinding fullscreenProgressBinding,
      SimpleHudWithSpeedView viewContainer) {
    // _localFieldCount sizes the base class's table of observed objects, which a subclass picks
    // for the variables it watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.fullscreenBottomBar = fullscreenBottomBar;
    this.fullscreenProgressBinding = fullscreenProgressBinding;
    this.viewContainer = viewContainer;
  }

  public abstract void setHudData(@Nullable FullscreenHudData hudData);

  @Nullable
  public FullscreenHudData getHudData() {
    return mHudData;
  }

  @NonNull
  public static FragmentFullscreenHudSimpleWithSpeedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root with attachToRoot false yields a detached view with no parent-derived layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFullscreenHudSimpleWithSpeedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated view; when
    // true, the view is added to root.
    return (FragmentFullscreenHudSimpleWithSpeedBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_fullscreen_hud_simple_with_speed, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentFullscreenHudSimpleWithSpeedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFullscreenHudSimpleWithSpeedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the returned root is detached.
    return (FragmentFullscreenHudSimpleWithSpeedBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_fullscreen_hud_simple_with_speed, null, false, bindingComponent);
  }

  public static FragmentFullscreenHudSimpleWithSpeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentFullscreenHudSimpleWithSpeedBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Delegates to the base class bind, which returns a binding for a view that was inflated from
    // this layout id.
    return (FragmentFullscreenHudSimpleWithSpeedBinding)bind(bindingComponent, view, R.layout.fragment_fullscreen_hud_simple_with_speed);
  }
}
