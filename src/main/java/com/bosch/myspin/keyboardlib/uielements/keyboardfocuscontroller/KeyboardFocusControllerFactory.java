/*
 * Picks a focus controller from a capability bit mask and a common-key-set flag. A mask of 0 gets
 * the controller that ignores input. Any of bits 1, 2 or 4 gets a navigating controller, and other
 * masks throw.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.support.annotation.NonNull;

/**
 * Creates the focus controller matching the keyboard's capabilities.
 */
public class KeyboardFocusControllerFactory {

    public static KeyboardFocusController create(int pKeyboardCapabilities, boolean pIsCommonKeySet,
                                                 final @NonNull FocusableKeyboard pKeyboard) {

        // For example, 5 (bits 1 and 4) selects by the flag, while 8 sets none of the three bits
        // and throws IllegalArgumentException.
        if (pKeyboardCapabilities == 0) {
            return new NullFocusController(pKeyboard);
        } else if ((pKeyboardCapabilities & 1) == 1 ||
                (pKeyboardCapabilities & 2) == 2 ||
                (pKeyboardCapabilities & 4) == 4) {
            // The flag only matters once a supported bit is set.
            if (pIsCommonKeySet) return new CommonKeySetFocusController(pKeyboard);
            else return new DefaultFocusController(pKeyboard);
        } else {
            throw new IllegalArgumentException("Unknown or unhandled capability provided: " + pKeyboardCapabilities);
        }
    }
}
