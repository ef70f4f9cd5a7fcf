/*
 * Binds the in-car POI info panel layout by resolving thirteen id-listed views plus the root frame
 * into the parent binding's fields, then tracking pending work in one dirty-flag word.
 * Construction fills a 14-slot array through mapBindings, hands the typed views to the superclass
 * and calls invalidateAll to schedule the first pass. A hudData variable is accepted through
 * setVariable or setHudData and only stored. executeBindings consumes and clears the pending
 * flags. The flags are guarded by the instance lock because setters, change callbacks and the
 * binding pass can touch them from different calls.
 */
package com.valsaren.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;

public class ViewInCarPoiInfoPanelBindingImpl extends ViewInCarPoiInfoPanelBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to expand.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots run 1 to 13 and slot 0 is the
     * root frame, which is why mapBindings is asked for 14 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.linearLayout3, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.action_bar_icon_left, 3);
        sViewsWithIds.put(R.id.action_bar_text, 4);
        sViewsWithIds.put(R.id.close_button, 5);
        sViewsWithIds.put(R.id.info_layout, 6);
        sViewsWithIds.put(R.id.icon, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.address, 9);
        sViewsWithIds.put(R.id.view, 10);
        sViewsWithIds.put(R.id.prev_button, 11);
        sViewsWithIds.put(R.id.page_counter, 12);
        sViewsWithIds.put(R.id.next_button, 13);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewInCarPoiInfoPanelBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the filled array that the private
        // constructor then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ViewInCarPoiInfoPanelBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local observable slots. Each cast reads the slot chosen in
        // sViewsWithIds, e.g. bindings[3] is action_bar_icon_left and bindings[10] is the plain
        // View under R.id.view.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root frame was found by its binding tag, and clearing that tag stops it being
        // treated as a binding marker later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a full rebind so a first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all flag from the table at the bottom. Assigning instead of
                // OR-ing drops any finer bits, since a full pass covers them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 73 is accepted. Any other id leaves the binding untouched and returns
        // false to report that the variable does not belong to this layout.
        boolean variableSet = true;
            // 73: hudData
            if (73 == variableId) {
                setHudData((HudData) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable HudData HudData) {
        // Only stores the reference: no observer is registered and no flag is set, so this call
        // does not schedule a pass.
        this.mHudData = HudData;
    }
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeHudData((HudData) object, fieldId);
		}
		return false;
	}
	private boolean onChangeHudData(HudData HudData, int fieldId) {
		// fieldId 0 means the whole object reported a change. Every other field id is ignored and
		// returns false, so no rebind is requested.
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change arriving during this pass sets
            // fresh bits instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hudData
        flag 1 (0x2L): null
    flag mapping end*/
}
