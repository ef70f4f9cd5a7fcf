/*
 * Declares the typed handle for the first-screen header layout. It keeps references to the home
 * button, the frame and the grid found in that layout, and it stores the bound Data and Handlers
 * values. Setting those values is left abstract, so the concrete subclass decides how a change
 * becomes view updates, while the getters return only what the last setter stored. Each static
 * inflate and bind overload reaches DataBindingUtil with the same layout resource.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.gridlayoutwithadapter.GridLayoutWithAdapter;
import com.valsaren.android.R;
import com.valsaren.android.regular.search.v2.eniro.first_screen.HeaderViewController;

public abstract class ViewEniroFirstScreenHeaderBinding extends ViewDataBinding {
  /**
   * Non-null because the layout has to contain this view; the concrete subclass passes it in after
   * looking up the views.
   */
  @NonNull
  public final TextView buttonHome;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final GridLayoutWithAdapter grid;

  /**
   * Holds the last value given to setData; the subclass reads it when it refreshes the views.
   */
  @Bindable
  protected HeaderViewController.Data mData;

  /**
   * Holds the last value given to setHandlers; the subclass reads it to wire click listeners.
   */
  @Bindable
  protected HeaderViewController.Handlers mHandlers;

  /**
   * The local field count tells the base class how many observable objects the subclass may
   * register for change callbacks.
   */
  protected ViewEniroFirstScreenHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView buttonHome, FrameLayout frame, GridLayoutWithAdapter grid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonHome = buttonHome;
    this.frame = frame;
    this.grid = grid;
  }

  /**
   * getData returns mData, so an implementation has to store the value there.
   */
  public abstract void setData(@Nullable HeaderViewController.Data data);

  @Nullable
  public HeaderViewController.Data getData() {
    return mData;
  }

  public abstract void setHandlers(@Nullable HeaderViewController.Handlers handlers);

  @Nullable
  public HeaderViewController.Handlers getHandlers() {
    return mHandlers;
  }

  /**
   * With attachToRoot true the inflated view is added to root; the three-argument overloads use
   * the default binding component.
   */
  @NonNull
  public static ViewEniroFirstScreenHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewEniroFirstScreenHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ViewEniroFirstScreenHeaderBinding>inflate(inflater, R.layout.view_eniro_first_screen_header, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEniroFirstScreenHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the view is not attached and no parent layout parameters are
   * applied.
   */
  @NonNull
  public static ViewEniroFirstScreenHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ViewEniroFirstScreenHeaderBinding>inflate(inflater, R.layout.view_eniro_first_screen_header, null, false, component);
  }

  public static ViewEniroFirstScreenHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view was inflated from view_eniro_first_screen_header, whose id is passed
   * along.
   */
  public static ViewEniroFirstScreenHeaderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ViewEniroFirstScreenHeaderBinding)bind(component, view, R.layout.view_eniro_first_screen_header);
  }
}
