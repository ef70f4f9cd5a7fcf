/*
 * Declares the views and the ProgressData variable of the progress slide-up body layout and gives
 * static ways to create the binding. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.progress_slide_up_body, and the bind overloads attach to a view already inflated from
 * that layout; each casts the result to this type. Overloads without a DataBindingComponent pass
 * DataBindingUtil's default one, and the concrete subclass supplies setProgressData.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.ProgressData;

public abstract class ProgressSlideUpBodyBinding extends ViewDataBinding {
  @NonNull
  public final View bodyAnchor;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button pauseButton;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView statusTextView;

  /**
   * Current progress source, written by the subclass's setProgressData and returned unchanged by
   * getProgressData; it may be null.
   */
  @Nullable
  @Bindable
  protected ProgressData mProgressData;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable slots; the view arguments
   * arrive already located in the inflated layout and stay fixed for the binding's life.
   */
  protected ProgressSlideUpBodyBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View bodyAnchor, Button cancelButton, Button pauseButton,
      LinearLayout progressLayout, TextView statusTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyAnchor = bodyAnchor;
    this.cancelButton = cancelButton;
    this.pauseButton = pauseButton;
    this.progressLayout = progressLayout;
    this.statusTextView = statusTextView;
  }

  public abstract void setProgressData(@Nullable ProgressData progressData);

  @Nullable
  public ProgressData getProgressData() {
    return mProgressData;
  }

  @NonNull
  public static ProgressSlideUpBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProgressSlideUpBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ProgressSlideUpBodyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.progress_slide_up_body, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ProgressSlideUpBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProgressSlideUpBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false leave the inflated root unattached and without layout parameters
    // from a parent.
    return (ProgressSlideUpBodyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.progress_slide_up_body, null, false, bindingComponent);
  }

  public static ProgressSlideUpBodyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ProgressSlideUpBodyBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds to a view already inflated from progress_slide_up_body instead of inflating a new one.
    return (ProgressSlideUpBodyBinding)bind(bindingComponent, view, R.layout.progress_slide_up_body);
  }
}
