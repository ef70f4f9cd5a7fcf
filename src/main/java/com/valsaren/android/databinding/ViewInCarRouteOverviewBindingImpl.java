/*
 * Concrete binding for the route overview layout that only resolves its 17 views; it has no
 * variables, observed fields or expressions. The constructor maps the views, hands them to the
 * superclass and calls invalidateAll. That sets mDirtyFlags to 1 and requests a rebind.
 * executeBindings then only clears the flags, so hasPendingBindings reports false afterwards.
 */
package com.valsaren.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.in_car.hud.route_overview.RouteOverviewDetailsView;
import com.valsaren.android.in_car.hud.route_overview.factory.RouteViewItem;

public class ViewInCarRouteOverviewBindingImpl extends ViewInCarRouteOverviewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root FrameLayout taken from index 0. The superclass has no field for it, so this class keeps
     * it.
     */
    @NonNull
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Ids map to indices 1 through 16. Index 0 is left to the root, which is found through its
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.full_information, 1);
        sViewsWithIds.put(R.id.linearLayout3, 2);
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.action_bar_icon_left, 4);
        sViewsWithIds.put(R.id.action_bar_text, 5);
        sViewsWithIds.put(R.id.close_button, 6);
        sViewsWithIds.put(R.id.route_list, 7);
        sViewsWithIds.put(R.id.faster_route_group, 8);
        sViewsWithIds.put(R.id.faster_route, 9);
        sViewsWithIds.put(R.id.bottom_divider, 10);
        sViewsWithIds.put(R.id.mid_route_group, 11);
        sViewsWithIds.put(R.id.mid_route, 12);
        sViewsWithIds.put(R.id.slower_route_group, 13);
        sViewsWithIds.put(R.id.slower_route, 14);
        sViewsWithIds.put(R.id.divider_slower, 15);
        sViewsWithIds.put(R.id.route_details, 16);
    }

    public ViewInCarRouteOverviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array of 17 slots: index 0 for the root plus the 16 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ViewInCarRouteOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView)bindings[4], (TextView)bindings[5], (LinearLayout)bindings[3], (View)bindings[10], (FrameLayout)bindings[6], (View)bindings[15], (RouteViewItem)bindings[9], (LinearLayout)bindings[8], (RelativeLayout)bindings[1], (LinearLayout)bindings[2], (RouteViewItem)bindings[12], (LinearLayout)bindings[11], (RouteOverviewDetailsView)bindings[16], (LinearLayout)bindings[7], (RouteViewItem)bindings[14], (LinearLayout)bindings[13]);
        this.mboundView0 = (FrameLayout)bindings[0];
        // Clears the root tag that located the root during mapping.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty so a first pass is scheduled, as in every binding built here.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * True only between invalidateAll and the next executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With localFieldCount 0 no object is registered, so no field change can mark the binding
     * dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole pass, because no view takes a bound value.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }
}
