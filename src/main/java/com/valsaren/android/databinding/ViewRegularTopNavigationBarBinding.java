/*
 * Declares the public view fields, the HudData slot and the static inflate and bind factories for
 * the regular top navigation bar layout. A subclass passes all 23 views to the constructor in
 * declaration order and implements setHudData, and getHudData returns the last value stored. The
 * eight fields marked @Nullable may be null, so code that reads them must check first.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.valsaren.android.base.hud.ProgressLine;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.regular.hud.navigation_info.regular.RegularTopTextView;

public abstract class ViewRegularTopNavigationBarBinding extends ViewDataBinding {
    @NonNull
    public final TextView arrivalTime;
    @Nullable
    public final CardView cardView;
    /**
     * Held as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View mainLayout;
    @NonNull
    public final LinearLayout regularTopBarProgress;
    @NonNull
    public final ImageButton regularTopCancelButton;
    @NonNull
    public final TextView regularTopNavigationArriveTw;
    @NonNull
    public final ImageView regularTopNavigationDirectionImage;
    @NonNull
    public final TextView regularTopNavigationDistanceToDirection;
    @NonNull
    public final ProgressLine regularTopNavigationProgressBar;
    @NonNull
    public final com.valsaren.components.views.AutoResizeTextView regularTopNavigationStreetTw;
    @NonNull
    public final RegularTopTextView regularTopNavigationTimeToArriveTw;
    /**
     * Declared as a TextView; the Space widget is the spacing field below.
     */
    @Nullable
    public final TextView space;
    @Nullable
    public final Space spacing;
    @NonNull
    public final LinearLayout topBarDirectionLayout;
    @Nullable
    public final LinearLayout topNavBarArrivalLayout;
    @Nullable
    public final TextView topNavBarArrivalTW;
    @Nullable
    public final ImageView topNavBarBackgroundImageView;
    @NonNull
    public final View topNavBarCancelLayout;
    @NonNull
    public final View topNavBarLabelsLayout;
    @Nullable
    public final LinearLayout topNavBarLeftLayout;
    @Nullable
    public final TextView topNavBarLeftTW;
    /**
     * The better-route and worse-route layouts are separate views, each held as a plain View.
     */
    @NonNull
    public final View topNavBarRouteBetterRouteLayout;
    @NonNull
    public final View topNavBarRouteWorseRouteLayout;
    /**
     * Written by the setHudData implementation and returned as it stands by getHudData.
     */
    @Bindable
    protected HudData mHudData;

    /**
     * The subclass passes the views by position, so the parameter order must match the field
     * assignments below; nullable views may arrive as null.
     */
    protected ViewRegularTopNavigationBarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView arrivalTime
        , CardView cardView
        , View mainLayout
        , LinearLayout regularTopBarProgress
        , ImageButton regularTopCancelButton
        , TextView regularTopNavigationArriveTw
        , ImageView regularTopNavigationDirectionImage
        , TextView regularTopNavigationDistanceToDirection
        , ProgressLine regularTopNavigationProgressBar
        , com.valsaren.components.views.AutoResizeTextView regularTopNavigationStreetTw
        , RegularTopTextView regularTopNavigationTimeToArriveTw
        , TextView space
        , Space spacing
        , LinearLayout topBarDirectionLayout
        , LinearLayout topNavBarArrivalLayout
        , TextView topNavBarArrivalTW
        , ImageView topNavBarBackgroundImageView
        , View topNavBarCancelLayout
        , View topNavBarLabelsLayout
        , LinearLayout topNavBarLeftLayout
        , TextView topNavBarLeftTW
        , View topNavBarRouteBetterRouteLayout
        , View topNavBarRouteWorseRouteLayout
    ) {
        // localFieldCount tells the parent how many observed fields the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.arrivalTime = arrivalTime;
        this.cardView = cardView;
        this.mainLayout = mainLayout;
        this.regularTopBarProgress = regularTopBarProgress;
        this.regularTopCancelButton = regularTopCancelButton;
        this.regularTopNavigationArriveTw = regularTopNavigationArriveTw;
        this.regularTopNavigationDirectionImage = regularTopNavigationDirectionImage;
        this.regularTopNavigationDistanceToDirection = regularTopNavigationDistanceToDirection;
        this.regularTopNavigationProgressBar = regularTopNavigationProgressBar;
        this.regularTopNavigationStreetTw = regularTopNavigationStreetTw;
        this.regularTopNavigationTimeToArriveTw = regularTopNavigationTimeToArriveTw;
        this.space = space;
        this.spacing = spacing;
        this.topBarDirectionLayout = topBarDirectionLayout;
        this.topNavBarArrivalLayout = topNavBarArrivalLayout;
        this.topNavBarArrivalTW = topNavBarArrivalTW;
        this.topNavBarBackgroundImageView = topNavBarBackgroundImageView;
        this.topNavBarCancelLayout = topNavBarCancelLayout;
        this.topNavBarLabelsLayout = topNavBarLabelsLayout;
        this.topNavBarLeftLayout = topNavBarLeftLayout;
        this.topNavBarLeftTW = topNavBarLeftTW;
        this.topNavBarRouteBetterRouteLayout = topNavBarRouteBetterRouteLayout;
        this.topNavBarRouteWorseRouteLayout = topNavBarRouteWorseRouteLayout;
    }
    public abstract void setHudData(@Nullable HudData hudData);

    @Nullable
    public HudData getHudData() {
        return mHudData;
    }

    @NonNull
    public static ViewRegularTopNavigationBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewRegularTopNavigationBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates view_regular_top_navigation_bar under root; the view is added to root only when
        // attachToRoot is true.
        return (ViewRegularTopNavigationBarBinding)DataBindingUtil.<ViewRegularTopNavigationBarBinding>inflate(inflater, com.valsaren.android.R.layout.view_regular_top_navigation_bar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewRegularTopNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewRegularTopNavigationBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is used, so the caller must attach the returned root view.
        return (ViewRegularTopNavigationBarBinding)DataBindingUtil.<ViewRegularTopNavigationBarBinding>inflate(inflater, com.valsaren.android.R.layout.view_regular_top_navigation_bar, null, false, bindingComponent);
    }
    public static ViewRegularTopNavigationBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewRegularTopNavigationBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Attaches a binding to an already inflated view; the cast expects that view to come from
        // view_regular_top_navigation_bar.
        return (ViewRegularTopNavigationBarBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.view_regular_top_navigation_bar);
    }
}
