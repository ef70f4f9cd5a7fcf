/*
 * A plain mutable holder of the HUD UI state that UiManager saves and restores: the shown info
 * type, a POI list with a selected index and a global flag, an alert dialog mode and a demo-route
 * finish flag. Setters store values as given with no checks. The list is kept by reference, so
 * later changes to the caller's list show up here too.
 */
package com.valsaren.android.base.common.ui_manager;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.regular.hud.alert_dialog.AlertDialogHeaderSlideUp;

import java.util.List;

/***
 * Storage class holding information about states of HUD UI
 */
public class UiStorage
{
    // region === Variables & initialization =================================================

    private HudInfoType mCurrentInfoType = HudInfoType.Default;

    /**
     * Null until set, and getPoiItems then returns null.
     */
    private List<PoiItem> mPoiItems;
    /**
     * Starts at 0 and is never checked against the list size.
     */
    private int mCurrentPoiItemIndex;
    private boolean mPoiGlobalMode;

    /**
     * Starts at 0 until a mode is set.
     */
    @AlertDialogHeaderSlideUp.AlertDialogMode
    private int mAlertDialogMode;
    private boolean mIsDemoRouteReachedFinish = false;
    // endregion

    // region === Public functions =========================================================================

    public void setPoiItems(List<PoiItem> poiItems)
    {
        mPoiItems = poiItems;
    }

    public void setHudInfoType(HudInfoType type)
    {
        mCurrentInfoType = type;
    }

    public HudInfoType getHudInfoType()
    {
        return mCurrentInfoType;
    }

    public List<PoiItem> getPoiItems()
    {
        return mPoiItems;
    }

    @AlertDialogHeaderSlideUp.AlertDialogMode
    public int getAlertDialogMode()
    {
        return mAlertDialogMode;
    }

    /**
     * Unlike the getter, the parameter carries no mode annotation, so any int is accepted, such as
     * the 1 that UiManager writes for ChangeRoute.
     */
    public void setAlertDialogMode(int alertDialogMode)
    {
        this.mAlertDialogMode = alertDialogMode;
    }

    public int getCurrentPoiItemIndex()
    {
        return mCurrentPoiItemIndex;
    }

    public void setCurrentPoiItemIndex(int currentPoiItemIndex)
    {
        mCurrentPoiItemIndex = currentPoiItemIndex;
    }

    public boolean isPoiGlobalMode()
    {
        return mPoiGlobalMode;
    }

    public void setPoiGlobalMode(boolean poiGlobalMode)
    {
        this.mPoiGlobalMode = poiGlobalMode;
    }

    public boolean isDemoRouteReachedFinish()
    {
        return mIsDemoRouteReachedFinish;
    }

    public void setDemoRouteReachedFinish(boolean demoRouteReachedFinish)
    {
        mIsDemoRouteReachedFinish = demoRouteReachedFinish;
    }

    // endregion
}
