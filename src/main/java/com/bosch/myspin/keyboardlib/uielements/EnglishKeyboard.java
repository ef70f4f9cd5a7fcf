/*
 * Supplies the English KeyboardExtension: the constructor only keeps the highlight color, and
 * createKeyboard builds the view that every later call acts on. So createKeyboard must run before
 * getKeyboardView, the language button methods, show or hide; before it, the view is null. The
 * nested view gives the prediction base view fixed English layouts and an always empty candidate
 * list.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;

import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The English keyboard, "com.bosch.myspin.keyboard.en", the keyboard used when no other one is
 * given. It has no word prediction: its fly-in row and prediction list stay empty.
 */
public final class EnglishKeyboard implements KeyboardExtension {

    public static final String ID = "com.bosch.myspin.keyboard.en";

    private final int highlightColor;
    /**
     * Null until createKeyboard runs; replaced by each later call.
     */
    private KeyboardView view;

    public EnglishKeyboard(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public List<String> getSupportedKeyboardLocals() {
        return Collections.singletonList("en");
    }

    @Override
    public void createKeyboard(Context context, int keyboardHeight, int keyboardWidth) {
        // The size is passed width first, as the view's constructor takes it.
        view = new KeyboardView(context, keyboardWidth, keyboardHeight, highlightColor);
    }

    @Override
    public MySpinKeyboardBaseView getKeyboardView() {
        return view;
    }

    @Override
    public void enableLanguageButton() {
        view.setLanguageButtonEnabled(true);
    }

    @Override
    public void disableLanguageButton() {
        view.setLanguageButtonEnabled(false);
    }

    @Override
    public void show() {
        view.show();
    }

    @Override
    public void hide() {
        view.hide();
    }

    private static final class KeyboardView extends MySpinKeyboardPredictionBaseView {

        /**
         * The candidates of the text before the cursor: none, as there is no English prediction.
         */
        private final ArrayList<String> candidates = new ArrayList<>();

        KeyboardView(Context context, int width, int height, int focusColor) {
            super(context, width, height);
            // Set before the layouts are loaded, so the keys built from them get this focus color.
            mFocusColor = focusColor;
            // Plain layouts: an English keyboard writes its letters in both cases.
            sPrediction = false;
            // One string per row, keys split by blanks; a key of more than one character starting
            // with '*' is a special key that acts rather than writes its text.
            mLayout = mLayoutEn = new String[]{
                    "q w e r t y u i o p", "a s d f g h j k l", "*shift z x c v b n m *del", "*123 *lang , *space . *enter"};
            mLayoutEnShift = new String[]{
                    "Q W E R T Y U I O P", "A S D F G H J K L", "*shift Z X C V B N M *del", "*123 *lang , *space . *enter"};
            // The digit and symbol pages each fill both the general and the English field with one
            // shared array.
            mLayoutDigit = mLayoutEnDigit = new String[]{
                    "1 2 3 4 5 6 7 8 9 0", "- / : ; ( ) $ & @", "*sym . , ? ! ' \" *del", "*abc *lang *space *enter"};
            mLayoutDigitAlt = mLayoutEnDigitAlt = new String[]{
                    "[ ] { } # % ^ + = _", "\\ | ~ < > * ` @ &", "*123 . , ? ! ' \" *del", "*abc *lang *space *enter"};
            // Last, because it builds the keys from the arrays set above.
            loadLayouts();
        }

        @Override
        protected void addFlyin() {
            // The list is never filled, so the fly-in row shows no candidates.
            addFlyin(candidates);
        }

        @Override
        protected void addPredictionButtons() {
            addPredictionButtons(candidates);
        }

        /**
         * Every candidate takes one column.
         */
        @Override
        protected void checkLengthOfPredictionButtons(int[] length, ArrayList<String> candidates, int arrPos) {
        }

        @Override
        protected void chooseCandidate(String candidate, int textStart, int textEnd) {
            inputWriter.writeText(candidate, textStart, textEnd);
            // Puts the cursor after the inserted word: replacing "hel" at 0 to 3 with "hello" puts
            // it at 5.
            inputWriter.setSelection(textStart + candidate.length());
        }
    }
}
