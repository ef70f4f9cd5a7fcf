/*
 * Describes the binding for the in-car route-change offer layout. It exposes the cancel button,
 * the confirm button and a plain view as public fields, and holds the bound HudData, which a
 * subclass sets through the abstract setHudData. Every static inflate and bind overload goes
 * through DataBindingUtil with the view_in_car_offer_changing_route layout.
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

import com.valsaren.android.base.hud.controllers.HudData;

public abstract class ViewInCarOfferChangingRouteBinding extends ViewDataBinding {

    @NonNull
    public final com.rentanex.android.navmiiviews.views.progress_button.ProgressButton inCarOfferNewRouteCancel;

    @NonNull
    public final com.rentanex.android.navmiiviews.views.progress_button.ProgressButton inCarOfferNewRouteConfirm;

    @NonNull
    public final View view;

    /**
     * Written only by the subclass's setHudData, and it stays null until that is called. The
     * Bindable marker lets the property be notified under its own id.
     */
    @Bindable
    protected HudData mHudData;

    protected ViewInCarOfferChangingRouteBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.rentanex.android.navmiiviews.views.progress_button.ProgressButton inCarOfferNewRouteCancel
        , com.rentanex.android.navmiiviews.views.progress_button.ProgressButton inCarOfferNewRouteConfirm
        , View view
        ) {
        // localFieldCount tells the parent how many observable slots the subclass will register,
        // and the three views are stored exactly as passed in.
        super(bindingComponent, root, localFieldCount);
        this.inCarOfferNewRouteCancel = inCarOfferNewRouteCancel;
        this.inCarOfferNewRouteConfirm = inCarOfferNewRouteConfirm;
        this.view = view;
    }
    public abstract void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData hudData);

    @Nullable
    public HudData getHudData() {
        return mHudData;
    }

    @NonNull
    public static ViewInCarOfferChangingRouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads that take no component pass DataBindingUtil.getDefaultComponent() and delegate
        // to the full overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewInCarOfferChangingRouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the named layout producing a binding of this type. With a different
        // layout, this overload would fail at the cast.
        return (ViewInCarOfferChangingRouteBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.valsaren.android.R.layout.view_in_car_offer_changing_route, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewInCarOfferChangingRouteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewInCarOfferChangingRouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, null and false are passed, so the inflated view is returned without
        // being attached to any container.
        return (ViewInCarOfferChangingRouteBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.valsaren.android.R.layout.view_in_car_offer_changing_route, null, false, bindingComponent);
    }
    public static ViewInCarOfferChangingRouteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewInCarOfferChangingRouteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds to a view that was already inflated from this layout instead of inflating a new
        // one.
        return (ViewInCarOfferChangingRouteBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.view_in_car_offer_changing_route);
    }
}
