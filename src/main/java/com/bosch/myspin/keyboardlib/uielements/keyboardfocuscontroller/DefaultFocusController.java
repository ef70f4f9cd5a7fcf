/*
 * Turns head-unit key events into focus moves over keyboard.getButtons(). process sends a key down
 * to onKeyDown, where only enter or centre on a selected key presses it and stores it in
 * mSelectedButton. The matching key up then steps the selection, releases mSelectedButton, or asks
 * to hide the keyboard. mSelectedIndex and savedButtonIndex are shared with the base class, whose
 * saveState, restoreState and clearFocus read and reset them between key events.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;

/**
 * Focus controller for a key set without fly-in row and prediction list: the arrows, the knob and
 * tab step through the keys in their order, enter presses the selected key, back hides the
 * keyboard. With nothing selected, the first key up only selects a key.
 */
class DefaultFocusController extends KeyboardFocusController {

    DefaultFocusController(@NonNull FocusableKeyboard pKeyboard) {
        super(pKeyboard);
    }

    /**
     * Steps past either end of the keys to the other end.
     */
    @Override
    void selectIndex(int pIndex) {
        ArrayList<MySpinKeyboardButton> buttons = keyboard.getButtons();
        // The old index is cleared only if it still falls inside the current list, which may have
        // changed since it was set.
        if (mSelectedIndex >= 0 && mSelectedIndex < buttons.size()) {
            buttons.get(mSelectedIndex).setButtonSelected(false);
        }
        // Wraps around both ends: with 10 keys, pIndex -1 gives (-1 + 10) % 10 = 9, and pIndex 10
        // gives 0.
        mSelectedIndex = (pIndex + buttons.size()) % buttons.size();
        buttons.get(mSelectedIndex).setButtonSelected(true);
        keyboard.invalidateKeyboard();
    }

    @Override
    public boolean process(@NonNull KeyEvent pEvent) {
        if (pEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // A key down that onKeyDown does not use goes to onKeyDownUnhandled, which by default
            // returns false.
            return onKeyDown(pEvent.getKeyCode(), pEvent) || onKeyDownUnhandled(pEvent.getKeyCode(), pEvent);
        }
        // Actions other than down and up are never used.
        return pEvent.getAction() == KeyEvent.ACTION_UP && onKeyUp(pEvent.getKeyCode(), pEvent);
    }

    @Override
    boolean onKeyDown(int pKeyCode, @NonNull KeyEvent pEvent) {
        // With nothing selected, enter down is not used, so its key up only selects a key and
        // presses nothing.
        if (mSelectedIndex < 0 || (pKeyCode != KeyEvent.KEYCODE_ENTER && pKeyCode != KeyEvent.KEYCODE_DPAD_CENTER)) {
            return false;
        }
        // Kept so the enter up releases the same button that went down.
        mSelectedButton = keyboard.getButtons().get(mSelectedIndex);
        mSelectedButton.setButtonPressed(true);
        keyboard.doHandleButtonDownEvent(mSelectedButton);
        keyboard.invalidateKeyboard();
        return true;
    }

    @Override
    boolean onKeyUp(int pKeyCode, @NonNull KeyEvent pEvent) {
        int step;
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyboardKeyEvents.KEYCODE_KNOB_TICK_CCW:
            case KeyboardKeyEvents.KEYCODE_PREVIOUS:
                step = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyboardKeyEvents.KEYCODE_KNOB_TICK_CW:
            case KeyboardKeyEvents.KEYCODE_NEXT:
                step = 1;
                break;
            case KeyEvent.KEYCODE_TAB:
                step = pEvent.isShiftPressed() ? -1 : 1;
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                step = 0;
                break;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // Back and escape hide the keyboard whether or not a key is selected.
                KeyboardRegister.getInstance().onHideRequest();
                return true;
            default:
                return false;
        }
        // The first key up with no selection only selects a key. It uses the saved index if it is
        // still in range, otherwise index 0; for example, a saved index of 5 with 3 keys gives 0.
        if (mSelectedIndex < 0) {
            selectIndex(savedButtonIndex >= 0 && savedButtonIndex < keyboard.getButtons().size() ? savedButtonIndex : 0);
        } else if (step != 0) {
            selectIndex(mSelectedIndex + step);
        } else if (mSelectedButton != null) {
            mSelectedButton.setButtonPressed(false);
            keyboard.doHandleButtonUpEvent(mSelectedButton);
            keyboard.invalidateKeyboard();
        }
        return true;
    }

    @Override
    public void determineLastSelectedButtonIndex(MySpinKeyboardButton pButton) {
        // indexOf returns -1 for a button not in the list, so the next key up starts at index 0.
        setLastSelectedButtonIndex(keyboard.getButtons().indexOf(pButton));
    }
}
