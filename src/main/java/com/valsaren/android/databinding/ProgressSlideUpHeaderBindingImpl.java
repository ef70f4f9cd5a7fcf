/*
 * Keeps the progress header's title, percentage text and progress bar in step with an observable
 * ProgressData. setProgressData registers the object in slot 0 and marks it dirty; reported
 * property changes set bit 0x2 for the title or 0x4 for the percentage. executeBindings takes and
 * clears the bits under the lock, then reads and writes only what they cover. Bit 0x1 (whole
 * object) and 0x8 (full refresh) are part of both view masks.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class ProgressSlideUpHeaderBindingImpl extends ProgressSlideUpHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // top_layout sits in slot 4 and is found by id rather than by tag, which is why the
        // constructor clears no tag for it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_layout, 4);
    }

    private long mDirtyFlags = -1L;

    public ProgressSlideUpHeaderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProgressSlideUpHeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are 0 root layout, 1 title, 2 percentage text, 3 progress bar, 4 top layout; the 1
        // is the single observable slot.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.percentageTextView.setTag(null);
        this.progressBar.setTag(null);
        this.progressLayout.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches both 0xb and 0xd, so the first pass fills the title and both
                // progress views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (95 == variableId) {
            setProgressData((com.valsaren.android.base.inappstore.controllers.ProgressData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgressData(@Nullable com.valsaren.android.base.inappstore.controllers.ProgressData ProgressData) {
        // Switches the listener from the old object to the new one, so only the current
        // ProgressData can trigger rebinds; a null argument leaves nothing registered.
        updateRegistration(0, ProgressData);
        this.mProgressData = ProgressData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgressData((com.valsaren.android.base.inappstore.controllers.ProgressData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressData(com.valsaren.android.base.inappstore.controllers.ProgressData ProgressData, int fieldId) {
        // An id other than 0, 96 or 78 returns false and triggers no rebind; bits from several
        // changes merge until the next pass.
        if (fieldId == 0) {
            // whole object changed
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 96) {
            // title
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 78) {
            // percentage
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags inside the lock lets a change during the pass queue a
        // further pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String progressDataTitle = null;
        float progressDataPercentage = 0;
        int progressDataPercentageInt = 0;
        com.valsaren.android.base.inappstore.controllers.ProgressData progressData = mProgressData;

        // 0xb is 0x8 | 0x2 | 0x1 for the title, 0xd is 0x8 | 0x4 | 0x1 for the percentage, and 0xf
        // is their union; with a null progressData the title becomes null and the percentage 0.
        if ((dirtyFlags & 0xfL) != 0) {


            if (((dirtyFlags & 0xbL) != 0)) {
                    if (progressData != null) {
                        // read progressData.title
                        progressDataTitle = progressData.getTitle();
                    }
            }
            // The bar takes an int, so the float is cast, which truncates toward zero: 42.9
            // becomes 42.
            if (((dirtyFlags & 0xdL) != 0)) {
                    if (progressData != null) {
                        // read progressData.percentage
                        progressDataPercentage = progressData.getPercentage();
                    }


                    // read (int) progressData.percentage
                    progressDataPercentageInt = (int)(progressDataPercentage);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The text goes through ProgressData's static setPercentage with the unrounded float,
            // while the bar gets the truncated int; both share one mask and are written in the
            // same pass.
            com.valsaren.android.base.inappstore.controllers.ProgressData.setPercentage(this.percentageTextView, progressDataPercentage);
            this.progressBar.setProgress(progressDataPercentageInt);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.titleTextView, progressDataTitle);
        }
    }
}
