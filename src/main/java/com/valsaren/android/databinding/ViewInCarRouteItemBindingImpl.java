/*
 * Concrete binding for the route item layout that keeps one displayed value, the HudData distance
 * units, in the measureCalculating text view. Changes arrive through setHudData or as property
 * notifications from the HudData registered in observed slot 0. Each path sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears the flags under the
 * lock and writes the text. The bit values are 1 for a new or wholly changed HudData, 2 for field
 * id 65, and 4 for invalidateAll.
 */
package com.valsaren.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;

public class ViewInCarRouteItemBindingImpl extends ViewInCarRouteItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to indices in the bindings array that mapBindings fills. Indices 0 and 1 are
     * absent because those views are found by their layout tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit set of pending work, guarded by this. It starts nonzero, and the constructor's
     * invalidateAll resets it to 4.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.main_layout, 2);
        sViewsWithIds.put(R.id.speed_information, 3);
        sViewsWithIds.put(R.id.travel_time, 4);
        sViewsWithIds.put(R.id.toll_roads_image, 5);
        sViewsWithIds.put(R.id.arrival_time, 6);
        sViewsWithIds.put(R.id.full_distance, 7);
    }

    public ViewInCarRouteItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, one slot for each index from 0 to 7 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ViewInCarRouteItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root FrameLayout and index 1 the measureCalculating text. The
        // localFieldCount of 1 reserves the single observed slot used for HudData.
        super(bindingComponent, root, 1, (TextView)bindings[6], (TextView)bindings[7], (LinearLayout)bindings[2], (TextView)bindings[1], (TextView)bindings[3], (ImageView)bindings[5], (TextView)bindings[4], (FrameLayout)bindings[0]);
        // Clears the tags that located these two views during mapping.
        this.measureCalculating.setTag(null);
        this.wrapperLayout.setTag(null);
        this.setRootTag(root);
        // Makes the first executeBindings run with bit 4 set, so the text is written even before
        // any HudData arrives; it is then set to null.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 73 is accepted; any other id changes nothing and returns false. An object
     * of the wrong type for id 73 makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if(73 == variableId) {
            this.setHudData((HudData)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setHudData(@Nullable HudData HudData) {
        // Moves observed slot 0 to the new object, so that property changes on it reach
        // onFieldChange.
        this.updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Notifies this binding's own listeners under id 73 before scheduling the rebind that
        // applies the value.
        this.notifyPropertyChanged(73);
        super.requestRebind();
    }

    /**
     * Local field 0 is the only registered slot, so every other id is ignored.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeHudData((HudData)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Returns true so a rebind is scheduled. For example, field id 65 sets bit 2, and
     * executeBindings then sees dirtyFlags & 7 == 2 and rereads the units. Any other id returns
     * false and leaves the text unchanged.
     */
    private boolean onChangeHudData(HudData HudData, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else if(fieldId == 65) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means that changes arriving while the
            // views update set new bits and get their own pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        HudData hudData = this.mHudData;
        String distanceUnitsHudDataDistanceUnits = null;
        // Mask 7 covers bits 1, 2 and 4, so every pending cause leads to the same single update.
        long flagCheck = dirtyFlags & 7L;
        if(flagCheck != 0L && hudData != null) {
            distanceUnitsHudDataDistanceUnits = hudData.getDistanceUnits();
        }

        if(flagCheck != 0L) {
            // When hudData is null the text is set to null, which clears the view.
            TextViewBindingAdapter.setText(this.measureCalculating, distanceUnitsHudDataDistanceUnits);
        }

    }
}
