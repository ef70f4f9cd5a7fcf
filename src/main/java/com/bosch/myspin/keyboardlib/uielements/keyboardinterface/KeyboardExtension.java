package com.bosch.myspin.keyboardlib.uielements.keyboardinterface;

import android.content.Context;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardBaseView;

import java.util.List;

/**
 * One keyboard (a language) that the {@link KeyboardManager} can show.
 */
public interface KeyboardExtension {

    /**
     * @return the id of the keyboard, such as "com.bosch.myspin.keyboard.en"
     */
    String getId();

    /**
     * @return the language codes the keyboard writes, such as "en"
     */
    List<String> getSupportedKeyboardLocals();

    /**
     * Builds the keyboard's view for the given context and size.
     */
    void createKeyboard(Context context, int keyboardHeight, int keyboardWidth);

    /**
     * @return the view built by {@link #createKeyboard(Context, int, int)}
     */
    MySpinKeyboardBaseView getKeyboardView();

    void enableLanguageButton();

    void disableLanguageButton();

    void show();

    void hide();
}
