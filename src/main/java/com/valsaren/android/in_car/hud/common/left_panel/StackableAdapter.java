package com.valsaren.android.in_car.hud.common.left_panel;

/**
 * An adapter that decides, by the adapter concerned, whether it waits beneath a new one and
 * whether it comes back when the one above it closes.
 */
public interface StackableAdapter {

    /**
     * @param fromAdapter the adapter now on top of the stack
     * @return true to wait beneath it, false to be closed
     */
    boolean onAwaitRequested(HudInfoAdapter fromAdapter);

    /**
     * @param fromAdapter the adapter just closed above this one
     * @return true to be shown again, false to be closed as well
     */
    boolean onResurrectionRequested(HudInfoAdapter fromAdapter);
}
