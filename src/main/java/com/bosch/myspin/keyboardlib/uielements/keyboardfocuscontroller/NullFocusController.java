/*
 * A focus controller that does nothing: each key handler and process return false, so no key event
 * is ever consumed. Selection, clearing focus, touch events, saving and restoring state have no
 * effect. KeyboardFocusControllerFactory returns it for a capability mask of 0.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

/**
 * Focus controller used when no hard key capabilities are provided; it ignores all events.
 */
class NullFocusController extends KeyboardFocusController {

    protected NullFocusController(@NonNull FocusableKeyboard pKeyboard) {
        super(pKeyboard);
    }

    /**
     * No index is stored, so any selection request leaves the keyboard unchanged.
     */
    @Override
    void selectIndex(int pIndex) {
    }

    @Override
    boolean onKeyDown(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    @Override
    boolean onKeyUp(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    @Override
    boolean onKeyDownUnhandled(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    @Override
    public void clearFocus() {
    }

    @Override
    boolean onKeyDownFlyin(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    @Override
    public void determineLastSelectedButtonIndex(MySpinKeyboardButton pButton) {
    }

    @Override
    boolean onKeyUpFlyin(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    @Override
    boolean onKeyDownPrediction(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    @Override
    boolean onKeyUpPrediction(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }

    @Override
    public void onTouchEvent(MotionEvent pMotionEvent) {
    }

    /**
     * Returning false reports every key event as unhandled to the caller, whatever its code or
     * action.
     */
    @Override
    public boolean process(@NonNull KeyEvent pEvent) {
        return false;
    }

    /**
     * There is no focus state to keep, so save and restore have nothing to do.
     */
    @Override
    public void restoreState() {

    }

    @Override
    public void saveState() {

    }
}
