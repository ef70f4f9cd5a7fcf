// Stand-in for mySPIN server SDK's uielements.keyboardinterface.KeyboardRegister (the mySPIN SDK
// is not served): holds the one registered keyboard manager and hands the keyboard's requests on
// to it.
package com.bosch.myspin.serversdk.uielements.keyboardinterface;

import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardManager;

public final class KeyboardRegister {

    private static final KeyboardRegister INSTANCE = new KeyboardRegister();

    private KeyboardManager keyboardManager;

    private KeyboardRegister() {
    }

    public static KeyboardRegister getInstance() {
        return INSTANCE;
    }

    public void registerKeyboardManager(KeyboardManager manager) {
        keyboardManager = manager;
    }

    public void unregisterKeyboardManager() {
        keyboardManager = null;
    }

    /**
     * The keyboard asks to be hidden (its hide key, or back on a head-unit control).
     */
    public void onHideRequest() {
        if (keyboardManager != null) {
            keyboardManager.onHideRequest();
        }
    }

    /**
     * The keyboard's language key was pressed: the next keyboard takes its place.
     */
    public void onLanguageButtonClick() {
        if (keyboardManager != null) {
            keyboardManager.switchKeyboard();
        }
    }
}
