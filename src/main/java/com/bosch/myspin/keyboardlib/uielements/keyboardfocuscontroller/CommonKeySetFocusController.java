/*
 * Turns hardware key events into focus moves and button presses on a keyboard that can show a
 * fly-in row or a prediction popup. process picks one of three handler pairs (main keys, fly-in,
 * prediction) from whether predictions are showing and whether the focused button is a fly-in
 * button. Key-down only marks a button pressed, and key-up moves focus, releases the button or
 * hides the keyboard. Focus is kept as two indices, one into the full button list and one into the
 * prediction buttons, and selectIndex writes whichever matches the current mode. Row moves find a
 * row's index range by summing the column counts of the rows before it.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;
import com.bosch.myspin.keyboardlib.utils.KbLogger;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

class CommonKeySetFocusController extends KeyboardFocusController {

    CommonKeySetFocusController(@NonNull FocusableKeyboard pKeyboard) {
        super(pKeyboard);
    }

    /**
     * ENTER or DPAD_CENTER marks the focused button pressed, sends the button-down event to the
     * keyboard and redraws. Without a focused button, or for any other key, it returns false.
     */
    @Override
    boolean onKeyDown(int pKeyCode, @NonNull final KeyEvent pEvent) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyDown, handled " + pEvent);
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (mSelectedButton != null) {
                    mSelectedButton.setButtonPressed(true);
                    keyboard.doHandleButtonDownEvent(mSelectedButton);
                    keyboard.invalidateKeyboard();
                    return true;
                }
                return false;
            default:
                return false;
        }

    }

    /**
     * Arrows, TAB and the extra codes move focus and always return true. ENTER or CENTER releases
     * the button pressed on key-down and sends the button-up event. BACK, ESCAPE and DEL ask the
     * keyboard register to hide the keyboard.
     */
    @Override
    boolean onKeyUp(int pKeyCode, @NonNull final KeyEvent pEvent) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyUp, handled " + pEvent);
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return movePrevious();
            case KeyEvent.KEYCODE_DPAD_UP:
                return moveUpRow();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return moveDownRow();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return moveNext();
            // Additional navigation key codes
            case 1000:
            case 1002:
                return movePrevious();
            case 1001:
            case 1003:
                return moveNext();
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mSelectedButton != null) {
                    mSelectedButton.setButtonPressed(false);
                    keyboard.doHandleButtonUpEvent(mSelectedButton);
                    keyboard.invalidateKeyboard();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_DEL:
                KeyboardRegister.getInstance().onHideRequest();
                return true;
            case KeyEvent.KEYCODE_TAB:
                if (pEvent.isShiftPressed()) {
                    return movePrevious();
                } else {
                    return moveNext();
                }
            default:
                return false;
        }
    }

    /**
     * Move a row down and select an appropriate button if a row below exists
     *
     * @return always true
     */
    private boolean moveDownRow() {
        final int selectedRow = keyboard.getRowForIndex(mSelectedIndex);
        final int nextRow = selectedRow + 1;
        // When there is no row below, focus stays where it is, but true is still returned, so the
        // key counts as handled.
        if (nextRow < keyboard.getColumnsPerRow().length) {
            // The first index of row nextRow is the sum of the column counts of all earlier rows.
            // For example, with columnsPerRow {1, 10, 9} and nextRow 2, minI = 1 + 10 = 11 and
            // maxI = 11 + 9 - 1 = 19.
            int minI = 0;
            for (int i = 0; i < nextRow; i++) {
                minI += keyboard.getColumnsPerRow()[i];
            }
            final int maxI = minI + keyboard.getColumnsPerRow()[nextRow] - 1;
            // determineNextButton chooses the target inside minI..maxI from the current index.
            selectIndex(determineNextButton(mSelectedIndex, minI, maxI));
        }
        return true;
    }

    /**
     * Move to the next button and select it
     */
    private boolean moveNext() {
        // Wraps from the last button to 0: with 30 buttons, index 29 becomes 30 % 30 = 0. The
        // button list must not be empty, because the modulo divides by its size.
        selectIndex((mSelectedIndex + 1) % keyboard.getButtons().size());
        return true;
    }

    /**
     * Move to the previous button and select it
     */
    private boolean movePrevious() {
        int nextIndex = mSelectedIndex - 1;
        // Wraps from index 0 to the last button, the mirror of moveNext.
        if (nextIndex < 0) {
            nextIndex = keyboard.getButtons().size() - 1;
        }
        selectIndex(nextIndex);
        return true;
    }

    /** Move a row up and select an appropriate button if a row above exists
     *
     * @return always true
     */
    private boolean moveUpRow() {
        final int selectedRow = keyboard.getRowForIndex(mSelectedIndex);
        final int previousRow = selectedRow - 1;
        // Moving into row 0 goes straight to index 0 when no fly-in shows. With a fly-in showing,
        // the index of the first fly-in button and 0 are passed to determineNextButton as the
        // bounds.
        if (previousRow == 0) {
            if (!keyboard.isShowingFlyin()) {
                selectIndex(0);
            } else {
                int minI = keyboard.getButtons().indexOf(keyboard.getFlyinButtons().get(0));
                minI = determineNextButton(mSelectedIndex, minI, 0);
                selectIndex(minI);
            }
        } else if (previousRow > 0) {
            int minI = 0;
            for (int i = 0; i < previousRow; i++) {
                minI += keyboard.getColumnsPerRow()[i];
            }
            final int maxI = minI + keyboard.getColumnsPerRow()[previousRow] - 1;
            selectIndex(determineNextButton(mSelectedIndex, minI, maxI));
        }
        return true;
    }

    /**
     * Unlike onKeyDown, this sends no event on key-down; the fly-in action is only fired on key-up
     * through doHandleButtonEventFlyin.
     */
    @Override
    boolean onKeyDownFlyin(int pKeyCode, final @NonNull KeyEvent pEvent) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyDownFlyin, handled " + pEvent);
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (mSelectedButton != null) {
                    mSelectedButton.setButtonPressed(true);
                    keyboard.invalidateKeyboard();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Navigation matches onKeyUp through the flyinMove methods. ENTER fires the fly-in action
     * instead of a plain button-up.
     */
    @Override
    boolean onKeyUpFlyin(int pKeyCode, @NonNull KeyEvent pEvent) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyUpFlyin, handled " + pEvent);
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return flyinMovePrevious();
            case KeyEvent.KEYCODE_DPAD_UP:
                return flyinMoveUp();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return flyinMoveDown();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return flyinMoveNext();
            // Additional navigation key codes
            case 1000:
            case 1002:
                return flyinMovePrevious();
            case 1001:
            case 1003:
                return flyinMoveNext();
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mSelectedButton != null) {
                    mSelectedButton.setButtonPressed(false);
                    keyboard.doHandleButtonEventFlyin(mSelectedButton, false);
                    // After any fly-in button except "*expand" fires, focus is reset. It goes to
                    // index 1 if the fly-in has closed. Otherwise it keeps the current index,
                    // clamped to the possibly shorter list, so index 12 with 10 buttons becomes 9.
                    // "*expand" keeps focus where it is.
                    if (!mSelectedButton.getText().equals("*expand")) {
                        if (!keyboard.isShowingFlyin()) {
                            selectIndex(1);
                        } else {
                            final int newIndex = Math.min(mSelectedIndex, keyboard.getButtons().size() - 1);
                            selectIndex(newIndex);
                        }
                    }
                    keyboard.invalidateKeyboard();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_DEL:
                KeyboardRegister.getInstance().onHideRequest();
                return true;
            case KeyEvent.KEYCODE_TAB:
                if (pEvent.isShiftPressed()) {
                    return flyinMovePrevious();
                } else {
                    return flyinMoveNext();
                }
            default:
                return false;
        }
    }

    /**
     * Fly-in moves use the same button list and row table as the main keys, because they call the
     * main-row moves.
     */
    private boolean flyinMoveDown() {
        return moveDownRow();
    }

    private boolean flyinMoveNext() {
        return moveNext();
    }

    private boolean flyinMovePrevious() {
        return movePrevious();
    }

    private boolean flyinMoveUp() {
        return moveUpRow();
    }

    /**
     * ENTER or CENTER presses the focused prediction button. BACK presses the "*close" control
     * button, if it exists, so it shows as pressed until key-up fires it; BACK is consumed either
     * way.
     */
    @Override
    boolean onKeyDownPrediction(int pKeyCode, final @NonNull KeyEvent pEvent) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyDownPrediction, handled " + pEvent);
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (mSelectedButton != null) {
                    mSelectedButton.setButtonPressed(true);
                    keyboard.invalidateKeyboard();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_BACK:
                final MySpinKeyboardButton closeButton = keyboard.getPredictionControlButtonWithText("*close");
                if (closeButton != null) {
                    closeButton.setButtonPressed(true);
                }
                keyboard.invalidateKeyboard();
                return true;
            default:
                return false;
        }
    }

    @Override
    boolean onKeyUpPrediction(int pKeyCode, final @NonNull KeyEvent pEvent) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyUpPrediction, handled " + pEvent);
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return movePredictionPrevious();
            case KeyEvent.KEYCODE_DPAD_UP:
                return movePredictionUp();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return movePredictionDown();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return movePredictionNext();
            // Additional navigation key codes
            case 1000:
            case 1002:
                return movePredictionPrevious();
            case 1001:
            case 1003:
                return movePredictionNext();
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mSelectedButton != null) {
                    mSelectedButton.setButtonPressed(false);
                    keyboard.doHandleButtonEventFlyin(mSelectedButton, false);
                    // After a prediction fires, focus goes back to the main keys. It lands on
                    // index 1 if no fly-in shows. Otherwise it lands on the second fly-in button
                    // when the first is "*expand", else on the first; the min keeps a one-button
                    // fly-in in range.
                    if (!keyboard.isShowingFlyin()) {
                        selectIndex(1);
                    } else {
                        int index = 0;
                        if (keyboard.getFlyinButtons().get(0).getText().equals("*expand")) {
                            index = 1;
                        }
                        index = Math.min(index, keyboard.getFlyinButtons().size() - 1);
                        selectIndex(keyboard.getButtons().indexOf(keyboard.getFlyinButtons().get(index)));
                    }
                    keyboard.invalidateKeyboard();
                    return true;
                }
                return false;
            // These keys release and fire the "*close" control button instead of hiding the
            // keyboard, and they are consumed even when no such button exists.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_DEL:
                final MySpinKeyboardButton predictionControlButtonWithText = keyboard.getPredictionControlButtonWithText("*close");
                if (predictionControlButtonWithText != null) {
                    predictionControlButtonWithText.setButtonPressed(false);
                    keyboard.doHandleButtonEventFlyin(predictionControlButtonWithText, false);
                }
                keyboard.invalidateKeyboard();
                return true;
            case KeyEvent.KEYCODE_TAB:
                if (pEvent.isShiftPressed()) {
                    return movePredictionPrevious();
                } else {
                    return movePredictionNext();
                }
            default:
                return false;
        }
    }

    /**
     * Sets the selection directly rather than through selectIndex, so nothing is redrawn here;
     * onPredictionsDismissed redraws afterwards. The fly-in list must hold at least one button.
     */
    private void selectFirstFlyinButton() {
        keyboard.getFlyinButtons().get(0).setButtonSelected(true);
        mSelectedIndex = keyboard.getButtons().indexOf(keyboard.getFlyinButtons().get(0));
    }

    /**
     * Move a prediction row down, or to the next prediction page, and select an appropriate button if necessary
     */
    private boolean movePredictionDown() {
        final int selectedRow = keyboard.getRowForIndex(mSelectedPredictionIndex);
        final int nextRow = selectedRow + 1;
        // The last entry of the prediction row table is never a target. Rows up to the
        // second-to-last are reached by moving down.
        if (nextRow < keyboard.getPredictionColumnsPerRow().length) {
            if (nextRow < keyboard.getPredictionColumnsPerRow().length - 1) {
                // A row with zero columns is not entered, and focus stays put.
                if (keyboard.getPredictionColumnsPerRow()[nextRow] > 0) {
                    int minI = 0;
                    for (int i = 0; i < nextRow; i++) {
                        minI += keyboard.getPredictionColumnsPerRow()[i];
                    }
                    final int maxI = minI + keyboard.getPredictionColumnsPerRow()[nextRow] - 1;
                    selectIndex(determineNextButton(mSelectedPredictionIndex, minI, maxI));
                }
            } else {
                // From the second-to-last row, moving down turns to the next page with the "*down"
                // control button when one exists. It then selects the same column in the first
                // row, clamped to that row's width, so column 3 with a 2-column first row selects
                // index 1.
                if (keyboard.getPredictionsPage() + 1 < keyboard.getPredictionsSize()) {
                    final int column = keyboard.getColumnForIndex(mSelectedPredictionIndex);
                    final MySpinKeyboardButton downButton = keyboard.getPredictionControlButtonWithText("*down");
                    if (downButton != null) {
                        keyboard.doHandleButtonEventFlyin(downButton, false);
                        selectIndex(Math.min(column, keyboard.getPredictionColumnsPerRow()[0] - 1));
                    }
                }
            }
        }
        return true;
    }

    /**
     * Move to the next button and select it
     */
    private boolean movePredictionNext() {
        // Before the last page, stepping right from the last column of the second-to-last row
        // turns the page with "*down" and selects index 0. Elsewhere it steps by one. On the last
        // page the index is clamped to the last prediction button instead of wrapping.
        if (keyboard.getPredictionsPage() < keyboard.getPredictionsSize() - 1) {
            final int column = keyboard.getColumnForIndex(mSelectedPredictionIndex);
            final int row = keyboard.getRowForIndex(mSelectedPredictionIndex);
            // With rows {3, 3, 2}, this is row 1, column 2, which is prediction index 5.
            if (row == keyboard.getPredictionColumnsPerRow().length - 2 &&
                    column == keyboard.getPredictionColumnsPerRow()[row] - 1) {
                final MySpinKeyboardButton downButton = keyboard.getPredictionControlButtonWithText("*down");
                if (downButton != null) {
                    keyboard.doHandleButtonEventFlyin(downButton, false);
                    selectIndex(0);
                }
            } else {
                selectIndex(mSelectedPredictionIndex + 1);
            }
        } else {
            selectIndex(Math.min(mSelectedPredictionIndex + 1, keyboard.getPredictionButtons().size() - 1));
        }
        return true;
    }

    /**
     * Move to the previous button, or to the previous prediction page, and select it
     */
    private boolean movePredictionPrevious() {
        int nextIndex = mSelectedPredictionIndex - 1;
        // From index 0, on any page but the first, "*up" turns back a page, and the last button of
        // the second-to-last row is selected. With rows {3, 3, 2} that is 3 + 3 - 1 = 5. On the
        // first page, focus stays at index 0.
        if (nextIndex >= 0) {
            selectIndex(nextIndex);
        } else if (keyboard.getPredictionsPage() > 0) {
            final MySpinKeyboardButton upButton = keyboard.getPredictionControlButtonWithText("*up");
            if (upButton != null) {
                keyboard.doHandleButtonEventFlyin(upButton, false);
                int index = 0;
                for (int i = 0; i < keyboard.getPredictionColumnsPerRow().length - 2; i++) {
                    index += keyboard.getPredictionColumnsPerRow()[i];
                }
                selectIndex(index + keyboard.getPredictionColumnsPerRow()[keyboard.getPredictionColumnsPerRow().length - 2] - 1);
            }
        }
        return true;
    }

    /** Move a row up, or to the previous prediction page, and select an appropriate button if necessary
     *
     * @return always true
     */
    private boolean movePredictionUp() {
        final int selectedRow = keyboard.getRowForIndex(mSelectedPredictionIndex);
        final int previousRow = selectedRow - 1;
        // Inside the page, the move goes to the row above using the same range sum as moveDownRow.
        if (previousRow >= 0) {
            int minI = 0;
            for (int i = 0; i < previousRow; i++) {
                minI += keyboard.getPredictionColumnsPerRow()[i];
            }
            final int maxI = minI + keyboard.getPredictionColumnsPerRow()[previousRow] - 1;
            selectIndex(determineNextButton(mSelectedPredictionIndex, minI, maxI));
        } else if (keyboard.getPredictionsPage() > 0) {
            final MySpinKeyboardButton upButton = keyboard.getPredictionControlButtonWithText("*up");
            if (upButton != null) {
                // The column is read before the "*up" event is handled, so it is still the
                // position on the page being left.
                final int columnForIndex = keyboard.getColumnForIndex(mSelectedPredictionIndex);
                keyboard.doHandleButtonEventFlyin(upButton, false);
                int index = 0;
                for (int i = 0; i < keyboard.getPredictionColumnsPerRow().length - 2; i++) {
                    index += keyboard.getPredictionColumnsPerRow()[i];
                }
                // The column is clamped to the width of the second-to-last row: with rows {3, 3,
                // 2} and column 2, index = 3 + min(2, 2) = 5.
                selectIndex(index + Math.min(columnForIndex,
                        keyboard.getPredictionColumnsPerRow()[keyboard.getPredictionColumnsPerRow().length - 2] - 1));
            }
        }
        return true;
    }

    /**
     * Selects the {@link MySpinKeyboardButton} at the given index
     *
     * @param pIndex index of the button which will be selected
     */
    @Override
    void selectIndex(int pIndex) {
        if (keyboard.isShowingPrediction()) {
            // The old index is range-checked before it is deselected, so -1 or an index left over
            // from a longer list is skipped. The new index is not checked, so callers must pass a
            // valid one.
            if ((mSelectedPredictionIndex > -1) &&
                    (mSelectedPredictionIndex < keyboard.getPredictionButtons().size())) {
                keyboard.getPredictionButtons().get(mSelectedPredictionIndex).setButtonSelected(false);
            }
            mSelectedPredictionIndex = pIndex;
            keyboard.getPredictionButtons().get(mSelectedPredictionIndex).setButtonSelected(true);
        } else {
            if ((mSelectedIndex > -1) &&
                    (mSelectedIndex < keyboard.getButtons().size())) {
                keyboard.getButtons().get(mSelectedIndex).setButtonSelected(false);
            }
            mSelectedIndex = pIndex;
            keyboard.getButtons().get(mSelectedIndex).setButtonSelected(true);
        }
        // One redraw covers both the deselect and the select.
        keyboard.invalidateKeyboard();
    }

    /**
     * With predictions showing, the remembered index points into the main buttons. "*close"
     * remembers the first fly-in button, and "*up" and "*down" leave it unchanged. Any other
     * prediction remembers the second fly-in button, or the first when the fly-in has only one.
     * Otherwise the pressed button's own index is kept.
     */
    @Override
    public void determineLastSelectedButtonIndex(MySpinKeyboardButton pButton) {
        if (keyboard.isShowingPrediction()) {
            if (pButton.getText().equals("*close")) {
                setLastSelectedButtonIndex(keyboard.getMainButtons().indexOf(keyboard.getFlyinButtons().get(0)));
            } else if (!pButton.getText().equals("*up")
                    && !pButton.getText().equals("*down")) {
                if (keyboard.getFlyinButtons().size() == 1) {
                    setLastSelectedButtonIndex(keyboard.getMainButtons().indexOf(keyboard.getFlyinButtons().get(0)));
                } else {
                    setLastSelectedButtonIndex(keyboard.getMainButtons().indexOf(keyboard.getFlyinButtons().get(1)));
                }
            }
        } else {
            setLastSelectedButtonIndex(keyboard.getButtons().indexOf(pButton));
        }
    }

    /**
     * Process a {@link KeyEvent} for the CommonKeySet. In the case that a hard
     * or a virtual key is pressed it has to be distinguished if a prediction
     * popup is visible or a normal state must be processed.
     *
     * @param pEvent
     *            The key event handed over from
     *            {@link KeyboardFocusController}
     * @return true if the event is handled, false otherwise
     */
    @Override
    public boolean process(final @NonNull KeyEvent pEvent) {
        final int keyCode = pEvent.getKeyCode();
        boolean isSelected = false;
        boolean handled = false;

        // While nothing is focused, the first key-up only sets focus and is consumed without being
        // dispatched, and key-downs are ignored. For the main keys, a saved index in range wins;
        // otherwise it is the last button when a fly-in shows, else index 1.
        if (keyboard.isShowingPrediction()) {
            if (mSelectedPredictionIndex >= 0) {
                isSelected = true;
            } else {
                if (pEvent.getAction() == KeyEvent.ACTION_UP) {
                    selectIndex(0);
                    handled = true;
                }
            }
        } else {
            if (mSelectedIndex >= 0) {
                isSelected = true;
            } else {
                if (pEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (savedButtonIndex >= 0 &&
                            savedButtonIndex < keyboard.getButtons().size()) {
                        selectIndex(savedButtonIndex);
                    } else {
                        if (keyboard.isShowingFlyin()) {
                            selectIndex(keyboard.getButtons().size() - 1);
                        } else {
                            selectIndex(1);
                        }
                    }
                    handled = true;
                }
            }
        }

        // enterReady gates dispatch. ENTER down clears it and ENTER up sets it again, so while
        // ENTER is held every other key is ignored and only ENTER events pass.
        if (isSelected && (enterReady || keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (pEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) enterReady = false;
                // mSelectedButton is refreshed from the current index only on key-down. Key-up
                // reuses it, so the press and the release reach the same button, and its fly-in
                // flag picks the handler.
                if (keyboard.isShowingPrediction()) {
                    if (mSelectedPredictionIndex > -1) {
                        mSelectedButton = keyboard.getPredictionButtons().get(mSelectedPredictionIndex);
                    }
                    handled = this.onKeyDownPrediction(keyCode, pEvent);
                } else if (keyboard.getButtons() != null &&
                        !keyboard.getButtons().isEmpty()) {
                    if (mSelectedIndex > -1) {
                        mSelectedButton = keyboard.getButtons().get(mSelectedIndex);
                    }
                    if (mSelectedButton != null &&
                            mSelectedButton.isFlyinButton() ) {
                        handled = this.onKeyDownFlyin(keyCode, pEvent);
                    } else {
                        handled = this.onKeyDown(keyCode, pEvent);
                    }
                }
            } else if (pEvent.getAction() == KeyEvent.ACTION_UP) {
                if (keyboard.isShowingPrediction()) {
                    handled = this.onKeyUpPrediction(keyCode, pEvent);
                } else if (mSelectedButton != null) {
                    if (mSelectedButton.isFlyinButton()) {
                        handled = this.onKeyUpFlyin(keyCode, pEvent);
                    } else {
                        handled = this.onKeyUp(keyCode, pEvent);
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) enterReady = true;
            }
        }
        return handled;
    }

    /**
     * Clears main focus and the saved indices, and deselects the first fly-in button that
     * onPredictionsDismissed will select again. Outside touch mode, the first prediction is
     * focused at once.
     */
    @Override
    public void onPredictionsAdded() {
        mSelectedIndex = -1;
        savedButtonIndex = -1;
        savedPredictionIndex = -1;
        if (keyboard.getFlyinButtons().size() > 0) {
            keyboard.getFlyinButtons().get(0).setButtonSelected(false);
        }
        if (!keyboard.isTouchModeEnabled()) {
            selectIndex(0);
        }
    }

    /**
     * Drops prediction focus and puts focus on the first fly-in button, redrawing here because
     * selectFirstFlyinButton does not.
     */
    @Override
    public void onPredictionsDismissed() {
        mSelectedPredictionIndex = -1;
        selectFirstFlyinButton();
        keyboard.invalidateKeyboard();
    }

    /**
     * This controller has no fallback handling for unhandled key-downs.
     */
    @Override
    boolean onKeyDownUnhandled(int pKeyCode, @NonNull KeyEvent pEvent) {
        return false;
    }
}
