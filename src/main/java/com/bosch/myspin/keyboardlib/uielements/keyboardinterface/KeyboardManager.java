package com.bosch.myspin.keyboardlib.uielements.keyboardinterface;

/**
 * Manages the keyboards shown on the mySPIN screen; registered with the server SDK's
 * KeyboardRegister, which hands it the keyboard's requests.
 */
public interface KeyboardManager {

    void addExternalKeyboard(KeyboardExtension extension);

    void removeExternalKeyboard(KeyboardExtension extension);

    /**
     * Replaces the current keyboard with the next one.
     */
    void switchKeyboard();

    void onHideRequest();

    void onShowRequest();

    /**
     * @return the keyboard in use
     */
    KeyboardExtension getKeyboardExtension();
}
