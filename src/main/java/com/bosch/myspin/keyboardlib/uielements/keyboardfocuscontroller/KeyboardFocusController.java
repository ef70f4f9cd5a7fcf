package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

import java.util.ArrayList;

/**
 * Moves the focus over a keyboard's keys by the head unit's keys (knob, arrows, enter, back), see
 * {@link KeyboardFocusControllerFactory}. A touch ends the key focus; the next key press brings it
 * back where the last key was selected.
 */
public abstract class KeyboardFocusController {

    @NonNull final FocusableKeyboard keyboard;

    /**
     * The key taken by the last key down, which the key up then releases.
     */
    MySpinKeyboardButton mSelectedButton;
    int mSelectedIndex = -1;
    int mSelectedPredictionIndex = -1;
    int savedButtonIndex = -1;
    int savedPredictionIndex = -1;
    /**
     * False while enter is held.
     */
    boolean enterReady = true;

    KeyboardFocusController(@NonNull FocusableKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Selects the key (or the candidate, while the prediction list shows) at the index.
     */
    abstract void selectIndex(int pIndex);

    abstract boolean onKeyDown(int pKeyCode, @NonNull KeyEvent pEvent);

    abstract boolean onKeyUp(int pKeyCode, @NonNull KeyEvent pEvent);

    /**
     * A key down that {@link #onKeyDown(int, KeyEvent)} didn't use; not used by default.
     */
    boolean onKeyDownUnhandled(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    /**
     * Keys on a fly-in button and on the prediction list: not used by key sets without them.
     */
    boolean onKeyDownFlyin(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    boolean onKeyUpFlyin(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    boolean onKeyDownPrediction(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    boolean onKeyUpPrediction(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    /**
     * Remembers where the focus comes back after the given button was used by touch.
     */
    public abstract void determineLastSelectedButtonIndex(MySpinKeyboardButton pButton);

    /**
     * @return true if the key event was used
     */
    public abstract boolean process(@NonNull KeyEvent pEvent);

    /**
     * Finds the key in the range from first to last that lies nearest, left to right, to the key at
     * fromIndex. A range whose last index is below its first runs on past the end of the list and
     * from index 0, as the fly-in buttons at the end of the list share row 0 with the key at index 0.
     */
    int determineNextButton(int fromIndex, int first, int last) {
        ArrayList<MySpinKeyboardButton> buttons =
                keyboard.isShowingPrediction() ? keyboard.getPredictionButtons() : keyboard.getButtons();
        int x = fromIndex >= 0 && fromIndex < buttons.size() ? buttons.get(fromIndex).getPosition().centerX() : 0;
        int nearest = first;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = first; ; i = (i + 1) % buttons.size()) {
            int distance = Math.abs(buttons.get(i).getPosition().centerX() - x);
            if (distance < nearestDistance) {
                nearest = i;
                nearestDistance = distance;
            }
            if (i == last) {
                return nearest;
            }
        }
    }

    void setLastSelectedButtonIndex(int index) {
        savedButtonIndex = index;
    }

    /**
     * Keeps the selection before the keys change.
     */
    public void saveState() {
        if (mSelectedIndex >= 0) {
            savedButtonIndex = mSelectedIndex;
        }
        if (mSelectedPredictionIndex >= 0) {
            savedPredictionIndex = mSelectedPredictionIndex;
        }
    }

    /**
     * Selects the kept key again, or the last key if there are fewer now, if the focus is on the keys.
     */
    public void restoreState() {
        if (keyboard.isShowingPrediction()) {
            if (mSelectedPredictionIndex >= 0 && savedPredictionIndex >= 0) {
                selectIndex(Math.min(savedPredictionIndex, keyboard.getPredictionButtons().size() - 1));
            }
        } else if (mSelectedIndex >= 0 && savedButtonIndex >= 0) {
            selectIndex(Math.min(savedButtonIndex, keyboard.getButtons().size() - 1));
        }
    }

    /**
     * Takes the focus off the keys.
     */
    public void clearFocus() {
        deselect(keyboard.getButtons(), mSelectedIndex);
        deselect(keyboard.getPredictionButtons(), mSelectedPredictionIndex);
        mSelectedIndex = -1;
        mSelectedPredictionIndex = -1;
        keyboard.invalidateKeyboard();
    }

    private static void deselect(ArrayList<MySpinKeyboardButton> buttons, int index) {
        if (index >= 0 && index < buttons.size()) {
            buttons.get(index).setButtonSelected(false);
        }
    }

    /**
     * A touch ends the key focus.
     */
    public void onTouchEvent(MotionEvent pMotionEvent) {
        if (pMotionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clearFocus();
        }
    }

    public void onFlyinAdded() {
        restoreState();
    }

    public void onFlyinUpdated() {
        restoreState();
    }

    public void onPredictionsAdded() {
        mSelectedPredictionIndex = -1;
    }

    /**
     * The page of candidates changed: the old candidate buttons are gone.
     */
    public void onPredictionsUpdated() {
        mSelectedPredictionIndex = -1;
    }

    public void onPredictionsDismissed() {
        mSelectedPredictionIndex = -1;
    }

    /**
     * The language key changes the keyboard: this one lets its focus go.
     */
    public void switchKeyboard(MySpinKeyboardButton pLanguageButton) {
        pLanguageButton.setButtonPressed(false);
        reset();
    }

    /**
     * Forgets the focus and what was kept, as when the keyboard is dismissed.
     */
    public void reset() {
        clearFocus();
        mSelectedButton = null;
        savedButtonIndex = -1;
        savedPredictionIndex = -1;
        enterReady = true;
    }
}
