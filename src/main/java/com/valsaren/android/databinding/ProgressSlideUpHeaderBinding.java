/*
 * Declares the views and the ProgressData variable of the progress slide-up header layout and the
 * static factories that create or attach the binding. The inflate overloads end in
 * DataBindingUtil.inflate with R.layout.progress_slide_up_header, falling back to
 * DataBindingUtil's default component when none is given, and bind wraps a view already inflated
 * from that layout. Every factory casts the result to this type, and the concrete subclass
 * supplies setProgressData.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.ProgressData;

public abstract class ProgressSlideUpHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView percentageTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Current progress source, written by the subclass's setProgressData and returned unchanged by
   * getProgressData; it may be null.
   */
  @Nullable
  @Bindable
  protected ProgressData mProgressData;

  /**
   * The views are located in the inflated layout before this runs and kept in final fields;
   * _localFieldCount goes to ViewDataBinding as the number of observable slots.
   */
  protected ProgressSlideUpHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView percentageTextView, ProgressBar progressBar,
      LinearLayout progressLayout, TextView titleTextView, LinearLayout topLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.percentageTextView = percentageTextView;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.titleTextView = titleTextView;
    this.topLayout = topLayout;
  }

  public abstract void setProgressData(@Nullable ProgressData progressData);

  @Nullable
  public ProgressData getProgressData() {
    return mProgressData;
  }

  @NonNull
  public static ProgressSlideUpHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent only lends layout parameters; the view is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProgressSlideUpHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ProgressSlideUpHeaderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.progress_slide_up_header, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ProgressSlideUpHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProgressSlideUpHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Null parent and no attach: the returned root view has no parent until the caller adds it.
    return (ProgressSlideUpHeaderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.progress_slide_up_header, null, false, bindingComponent);
  }

  public static ProgressSlideUpHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ProgressSlideUpHeaderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Reuses a view already inflated from progress_slide_up_header instead of inflating a new one.
    return (ProgressSlideUpHeaderBinding)bind(bindingComponent, view, R.layout.progress_slide_up_header);
  }
}
