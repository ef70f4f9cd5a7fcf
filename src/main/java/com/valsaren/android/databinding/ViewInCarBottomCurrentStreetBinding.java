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

/**
 * Base type for the current street binding. It exposes the street text and road number views and
 * holds the bound HudData.
 */
public abstract class ViewInCarBottomCurrentStreetBinding extends ViewDataBinding {
  @NonNull
  public final TextView currentStreet;

  @NonNull
  public final RoadNumberView roadNumberCurrent;

  /**
   * Bindable, so changes to it are announced under the hudData id.
   */
  @Bindable
  protected HudData mHudData;

  /**
   * The views are passed in from binding slots rather than looked up by id here.
   */
  protected ViewInCarBottomCurrentStreetBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TextView currentStreet, RoadNumberView roadNumberCurrent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentStreet = currentStreet;
    this.roadNumberCurrent = roadNumberCurrent;
  }

  public abstract void setHudData(@Nullable HudData hudData);

  @Nullable
  public HudData getHudData() {
    return mHudData;
  }

  @NonNull
  public static ViewInCarBottomCurrentStreetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewInCarBottomCurrentStreetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ViewInCarBottomCurrentStreetBinding>inflate(inflater, R.layout.view_in_car_bottom_current_street, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ViewInCarBottomCurrentStreetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewInCarBottomCurrentStreetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Null parent and no attach: the caller adds the returned root to a container itself, and no
    // parent layout params are applied.
    return DataBindingUtil.<ViewInCarBottomCurrentStreetBinding>inflate(inflater, R.layout.view_in_car_bottom_current_street, null, false, bindingComponent);
  }

  public static ViewInCarBottomCurrentStreetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewInCarBottomCurrentStreetBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id picks the binding class, so view must be the root of
    // view_in_car_bottom_current_street.
    return (ViewInCarBottomCurrentStreetBinding)bind(bindingComponent, view, R.layout.view_in_car_bottom_current_street);
  }
}
