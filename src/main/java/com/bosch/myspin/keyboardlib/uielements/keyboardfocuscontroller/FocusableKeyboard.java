package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

import java.util.ArrayList;

/**
 * A keyboard whose keys a {@link KeyboardFocusController} moves the focus over: the main keys row by
 * row, the fly-in row of candidates and the prediction list.
 */
public interface FocusableKeyboard {

    /**
     * @return the keys in use: the main keys row by row, followed by the fly-in buttons
     */
    ArrayList<MySpinKeyboardButton> getButtons();

    /**
     * @return the main key group, also while the prediction list is in use
     */
    ArrayList<MySpinKeyboardButton> getMainButtons();

    ArrayList<MySpinKeyboardButton> getFlyinButtons();

    /**
     * @return the candidate buttons of the prediction list's page
     */
    ArrayList<MySpinKeyboardButton> getPredictionButtons();

    /**
     * @return the close, up and down buttons of the prediction list with the given text, or null
     */
    MySpinKeyboardButton getPredictionControlButtonWithText(String text);

    /**
     * @return the number of keys in each row of the main keys
     */
    int[] getColumnsPerRow();

    /**
     * @return the number of candidates in each line of the prediction list's page
     */
    int[] getPredictionColumnsPerRow();

    /**
     * @return the row of the key (or of the candidate, while the prediction list shows) at the index
     */
    int getRowForIndex(int index);

    /**
     * @return the column of the key (or of the candidate, while the prediction list shows) at the index
     */
    int getColumnForIndex(int index);

    /**
     * @return the page of the prediction list shown, from 0
     */
    int getPredictionsPage();

    /**
     * @return the number of prediction list pages known
     */
    int getPredictionsSize();

    boolean isShowingPrediction();

    boolean isShowingFlyin();

    boolean isTouchModeEnabled();

    /**
     * A main key goes down.
     */
    void doHandleButtonDownEvent(MySpinKeyboardButton button);

    /**
     * A main key comes up: it takes effect if it is the key that went down.
     */
    void doHandleButtonUpEvent(MySpinKeyboardButton button);

    /**
     * A fly-in, candidate or prediction list button is pressed or released; it takes effect on release.
     */
    void doHandleButtonEventFlyin(MySpinKeyboardButton button, boolean pressed);

    void invalidateKeyboard();
}
