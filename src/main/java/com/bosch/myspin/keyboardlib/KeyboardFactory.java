package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.keyboardlib.uielements.EnglishKeyboard;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;
import com.bosch.myspin.keyboardlib.utils.KbLogger;

import java.util.ArrayList;

/**
 * Creates the keyboards by their ids.
 */
final class KeyboardFactory {

    private KeyboardFactory() {
    }

    /**
     * @return the keyboards of the ids that are known, in their order
     */
    static ArrayList<KeyboardExtension> create(String[] ids, int highlightColor) {
        ArrayList<KeyboardExtension> keyboards = new ArrayList<>();
        for (String id : ids) {
            KeyboardExtension keyboard = create(id, highlightColor);
            if (keyboard != null) {
                keyboards.add(keyboard);
            }
        }
        return keyboards;
    }

    /**
     * @return the keyboard of the id, or null if the id is unknown
     */
    static KeyboardExtension create(String id, int highlightColor) {
        if (EnglishKeyboard.ID.equals(id)) {
            return new EnglishKeyboard(highlightColor);
        }
        KbLogger.logWarning("KeyboardFactory/create, unknown keyboard: " + id);
        return null;
    }
}
