/*
 * Keeps the progress body's status text and its pause and cancel buttons in step with an
 * observable ProgressData. setProgressData registers the object in slot 0, and
 * onChangeProgressData turns each reported property into a bit of mDirtyFlags. executeBindings
 * swaps the flags out under the lock, reads only the properties whose bits are set, maps the two
 * capability flags to VISIBLE or INVISIBLE, picks the pause button's label from isPaused and
 * writes the results. Bit 0x1 stands for the whole object and 0x20 for a full refresh, and both
 * are in every per-view mask.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.R;

public class ProgressSlideUpBodyBindingImpl extends ProgressSlideUpBodyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only body_anchor is listed, at slot 4; it is found by id rather than by tag, which is
        // why the constructor clears no tag for it.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.body_anchor, 4);
    }

    /**
     * Starts with all bits set until invalidateAll narrows it to 0x20; bits 0x1 to 0x10 follow
     * onChangeProgressData.
     */
    private long mDirtyFlags = -1L;

    public ProgressSlideUpBodyBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProgressSlideUpBodyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order from mapBindings is 0 root layout, 1 status text, 2 pause button, 3 cancel
        // button, 4 anchor; the 1 is the single observable slot, used for ProgressData.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.cancelButton.setTag(null);
        this.pauseButton.setTag(null);
        this.progressLayout.setTag(null);
        this.statusTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is set alone so that every view mask in executeBindings matches it on the
                // first pass.
                mDirtyFlags = 0x20L;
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
        // 95 is the only variable this layout accepts; any other id returns false without touching
        // the binding.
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
        // Moves the change listener to the new object so a replaced ProgressData no longer
        // triggers this binding; bit 0x1 then marks every view for refresh.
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
        // Each known property id ORs in its own bit, so changes between passes merge; an unknown
        // id returns false and no rebind follows.
        if (fieldId == 0) {
            // whole object changed
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            // status
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // isPaused
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 100) {
            // isPausable
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 123) {
            // isCancellable
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change during the pass sets new bits and
        // causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsaren.android.base.inappstore.controllers.ProgressData progressData = mProgressData;
        // With a null progressData every read is skipped, so status stays null, both buttons
        // become INVISIBLE and the pause button shows the ProgressDialog_Pause string.
        java.lang.String progressDataStatus = null;
        boolean progressDataIsPaused = false;
        boolean progressDataIsCancellable = false;
        int progressDataShowPauseButtonViewVISIBLEViewINVISIBLE = 0;
        boolean progressDataIsPausable = false;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxProgressDataPauseTextAndroidDatabindingInverseBindingListenerNull = null;
        int progressDataShowCancelButtonViewVISIBLEViewINVISIBLE = 0;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Masks are 0x20 | 0x1 | the property's bit: 0x23 status, 0x25 isPaused, 0x29
            // isPausable, 0x31 isCancellable; 0x3f is their union.
            if (((dirtyFlags & 0x23L) != 0)) {
                    if (progressData != null) {
                        // read progressData.status
                        progressDataStatus = progressData.getStatus();
                    }
            }
            if (((dirtyFlags & 0x25L) != 0)) {
                    if (progressData != null) {
                        // read progressData.isPaused
                        progressDataIsPaused = progressData.getIsPaused();
                    }
                if((dirtyFlags & 0x25L) != 0) {
                    if(progressDataIsPaused) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // The label is read from the pause button's resources on each pass: true gives
                // ProgressDialog_Resume, false gives ProgressDialog_Pause.
                if (progressDataIsPaused) {
                        androidxDatabindingViewDataBindingSafeUnboxProgressDataPauseTextAndroidDatabindingInverseBindingListenerNull = pauseButton.getResources().getString(R.string.ProgressDialog_Resume);
                }
                else {
                        androidxDatabindingViewDataBindingSafeUnboxProgressDataPauseTextAndroidDatabindingInverseBindingListenerNull = pauseButton.getResources().getString(R.string.ProgressDialog_Pause);
                }
            }
            // isCancellable true gives View.VISIBLE and false gives View.INVISIBLE, which hides
            // the cancel button but keeps its space in the layout.
            if (((dirtyFlags & 0x31L) != 0)) {
                    if (progressData != null) {
                        // read progressData.isCancellable
                        progressDataIsCancellable = progressData.getIsCancellable();
                    }
                if((dirtyFlags & 0x31L) != 0) {
                    if(progressDataIsCancellable) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read progressData.isCancellable ? View.VISIBLE : View.INVISIBLE
                    progressDataShowCancelButtonViewVISIBLEViewINVISIBLE = ((progressDataIsCancellable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Same mapping for the pause button: isPausable false makes it INVISIBLE while its
            // slot in the layout is kept.
            if (((dirtyFlags & 0x29L) != 0)) {
                    if (progressData != null) {
                        // read progressData.isPausable
                        progressDataIsPausable = progressData.getIsPausable();
                    }
                if((dirtyFlags & 0x29L) != 0) {
                    if(progressDataIsPausable) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read progressData.isPausable ? View.VISIBLE : View.INVISIBLE
                    progressDataShowPauseButtonViewVISIBLEViewINVISIBLE = ((progressDataIsPausable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // Each write uses the same mask as its read, so an isPausable change (bit 0x8) matches
        // only 0x29 and updates the pause button's visibility, not its text.
        if ((dirtyFlags & 0x31L) != 0) {

            this.cancelButton.setVisibility(progressDataShowCancelButtonViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The pause button's text follows isPaused while its visibility follows isPausable, so
            // the two are written under different masks.
            TextViewBindingAdapter.setText(this.pauseButton, androidxDatabindingViewDataBindingSafeUnboxProgressDataPauseTextAndroidDatabindingInverseBindingListenerNull);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.pauseButton.setVisibility(progressDataShowPauseButtonViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            TextViewBindingAdapter.setText(this.statusTextView, progressDataStatus);
        }
    }
}
