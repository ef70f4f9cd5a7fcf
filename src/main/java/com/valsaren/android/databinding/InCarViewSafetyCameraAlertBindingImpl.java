/*
 * Keeps the views of a safety camera alert in step with an observable HudData object. setHudData
 * registers the object for change callbacks, and each reported property change sets one bit in
 * mDirtyFlags. executeBindings takes and clears those bits under the lock, reads only the HudData
 * getters whose bits are set, and pushes the values into the close button, the distance text, the
 * main layout's background and the speed limit label. Bit 0x1 means the whole HudData changed and
 * 0x100 means a full refresh, so every per-view mask includes both.
 */
package com.valsaren.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import navmiisdk.ValsarenControl;

public class InCarViewSafetyCameraAlertBindingImpl extends InCarViewSafetyCameraAlertBinding  {

    /**
     * Both tables are null, so mapBindings reaches the views only through their binding tags, with
     * no included layouts and no views looked up by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces it with 0x100; bits 0x1 to 0x80 follow the cases in onChangeHudData
     * and onChangeHudModeInfo.
     */
    private long mDirtyFlags = -1L;

    public InCarViewSafetyCameraAlertBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a five-slot array with the tagged views; slots 0 to 4
        // are the indexes the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private InCarViewSafetyCameraAlertBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 for HudData and slot 1 for HudModeInfo,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.valsaren.android.base.hud.safety_cam.SafetyCameraSpeedLimitLabel) bindings[2]
            );
        // The binding tags that mapBindings used to find these views are cleared now that each
        // view is held in a field.
        this.closeCamera.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.safetyCamMainLayout.setTag(null);
        this.speedCamLabel.setTag(null);
        setRootTag(root);
        // Forces a first full pass so the views show the current values before any change callback
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial -1 with the single full-refresh
                // bit that every view mask in executeBindings contains.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; executeBindings zeroes the field, so this turns false
            // after a pass until a new change arrives.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than these two returns false and leaves the binding untouched.
        if (73 == variableId) {
            setHudData((com.valsaren.android.base.hud.controllers.HudData) variable);
        }
        else if (9 == variableId) {
            setHudModeInfo((com.valsaren.android.base.hud.controllers.HudModeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData HudData) {
        // Moves the change listener from any previous HudData to this one, so later property
        // changes arrive through onFieldChange case 0; a null argument leaves slot 0 with nothing
        // registered.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that variable 73, the id setVariable maps to HudData,
        // changed, then schedules a rebind.
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    @Override
    public void setHudModeInfo(@Nullable com.valsaren.android.base.hud.controllers.HudModeInfo HudModeInfo) {
        // Only stores the reference: it sets no dirty bit and requests no rebind.
        this.mHudModeInfo = HudModeInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; returning true tells the base
        // class a rebind is needed, and false leaves the views alone.
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
            case 1 :
                return onChangeHudModeInfo((com.valsaren.android.base.hud.controllers.HudModeInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        // Each recognised property id ORs in its own bit, so several changes before the next pass
        // merge into one; an unknown id returns false and causes no rebind.
        if (fieldId == 0) {
            // whole object changed
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // idSafetyCameraColorBackground
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            // safetyCameraLimitInKm
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 117) {
            // countryIso3Code
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 104) {
            // speedCamType
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 119) {
            // distanceToSafetyCamera
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 34) {
            // idSafetyCameraCloseButtonColor
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHudModeInfo(com.valsaren.android.base.hud.controllers.HudModeInfo HudModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside the lock means a change that arrives during this
        // pass sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valsaren.android.base.hud.controllers.HudData hudData = mHudData;
        // These defaults stand when hudData is null: colors and limit become 0 and the strings and
        // camera type null, and they are still written to the views.
        int hudDataIdSafetyCameraColorBackground = 0;
        java.lang.String hudDataDistanceToSafetyCamera = null;
        ValsarenControl.SafetyCameraType hudDataSpeedCamType = null;
        java.lang.String hudDataCountryIso3Code = null;
        int hudDataSafetyCameraCloseButtonColor = 0;
        int hudDataSafetyCameraLimitInKm = 0;

        // 0x1fd is the union of the per-view masks below, each of which is 0x100 | 0x1 | one
        // property bit; for example 0x105 covers the background color bit 0x4.
        if ((dirtyFlags & 0x1fdL) != 0) {


            if (((dirtyFlags & 0x105L) != 0)) {
                    if (hudData != null) {
                        // read hudData.idSafetyCameraColorBackground
                        hudDataIdSafetyCameraColorBackground = hudData.getIdSafetyCameraColorBackground();
                    }
            }
            if (((dirtyFlags & 0x141L) != 0)) {
                    if (hudData != null) {
                        // read hudData.distanceToSafetyCamera
                        hudDataDistanceToSafetyCamera = hudData.getDistanceToSafetyCamera();
                    }
            }
            if (((dirtyFlags & 0x121L) != 0)) {
                    if (hudData != null) {
                        // read hudData.speedCamType
                        hudDataSpeedCamType = hudData.getSpeedCamType();
                    }
            }
            if (((dirtyFlags & 0x111L) != 0)) {
                    if (hudData != null) {
                        // read hudData.countryIso3Code
                        hudDataCountryIso3Code = hudData.getCountryIso3Code();
                    }
            }
            if (((dirtyFlags & 0x181L) != 0)) {
                    if (hudData != null) {
                        // read hudData.idSafetyCameraCloseButtonColor
                        hudDataSafetyCameraCloseButtonColor = hudData.getIdSafetyCameraCloseButtonColor();
                    }
            }
            if (((dirtyFlags & 0x109L) != 0)) {
                    if (hudData != null) {
                        // read hudData.safetyCameraLimitInKm
                        hudDataSafetyCameraLimitInKm = hudData.getSafetyCameraLimitInKm();
                    }
            }
        }
        // Each write uses the same mask as its read, so a view is written only when its value was
        // just read; a distanceToSafetyCamera change sets 0x40, which matches only 0x141, so only
        // mboundView3 is updated.
        if ((dirtyFlags & 0x181L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setBackgroundColor(this.closeCamera, hudDataSafetyCameraCloseButtonColor);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setTextWithSmallChar(this.mboundView3, hudDataDistanceToSafetyCamera);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            com.valsaren.android.base.common.BindingAdapters.setBackgroundColor(this.safetyCamMainLayout, hudDataIdSafetyCameraColorBackground);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            // The label receives limit, country and camera type through separate setters, each
            // behind its own bit, so a change to one property does not re-push the others.
            this.speedCamLabel.setSpeedLimit(hudDataSafetyCameraLimitInKm);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.speedCamLabel.setCountry(hudDataCountryIso3Code);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            this.speedCamLabel.setCameraType(hudDataSpeedCamType);
        }
    }
}
