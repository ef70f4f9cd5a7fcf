/*
 * Declares the view fields and the bindable hudData for the
 * fragment_fullscreen_hud_simple_with_direction layout, and leaves setHudData to the Impl and
 * LandImpl subclasses. The static inflate and bind methods pass that layout id to DataBindingUtil
 * or to ViewDataBinding.bind, which create the concrete binding. The overloads without a
 * DataBindingComponent use the default component. Callers read the public view fields and call
 * setHudData to drive the views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaren.android.R;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding;
import com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarFirstScreen;
import com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel;
import com.valsaren.android.regular.fullscreen.speedometers.views.SimpleHudWithDirectionView;

public abstract class FragmentFullscreenHudSimpleWithDirectionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView blurPanel;
    @NonNull
    public final BuyingPanel buyingDialog;
    @NonNull
    public final FrameLayout buyingPanel;
    @NonNull
    public final BottomBarFirstScreen fullscreenBottomBar;
    @NonNull
    public final RouteProgressFullscreenBarBinding fullscreenProgressBinding;
    @NonNull
    public final LinearLayout mainContainer;
    @NonNull
    public final SimpleHudWithDirectionView viewContainer;
    /**
     * Written only by the subclasses' setHudData; marked bindable so getHudData can be used as a
     * bindable property.
     */
    @Bindable
    protected FullscreenHudData mHudData;
    /**
     * localFieldCount tells ViewDataBinding how many observable slots to track; both subclasses
     * pass 1. Each view field is assigned once here and is final.
     */
    protected FragmentFullscreenHudSimpleWithDirectionBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView blurPanel
        , BuyingPanel buyingDialog
        , FrameLayout buyingPanel
        , BottomBarFirstScreen fullscreenBottomBar
        , RouteProgressFullscreenBarBinding fullscreenProgressBinding
        , LinearLayout mainContainer
        , SimpleHudWithDirectionView viewContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.blurPanel = blurPanel;
        this.buyingDialog = buyingDialog;
        this.buyingPanel = buyingPanel;
        this.fullscreenBottomBar = fullscreenBottomBar;
        this.fullscreenProgressBinding = fullscreenProgressBinding;
        this.mainContainer = mainContainer;
        this.viewContainer = viewContainer;
    }
    /**
     * Implementations register the object for change tracking, mark it dirty and schedule a
     * rebind.
     */
    public abstract void setHudData(@Nullable FullscreenHudData HudData);
    @Nullable
    public FullscreenHudData getHudData() {
        return mHudData;
    }
    @NonNull
    public static FragmentFullscreenHudSimpleWithDirectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFullscreenHudSimpleWithDirectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Follows LayoutInflater rules: root may be null, and when attachToRoot is false root only
        // supplies layout parameters.
        return android.databinding.DataBindingUtil.<FragmentFullscreenHudSimpleWithDirectionBinding>inflate(inflater, R.layout.fragment_fullscreen_hud_simple_with_direction, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentFullscreenHudSimpleWithDirectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFullscreenHudSimpleWithDirectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a parent.
        return android.databinding.DataBindingUtil.<FragmentFullscreenHudSimpleWithDirectionBinding>inflate(inflater, R.layout.fragment_fullscreen_hud_simple_with_direction, null, false, bindingComponent);
    }
    public static FragmentFullscreenHudSimpleWithDirectionBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFullscreenHudSimpleWithDirectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the view being the root of this layout.
        return (FragmentFullscreenHudSimpleWithDirectionBinding)bind(bindingComponent, view, R.layout.fragment_fullscreen_hud_simple_with_direction);
    }
}
