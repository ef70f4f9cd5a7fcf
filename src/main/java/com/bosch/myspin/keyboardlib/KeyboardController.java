/*
 * Builds a list of keyboard extensions from the ids the delegate supplies, picks a starting
 * keyboard that matches the device language, and registers itself with the global KeyboardRegister
 * so that outside extensions can be added or removed. The int currentIndex and the cached
 * currentKeyboard together mark the active keyboard; switching, removal and lazy lookup all update
 * them. Each time the active keyboard changes, it is rebuilt and the delegate gets
 * onKeyboardViewChanged. Show and hide requests go to the active keyboard first and then to the
 * delegate.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.bosch.myspin.keyboardlib.uielements.KeyboardInputWriter;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardManager;
import com.bosch.myspin.keyboardlib.utils.KbLogger;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Controller class that manages the keyboards
 */
public class KeyboardController implements KeyboardManager {
    // the general delegate
    private final KeyboardDelegate delegate;
    // list of all keyboard extensions
    private final ArrayList<KeyboardExtension> keyboards;
    // holds the index of the currently active keyboard
    private int currentIndex = -1;

    /**
     * Passed to KeyboardFactory for every keyboard it builds, including the English fallback.
     */
    private static final int highlightColor = Color.rgb(121, 157, 209);
    // current keyboard
    private KeyboardExtension currentKeyboard;
    private int keyboardWidth;
    private int keyboardHeight;

    /**
     * Creates the supported keyboards and registers this controller as keyboard manager.
     * @param delegate delegate used to callback events
     * @param keyboardWidth width of the keyboard
     * @param keyboardHeight height of the keyboard
     */
    public KeyboardController(@NonNull KeyboardDelegate delegate, int keyboardWidth, int keyboardHeight) {
        KbLogger.logDebug("KeyboardController/KeyboardController, create keyboards with"
                + " keyboardWidth: " + keyboardWidth + ", keyboardHeight" + keyboardHeight);
        this.keyboardWidth = keyboardWidth;
        this.keyboardHeight = keyboardHeight;
        this.delegate = delegate;
        // The order of the next steps matters: initKeyboards must choose a valid index before
        // createCurrentKeyboard reads keyboards.get(currentIndex), and registration comes last so
        // outside calls only arrive once a keyboard exists.
        keyboards = KeyboardFactory.create(delegate.getSupportedKeyboards(), highlightColor);
        initKeyboards();
        createCurrentKeyboard();
        KeyboardRegister.getInstance().registerKeyboardManager(this);
    }

    private void initKeyboards() {
        // Index 0 is the fallback when no keyboard matches the language, so the first keyboard in
        // the list becomes the default.
        currentIndex = 0;

        Context context = delegate.getContext();
        // This is only the language part of the locale, such as "de" for a German device, and it
        // is matched against each keyboard's supported locales.
        String language = Locale.getDefault().getLanguage();
        InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodSubtype currentInputMethod =
                imeManager.getCurrentInputMethodSubtype();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            KbLogger.logDebug("KeyboardController/initKeyboards: " + currentInputMethod.getLanguageTag());
        } else {
            KbLogger.logDebug("KeyboardController/initKeyboards: " + currentInputMethod.getLocale());
        }
        Configuration config1 = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            KbLogger.logDebug("KeyboardController/initKeyboards, device local: " + config1.getLocales().get(0).toString());
        } else {
            KbLogger.logDebug("KeyboardController/initKeyboards, device local: " + config1.locale.toString());
        }

        // check if current keyboard supports the device language
        if (currentKeyboard != null && currentKeyboard.getSupportedKeyboardLocals() != null
                && currentKeyboard.getSupportedKeyboardLocals().contains(language)) {
            KbLogger.logInfo("KeyboardController/initKeyboards: " + currentKeyboard.getId() + " already selected");
            return;
        }

        // The first keyboard in list order that lists the language wins, even if a later one also
        // matches.
        for (int i = 0; i < keyboards.size(); i++) {
            if (keyboards.get(i).getSupportedKeyboardLocals().contains(language)) {
                KbLogger.logInfo("KeyboardController/initKeyboards: " + keyboards.get(i).getId() + " selected as default keyboard");
                currentIndex = i;
                return;
            }
        }

        // if no keyboards exist, add the English keyboard
        if (keyboards.size() == 0) {
            keyboards.add(KeyboardFactory.create("com.bosch.myspin.keyboard.en", highlightColor));
        }
    }

    private void createCurrentKeyboard() {
        currentKeyboard = keyboards.get(currentIndex);
        // The height is passed before the width here, which is the reverse of the constructor's
        // parameter order.
        currentKeyboard.createKeyboard(delegate.getContext(), keyboardHeight, keyboardWidth);

        // The language button state is only worked out here, so after adding a keyboard the button
        // changes only on the next rebuild.
        if (keyboards.size() > 1) {
            currentKeyboard.enableLanguageButton();
        } else {
            currentKeyboard.disableLanguageButton();
        }
    }

    public void unregister() {
        KeyboardRegister.getInstance().unregisterKeyboardManager();
    }

    @Override
    public void addExternalKeyboard(KeyboardExtension extension) {
        KbLogger.logDebug("KeyboardController/addExternalKeyboard: " + extension);
        // A null extension is ignored. So is one already in the list, which keeps switching from
        // cycling through the same keyboard twice.
        if (extension != null && !keyboards.contains(extension)) {
            keyboards.add(extension);
        }
    }

    @Override
    public void removeExternalKeyboard(KeyboardExtension extension) {
        KbLogger.logDebug("KeyboardController/removeExternalKeyboard: " + extension);
        if (keyboards.remove(extension)) {
            // After any successful removal, the index goes back to the first keyboard, or to -1
            // when the list is empty. currentKeyboard is kept unless it was the one removed.
            currentIndex = keyboards.size() > 0 ? 0 : -1;
            if (currentKeyboard != null && currentKeyboard.equals(extension)) {
                if (currentIndex >= 0) {
                    createCurrentKeyboard();
                    delegate.onKeyboardViewChanged(currentKeyboard);
                } else {
                    currentKeyboard = null;
                }
            }
        }
    }

    /**
     * Switches to the next registered keyboard and notifies the delegate.
     */
    @Override
    public void switchKeyboard() {
        KbLogger.logDebug("KeyboardController/switchKeyboard() BEFORE => index: " + currentIndex
                                  + " registered Keyboards: " + keyboards.size());
        if (currentIndex >= 0) {
            // Wraps around the list. For example, with 3 keyboards, index 2 becomes (2+1)%3 = 0.
            // The guard above skips this when the index is -1, which happens only after the list
            // was emptied, so the modulo never divides by zero.
            currentIndex = (currentIndex + 1) % keyboards.size();
            createCurrentKeyboard();
            delegate.onKeyboardViewChanged(currentKeyboard);
        }
        KbLogger.logDebug("KeyboardController/switchKeyboard() AFTER => index: " + currentIndex);
    }

    /**
     * Hides the current keyboard and notifies the delegate.
     */
    @Override
    public void onHideRequest() {
        // The active keyboard is looked up through getKeyboardExtension so that a missing one is
        // fetched lazily. When there is none, the delegate is not notified.
        if (getKeyboardExtension() != null) {
            getKeyboardExtension().hide();
            delegate.onHide();
        }
    }

    /**
     * Shows the current keyboard and notifies the delegate.
     */
    @Override
    public void onShowRequest() {
        if (getKeyboardExtension() != null) {
            getKeyboardExtension().show();
            delegate.onShow();
        }
    }

    /**
     * Retrieves the active keyboard.
     *
     * @return the active keyboard extension, or null if none is available
     */
    @Override
    public KeyboardExtension getKeyboardExtension() {
        // A keyboard fetched lazily here is taken from the list without calling createKeyboard or
        // updating the language button. When the index is -1, an error is logged and null is
        // returned.
        if (currentKeyboard == null) {
            if (currentIndex >= 0) {
                currentKeyboard = keyboards.get(currentIndex);
            } else {
                KbLogger.logError("KeyboardController/getKeyboardExtension, Invalid keyboard index.");
            }
        }
        return currentKeyboard;
    }

    public interface KeyboardDelegate extends KeyboardInputWriter {
        void onKeyboardViewChanged(KeyboardExtension keyboard);

        void onShow();

        void onHide();

        Context getContext();

        String[] getSupportedKeyboards();

    }

    /**
     * Returns the keyboard with the given id, or null if no keyboard matches.
     *
     * @param id the id of the keyboard to find
     * @return the matching keyboard extension, or null
     */
    public KeyboardExtension getKeyboardExtensionById(String id) {
        // A linear search that returns the first keyboard whose id equals the given one. A null id
        // always returns null.
        if (id != null) {
            for (KeyboardExtension keyboard : keyboards) {
                if (id.equals(keyboard.getId())) {
                    return keyboard;
                }
            }
        }
        return null;
    }
}
