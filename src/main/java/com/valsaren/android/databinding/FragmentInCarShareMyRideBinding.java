/*
 * Declares the typed view handles and inflate/bind entry points for the in-car share-my-ride
 * layout, on top of Android Data Binding's ViewDataBinding. A caller gets an instance from one of
 * the static inflate or bind methods. DataBindingUtil then builds the implementation class, whose
 * constructor fills every view field once. HudData and HudModeInfo are held in protected fields
 * that only the abstract setters write and the getters read back. How a setter reacts, by
 * observing the value or rebinding, is left to the subclass.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@SuppressWarnings("unchecked")
public abstract class FragmentInCarShareMyRideBinding extends android.databinding.ViewDataBinding  {

    /**
     * Each view field is final and set exactly once by the constructor. The implementation takes
     * it from its mapped view array, so it refers to the same view for the binding's whole life.
     */
    @NonNull
    public final android.widget.TextView arrivalTime;
    @NonNull
    public final com.rentanex.android.navmiiviews.views.progress_button.ProgressButton cancelButton;
    @NonNull
    public final android.widget.TextView distanceToDestination;
    @NonNull
    public final android.widget.LinearLayout infoLayout;
    @NonNull
    public final android.widget.ViewAnimator mainLayout;
    @NonNull
    public final android.widget.FrameLayout progressLayout;
    @NonNull
    public final android.widget.ProgressBar progressView;
    @NonNull
    public final android.widget.FrameLayout shareButton;
    @NonNull
    public final android.widget.TextView shareButtonHint;
    @NonNull
    public final com.valsaren.components.views.AutoResizeTextView shareButtonText;
    @NonNull
    public final android.widget.TextView statusText;
    /**
     * Stays null until setHudData is called. The getter returns whatever was last stored,
     * including null.
     */
    @Bindable
    protected com.valsaren.android.base.hud.controllers.HudData mHudData;
    @Bindable
    protected com.valsaren.android.base.hud.controllers.HudModeInfo mHudModeInfo;

    /**
     * localFieldCount is handed to ViewDataBinding to size its table of observed objects; the
     * implementation passes 2, one slot each for HudData and HudModeInfo.
     */
    protected FragmentInCarShareMyRideBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.TextView arrivalTime
        , com.rentanex.android.navmiiviews.views.progress_button.ProgressButton cancelButton
        , android.widget.TextView distanceToDestination
        , android.widget.LinearLayout infoLayout
        , android.widget.ViewAnimator mainLayout
        , android.widget.FrameLayout progressLayout
        , android.widget.ProgressBar progressView
        , android.widget.FrameLayout shareButton
        , android.widget.TextView shareButtonHint
        , com.valsaren.components.views.AutoResizeTextView shareButtonText
        , android.widget.TextView statusText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.arrivalTime = arrivalTime;
        this.cancelButton = cancelButton;
        this.distanceToDestination = distanceToDestination;
        this.infoLayout = infoLayout;
        this.mainLayout = mainLayout;
        this.progressLayout = progressLayout;
        this.progressView = progressView;
        this.shareButton = shareButton;
        this.shareButtonHint = shareButtonHint;
        this.shareButtonText = shareButtonText;
        this.statusText = statusText;
    }
    /**
     * Abstract so the subclass decides the side effects: in this document setHudData also observes
     * the value and schedules a rebind, while setHudModeInfo only stores it.
     */
    public abstract void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData HudData);
    @Nullable
    public com.valsaren.android.base.hud.controllers.HudData getHudData() {
        return mHudData;
    }
    public abstract void setHudModeInfo(@Nullable com.valsaren.android.base.hud.controllers.HudModeInfo HudModeInfo);
    @Nullable
    public com.valsaren.android.base.hud.controllers.HudModeInfo getHudModeInfo() {
        return mHudModeInfo;
    }
    /**
     * Convenience form that supplies DataBindingUtil's default component; it ends in the
     * four-argument overload below.
     */
    @NonNull
    public static FragmentInCarShareMyRideBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInCarShareMyRideBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root and returns the binding for its top view.
        // With attachToRoot false, root only supplies layout params and the caller must add the
        // view itself.
        return android.databinding.DataBindingUtil.<FragmentInCarShareMyRideBinding>inflate(inflater, com.valsaren.android.R.layout.fragment_in_car_share_my_ride, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentInCarShareMyRideBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Parentless form, again defaulting the component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInCarShareMyRideBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent is passed, so the inflated view gets no layout params from a container and is
        // not attached.
        return android.databinding.DataBindingUtil.<FragmentInCarShareMyRideBinding>inflate(inflater, com.valsaren.android.R.layout.fragment_in_car_share_my_ride, null, false, bindingComponent);
    }
    /**
     * For a view tree that has already been inflated from this layout, as opposed to inflating a
     * new one.
     */
    public static FragmentInCarShareMyRideBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentInCarShareMyRideBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on the view having been inflated from fragment_in_car_share_my_ride, so
        // that the binding returned for that layout is this type.
        return (FragmentInCarShareMyRideBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.fragment_in_car_share_my_ride);
    }
}
