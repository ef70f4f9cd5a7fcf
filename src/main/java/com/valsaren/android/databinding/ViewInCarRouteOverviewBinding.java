/*
 * Holds typed references to the views of the view_in_car_route_overview layout. These are the
 * action bar icon and text, the back and close buttons, the three RouteViewItem rows with their
 * LinearLayout groups, the dividers, the route list and a RouteOverviewDetailsView. No bindable
 * variable is declared, so callers work with the views directly. A concrete subclass resolves the
 * views and passes them through the protected constructor. The static inflate and bind methods
 * create or attach the binding via DataBindingUtil and cast the result to this type.
 */
package com.valsaren.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.in_car.hud.route_overview.RouteOverviewDetailsView;
import com.valsaren.android.in_car.hud.route_overview.factory.RouteViewItem;

/**
 * Exposes only view references; no setter or getter for data exists here.
 */
public abstract class ViewInCarRouteOverviewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView actionBarIconLeft;
    @NonNull
    public final TextView actionBarText;
    @NonNull
    public final LinearLayout backButton;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final FrameLayout closeButton;
    @NonNull
    public final View dividerSlower;
    /**
     * fasterRoute, midRoute and slowerRoute share the RouteViewItem type, and each sits inside its
     * own LinearLayout group field.
     */
    @NonNull
    public final RouteViewItem fasterRoute;
    @NonNull
    public final LinearLayout fasterRouteGroup;
    @NonNull
    public final RelativeLayout fullInformation;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final RouteViewItem midRoute;
    @NonNull
    public final LinearLayout midRouteGroup;
    /**
     * Custom view type from the route overview package. It is held like the other views, with no
     * data bound to it.
     */
    @NonNull
    public final RouteOverviewDetailsView routeDetails;
    @NonNull
    public final LinearLayout routeList;
    @NonNull
    public final RouteViewItem slowerRoute;
    @NonNull
    public final LinearLayout slowerRouteGroup;

    /**
     * Arguments come in the same order as the fields, and each is stored once. The concrete
     * subclass passes 0 for localFieldCount because nothing is observed.
     */
    protected ViewInCarRouteOverviewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView actionBarIconLeft, TextView actionBarText, LinearLayout backButton,
            View bottomDivider, FrameLayout closeButton, View dividerSlower,
            RouteViewItem fasterRoute, LinearLayout fasterRouteGroup, RelativeLayout fullInformation,
            LinearLayout linearLayout3, RouteViewItem midRoute, LinearLayout midRouteGroup,
            RouteOverviewDetailsView routeDetails, LinearLayout routeList,
            RouteViewItem slowerRoute, LinearLayout slowerRouteGroup) {
        super(bindingComponent, root, localFieldCount);
        this.actionBarIconLeft = actionBarIconLeft;
        this.actionBarText = actionBarText;
        this.backButton = backButton;
        this.bottomDivider = bottomDivider;
        this.closeButton = closeButton;
        this.dividerSlower = dividerSlower;
        this.fasterRoute = fasterRoute;
        this.fasterRouteGroup = fasterRouteGroup;
        this.fullInformation = fullInformation;
        this.linearLayout3 = linearLayout3;
        this.midRoute = midRoute;
        this.midRouteGroup = midRouteGroup;
        this.routeDetails = routeDetails;
        this.routeList = routeList;
        this.slowerRoute = slowerRoute;
        this.slowerRouteGroup = slowerRouteGroup;
    }

    /**
     * Uses the default component. attachToRoot decides whether the result is added to root, or
     * whether root only supplies layout params.
     */
    @NonNull
    public static ViewInCarRouteOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates view_in_car_route_overview with the given component, which may be null, and casts
     * the binding to this type.
     */
    @NonNull
    public static ViewInCarRouteOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ViewInCarRouteOverviewBinding)DataBindingUtil.inflate(inflater, R.layout.view_in_car_route_overview, root, attachToRoot, component);
    }

    /**
     * Delegates with the default component and no parent.
     */
    @NonNull
    public static ViewInCarRouteOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attachment, so the caller must place getRoot() in a hierarchy
     * itself.
     */
    @NonNull
    public static ViewInCarRouteOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (ViewInCarRouteOverviewBinding)DataBindingUtil.inflate(inflater, R.layout.view_in_car_route_overview, null, false, component);
    }

    /**
     * Binds an already inflated view with the default component.
     */
    public static ViewInCarRouteOverviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view inflated from view_in_car_route_overview. The component may be null.
     */
    public static ViewInCarRouteOverviewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ViewInCarRouteOverviewBinding)bind(component, view, R.layout.view_in_car_route_overview);
    }
}
