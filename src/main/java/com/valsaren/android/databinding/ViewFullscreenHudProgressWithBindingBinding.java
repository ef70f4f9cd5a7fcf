/*
 * Declares the typed binding for the HUD route-progress layout: it exposes the progress bar view
 * and holds the bindable FullscreenHudData reference. The static inflate and bind overloads build
 * or attach a binding for that single layout, and the overloads without a component fall back to
 * DataBindingUtil's default component. The subclass supplies setHudData and the dirty-flag logic
 * that pushes data into the bar.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBar;

public abstract class ViewFullscreenHudProgressWithBindingBinding extends android.databinding.ViewDataBinding {
  /**
   * The progress bar view, set once in the constructor and never null.
   */
  @NonNull
  public final RouteProgressFullscreenBar progress;

  /**
   * Read by getHudData; only the subclass's setHudData writes it, which also registers the change
   * listener.
   */
  @Bindable
  protected com.valsaren.android.regular.fullscreen.FullscreenHudData mHudData;

  /**
   * _localFieldCount is the number of observed objects the base class keeps listener slots for.
   */
  protected ViewFullscreenHudProgressWithBindingBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , RouteProgressFullscreenBar progress
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
  }
  /**
   * Subclasses must register the object for change events and mark the views dirty, not just store
   * it.
   */
  public abstract void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData hudData);
  @Nullable
  public com.valsaren.android.regular.fullscreen.FullscreenHudData getHudData() {
    return mHudData;
  }
  @NonNull
  public static ViewFullscreenHudProgressWithBindingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, so any custom component-based adapters are the process-wide
    // default ones.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewFullscreenHudProgressWithBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // With a null parent and attachToRoot false, the returned root is not attached, and
    // LayoutInflater ignores the root's layout_* attributes.
    return android.databinding.DataBindingUtil.<ViewFullscreenHudProgressWithBindingBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_progress_with_binding, null, false, bindingComponent);
  }
  @NonNull
  public static ViewFullscreenHudProgressWithBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ViewFullscreenHudProgressWithBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // When attachToRoot is true, the inflated root is added to root right away.
    return android.databinding.DataBindingUtil.<ViewFullscreenHudProgressWithBindingBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_progress_with_binding, root, attachToRoot, bindingComponent);
  }
  public static ViewFullscreenHudProgressWithBindingBinding bind(@NonNull View view) {
    // Binds an already inflated view instead of inflating a new one.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ViewFullscreenHudProgressWithBindingBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The view must come from view_fullscreen_hud_progress_with_binding for the cast to this type
    // to hold.
    return (ViewFullscreenHudProgressWithBindingBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.view_fullscreen_hud_progress_with_binding);
  }
}
