/*
 * Holds the current HUD state in a UiStorage and turns a HudInfoType into a call on one registered
 * HudInfoListener, passing that storage along. Saving goes through getStorage, which first copies
 * the subclass's current type into the storage. Restoring goes through setStorage, which swaps the
 * storage in and replays its type so the listener rebuilds that mode. setHudInfoType is the single
 * dispatch point: it picks the notify method for the type, then calls the subclass hook
 * onHudInfoTypeChanged. Subclasses supply the current type, the closing of the info element and
 * that hook.
 */
package com.valsaren.android.base.common.ui_manager;

import android.support.annotation.CallSuper;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.regular.hud.alert_dialog.AlertDialogHeaderSlideUp;

import java.util.List;

/***
 * Notifies listeners about HUD mode changes
 * Keeps state of current HUD UI elements and their data
 */
public abstract class UiManager
{
    /***
     * Simple interface to notify listeners about mode changes
     */
    public interface HudInfoListener
    {
        /**
         * Each callback receives the manager's own storage object, not a copy, so any change a
         * listener makes to it is seen by the manager.
         */
        void onRouteOverviewMode(UiStorage storage);

        void onRouteCalculationMode(UiStorage storage);

        void onRouteFreeTollRoadsMode(UiStorage storage);

        void onAlertDialogMode(UiStorage storage);

        void onDefaultMode(UiStorage storage);

        void onPoiInfoMode(UiStorage storage);

        void onSafetyCameraMode(UiStorage storage);
    }

    // region === Variables and initialization ===============================================

    /***
     * Storage instance of current HUD state
     */
    protected UiStorage mStorage = new UiStorage();
    /**
     * Only one listener is held; setting another replaces it, and setting null turns every notify
     * method into a no-op.
     */
    private HudInfoListener mListener;

    // endregion

    // region === Listener=======================================================================

    public final void setHudInfoListener(HudInfoListener listener)
    {
        mListener = listener;
    }

    public void notifyOnRouteOverviewMode()
    {
        // Each notify method does nothing until a listener is set, so mode changes made before
        // then are dropped, not queued.
        if (mListener == null) return;
        mListener.onRouteOverviewMode(mStorage);
    }

    public void notifyOnRouteCalculationMode()
    {
        if (mListener == null) return;
        mListener.onRouteCalculationMode(mStorage);
    }

    public void notifyOnRouteFreeTollRoadsMode()
    {
        if (mListener == null) return;
        mListener.onRouteFreeTollRoadsMode(mStorage);
    }

    public void notifyAlertDialogMode()
    {
        if (mListener == null) return;
        mListener.onAlertDialogMode(mStorage);
    }

    public void notifyDefaultMode()
    {
        if (mListener == null) return;
        mListener.onDefaultMode(mStorage);
    }

    public void notifyOnPoiInfoMode()
    {
        if (mListener == null) return;
        mListener.onPoiInfoMode(mStorage);
    }

    public void notifySafetyCameraMode()
    {
        if (mListener == null) return;
        mListener.onSafetyCameraMode(mStorage);
    }

    // endregion

    // region === Storage ===================================================================

    public final UiStorage getStorage()
    {
        // Refreshes the stored type from the subclass before handing the storage out, so a caller
        // saving state gets the type shown now rather than the one last restored.
        onSaveStorage();
        return mStorage;
    }

    public final void setStorage(UiStorage storage)
    {
        // storage must not be null, because onStorageChanged reads from it at once; later setters
        // write into this object.
        mStorage = storage;
        onStorageChanged(storage);
    }

    protected void onSaveStorage()
    {
        mStorage.setHudInfoType(getHudInfoType());
    }

    /**
     * Overrides must call super, or the replay of POI items and the saved mode is skipped.
     */
    @CallSuper
    protected void onStorageChanged(UiStorage storage)
    {
        setPoiItems(storage.getPoiItems());
        // Replays the saved type through the listener so the saved mode is rebuilt; a null stored
        // type fails in the switch below.
        setHudInfoType(storage.getHudInfoType());
    }

    // endregion

    // region === Public functions ======================================================================

    /***
     * Closes info element
     */
    public abstract void closeInfoElement();

    /***
     * Returns the HudInfoType of the currently shown info element
     *
     * @return current type of HUD info element
     */
    public abstract HudInfoType getHudInfoType();

    /**
     * Only stores the mode; no listener hears of it until an alert type is dispatched.
     */
    public void setAlertDialogMode(@AlertDialogHeaderSlideUp.AlertDialogMode int alertDialogMode)
    {
        mStorage.setAlertDialogMode(alertDialogMode);
    }

    public final void setPoiItems(List<PoiItem> poiItems)
    {
        mStorage.setPoiItems(poiItems);
    }

    /**
     * Stored as given, with no bounds check against the POI list.
     */
    public void setCurrentPoiItemIndex(int index)
    {
        mStorage.setCurrentPoiItemIndex(index);
    }

    public final void setHudInfoType(HudInfoType type)
    {
        // type must not be null, since a switch on a null enum throws NullPointerException; this
        // method does not write type into storage, which only onSaveStorage does.
        switch (type) // Scenario how to recreate each type
        {
            case Default:
                notifyDefaultMode();
                break;
            case Poi:
            // Both POI types lead to the same listener mode.
            case EniroPoiSlideUp:
                notifyOnPoiInfoMode();
                break;
            case RouteCalculation:
                notifyOnRouteCalculationMode();
                break;
            case RouteFreeTollRoads:
                notifyOnRouteFreeTollRoadsMode();
                break;
            case RouteOverview:
                notifyOnRouteOverviewMode();
                break;
            case ChangeRoute:
                // ChangeRoute writes alert dialog mode 1 before notifying, while RestoreRoute and
                // Alert keep whatever mode was set earlier, for example through
                // setAlertDialogMode.
                mStorage.setAlertDialogMode(1);
                notifyAlertDialogMode();
                break;
            case RestoreRoute:
                notifyAlertDialogMode();
                break;
            case Alert:
                notifyAlertDialogMode();
                break;
            case SafetyCameraInfo:
                notifySafetyCameraMode();
                break;
            // Unlisted types notify nothing, but onHudInfoTypeChanged still runs for them.
            default:
                break;
        }
        // Runs after any listener call, for every type.
        onHudInfoTypeChanged(type);
    }

    public void recreateHudInfoElement()
    {
        // Dispatches the stored type, which is the one captured by the last getStorage or given by
        // setStorage, not necessarily the one shown now.
        setHudInfoType(mStorage.getHudInfoType());
    }

    protected abstract void onHudInfoTypeChanged(HudInfoType type);

    // endregion
}
