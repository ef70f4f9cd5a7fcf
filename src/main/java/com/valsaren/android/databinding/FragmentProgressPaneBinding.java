/*
 * Exposes the five views of the progress pane layout, including a slide-up panel, a promo area
 * with its close button, and an ad container, as typed final fields. It declares no bindable
 * variables, so the binding only maps views. The static inflate and bind overloads go through
 * DataBindingUtil with this layout, and the overloads without a component fill in
 * DataBindingUtil's default one.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@SuppressWarnings("unchecked")
public abstract class FragmentProgressPaneBinding extends android.databinding.ViewDataBinding  {

    /**
     * Each field is assigned exactly once by the constructor, from the implementation's mapped
     * view array.
     */
    @NonNull
    public final android.widget.FrameLayout adContainer;
    @NonNull
    public final android.widget.ImageButton closePromoButton;
    @NonNull
    public final android.widget.FrameLayout mainLayout;
    @NonNull
    public final com.valsaren.components.slideup.SlideUp progressLayout;
    @NonNull
    public final android.widget.FrameLayout promoContainer;

    /**
     * The implementation passes 0 for localFieldCount because nothing here is observed.
     */
    protected FragmentProgressPaneBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.FrameLayout adContainer
        , android.widget.ImageButton closePromoButton
        , android.widget.FrameLayout mainLayout
        , com.valsaren.components.slideup.SlideUp progressLayout
        , android.widget.FrameLayout promoContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.adContainer = adContainer;
        this.closePromoButton = closePromoButton;
        this.mainLayout = mainLayout;
        this.progressLayout = progressLayout;
        this.promoContainer = promoContainer;
    }

    /**
     * Adds the default component and forwards to the four-argument overload.
     */
    @NonNull
    public static FragmentProgressPaneBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProgressPaneBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout params and the caller must add the
        // returned view.
        return android.databinding.DataBindingUtil.<FragmentProgressPaneBinding>inflate(inflater, com.valsaren.android.R.layout.fragment_progress_pane, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentProgressPaneBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProgressPaneBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is neither attached nor given a container's layout
        // params.
        return android.databinding.DataBindingUtil.<FragmentProgressPaneBinding>inflate(inflater, com.valsaren.android.R.layout.fragment_progress_pane, null, false, bindingComponent);
    }
    public static FragmentProgressPaneBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast assumes the view was inflated from fragment_progress_pane.
     */
    public static FragmentProgressPaneBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentProgressPaneBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.fragment_progress_pane);
    }
}
