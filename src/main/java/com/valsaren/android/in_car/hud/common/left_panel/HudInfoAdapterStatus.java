package com.valsaren.android.in_car.hud.common.left_panel;

/**
 * Where an adapter stands on the manager's stack: not yet used, attached (on top, no panel view
 * yet), displayed in the panel, awaited beneath another adapter, or closed.
 */
public enum HudInfoAdapterStatus {
    Unused,
    Attached,
    Displayed,
    Awaited,
    Closed
}
