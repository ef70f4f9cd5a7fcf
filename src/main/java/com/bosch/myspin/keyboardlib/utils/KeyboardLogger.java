/*
 * Receives the keyboard library's log messages at four levels, each with a message alone or with a
 * Throwable.
 */
package com.bosch.myspin.keyboardlib.utils;

/**
 * Receives the keyboard library's log messages, see {@link KbLogger#setKeyboardLogger(KeyboardLogger)}.
 */
public interface KeyboardLogger {

    void logDebug(String text);

    void logInfo(String text);

    void logWarning(String text);

    void logError(String text);

    void logDebug(String text, Throwable tr);

    void logInfo(String text, Throwable tr);

    void logWarning(String text, Throwable tr);

    void logError(String text, Throwable tr);
}
