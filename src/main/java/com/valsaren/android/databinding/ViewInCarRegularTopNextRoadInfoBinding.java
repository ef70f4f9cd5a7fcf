/*
 * Declares the binding type for the next-road info layout. It exposes the address text and the
 * road number view as public final fields and keeps the bound HudData in a protected field read by
 * getHudData. Its static inflate and bind entry points all resolve the
 * view_in_car_regular_top_next_road_info layout through DataBindingUtil. setHudData is abstract,
 * so the concrete subclass decides what a new value triggers.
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
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.road_number.RoadNumberView;

public abstract class ViewInCarRegularTopNextRoadInfoBinding extends ViewDataBinding {
  /**
   * Filled once from the subclass's bindings array and never reassigned.
   */
  @NonNull
  public final TextView addressInfo;

  @NonNull
  public final RoadNumberView roadNumberNext;

  @Bindable
  protected HudData mHudData;

  protected ViewInCarRegularTopNextRoadInfoBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TextView addressInfo, RoadNumberView roadNumberNext) {
    // _localFieldCount sizes the base class's observer slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.addressInfo = addressInfo;
    this.roadNumberNext = roadNumberNext;
  }

  public abstract void setHudData(@Nullable HudData hudData);

  @Nullable
  public HudData getHudData() {
    return mHudData;
  }

  @NonNull
  public static ViewInCarRegularTopNextRoadInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewInCarRegularTopNextRoadInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true, the inflated view is added to root. With a null root, layout params
    // from the XML root are not applied.
    return DataBindingUtil.<ViewInCarRegularTopNextRoadInfoBinding>inflate(inflater, R.layout.view_in_car_regular_top_next_road_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ViewInCarRegularTopNextRoadInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewInCarRegularTopNextRoadInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The root is left detached, so the caller must place the returned view itself.
    return DataBindingUtil.<ViewInCarRegularTopNextRoadInfoBinding>inflate(inflater, R.layout.view_in_car_regular_top_next_road_info, null, false, bindingComponent);
  }

  public static ViewInCarRegularTopNextRoadInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewInCarRegularTopNextRoadInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id makes DataBindingUtil build this type, which is why the cast holds.
    return (ViewInCarRegularTopNextRoadInfoBinding)bind(bindingComponent, view, R.layout.view_in_car_regular_top_next_road_info);
  }
}
