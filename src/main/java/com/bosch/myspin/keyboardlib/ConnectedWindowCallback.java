package com.bosch.myspin.keyboardlib;

/**
 * Told when the user acts on the {@link ConnectedWindow}, the view shown on the phone while the app
 * is in connected mode.
 */
public interface ConnectedWindowCallback {

    void onConnectedWindowAction();
}
