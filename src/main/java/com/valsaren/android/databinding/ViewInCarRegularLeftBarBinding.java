/*
 * Declares the left-bar binding type that callers code against. It exposes the switcher view as a
 * public final field and keeps the bound HudData in a protected field that both subclasses and
 * getHudData read. Its static inflate and bind entry points all route through DataBindingUtil with
 * the view_in_car_regular_left_bar layout. setHudData is left abstract, so storing the value,
 * registering observers and scheduling a rebind all belong to the concrete subclass.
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
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.in_car.hud.navigation_info.RegularLeftSwitchTextView;

public abstract class ViewInCarRegularLeftBarBinding extends ViewDataBinding {
  @NonNull
  public final RegularLeftSwitchTextView inCarRegularLeftSwitcher;

  @Bindable
  protected HudData mHudData;

  protected ViewInCarRegularLeftBarBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RegularLeftSwitchTextView inCarRegularLeftSwitcher) {
    // _localFieldCount tells the base class how many observable registration slots to allocate.
    super(_bindingComponent, _root, _localFieldCount);
    this.inCarRegularLeftSwitcher = inCarRegularLeftSwitcher;
  }

  public abstract void setHudData(@Nullable HudData hudData);

  @Nullable
  public HudData getHudData() {
    return mHudData;
  }

  @NonNull
  public static ViewInCarRegularLeftBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without an explicit component, the process-wide default from DataBindingUtil is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewInCarRegularLeftBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil picks the concrete binding class from the layout id, and the generic
    // parameter only types the result.
    return DataBindingUtil.<ViewInCarRegularLeftBarBinding>inflate(inflater, R.layout.view_in_car_regular_left_bar, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ViewInCarRegularLeftBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewInCarRegularLeftBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent with attachToRoot false, so the caller must add the returned root view
    // to a parent itself.
    return DataBindingUtil.<ViewInCarRegularLeftBarBinding>inflate(inflater, R.layout.view_in_car_regular_left_bar, null, false, bindingComponent);
  }

  public static ViewInCarRegularLeftBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewInCarRegularLeftBarBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds because the layout id passed to bind selects this binding type.
    return (ViewInCarRegularLeftBarBinding)bind(bindingComponent, view, R.layout.view_in_car_regular_left_bar);
  }
}
