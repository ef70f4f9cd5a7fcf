/*
 * Holds one static IntentProvider, set through setIntentProvider, and asks it for the service
 * Intent on each request; until a provider is set, or after null is set, getRomajiServiceIntent
 * returns null.
 */
package com.bosch.myspin.keyboardlib.utils;

import android.content.Intent;

/**
 * IntentBuilder for keyboard lib
 */
public final class KeyboardIntentBuilder {

    private static IntentProvider intentProvider;

    public interface IntentProvider {
        Intent getServiceIntent();
    }

    public static void setIntentProvider(IntentProvider intentProvider) {
        KeyboardIntentBuilder.intentProvider = intentProvider;
    }

    public static Intent getRomajiServiceIntent() {
        if (intentProvider != null) {
            return intentProvider.getServiceIntent();
        } else {
            return null;
        }
    }

}
