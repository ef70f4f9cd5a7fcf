package com.bosch.myspin.keyboardlib.utils;

import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Class for logging
 * <p>
 * Wrapper for {@code android.util.Log} class.
 */
public final class KbLogger {

    /**
     * Starts as the android.util.Log wrapper below; it is a single static shared by every caller
     * in the process until setKeyboardLogger replaces it.
     */
    private static KeyboardLogger logger = new AndroidKeyboardLogger();

    /**
     * Set logger which implements {@link KeyboardLogger} interface
     */
    public static void setKeyboardLogger(@NonNull KeyboardLogger keyboardLogger) {
        // Replaces the logger for all later calls from anywhere in the library. A null argument
        // throws NullPointerException in logLoggerClass right after the field is set, so the field
        // stays null.
        logger = keyboardLogger;
        // Writes the new logger's class name through the new logger itself, so the first message
        // it gets is this one.
        logLoggerClass();
    }

    /**
     * Log Name of class in debug log
     */
    private static void logLoggerClass() {
        // Uses getClass(), so this shows the runtime class of the logger that was passed in.
        logger.logDebug("KeyboardLib:KeyboardKeyboardLogger info: " + logger.getClass().getName());
    }

    /**
     * Debug log, level DEBUG.
     */
    public static void logDebug(final String text) {
        logger.logDebug(text);
    }

    /**
     * Informational log, level INFO.
     */
    public static void logInfo(final String text) {
        logger.logInfo(text);
    }

    /**
     * Warning log, level WARN.
     */
    public static void logWarning(final String text) {
        logger.logWarning(text);
    }

    /**
     * Error log, level ERROR.
     */
    public static void logError(final String text) {
        logger.logError(text);
    }

    /**
     * Debug log, level DEBUG.
     */
    public static void logDebug(final String text, final Throwable tr) {
        logger.logDebug(text, tr);
    }

    /**
     * Informational log, level INFO.
     */
    public static void logInfo(final String text, final Throwable tr) {
        logger.logInfo(text, tr);
    }

    /**
     * Warning log, level WARN.
     */
    public static void logWarning(final String text, final Throwable tr) {
        logger.logWarning(text, tr);
    }

    /**
     * Error log, level ERROR.
     */
    public static void logError(final String text, final Throwable tr) {
        logger.logError(text, tr);
    }

    /**
     * Default {@link KeyboardLogger} implementation which uses <code>android.util.Log</code>
     */
    private static class AndroidKeyboardLogger implements KeyboardLogger {

        /**
         * Every message from the default logger goes out under this one log tag, whatever its
         * level.
         */
        private static final String KEYBOARD = "KEYBOARD";

        @Override
        public void logDebug(String s) {
            Log.d(KEYBOARD, s);
        }

        @Override
        public void logInfo(String s) {
            Log.i(KEYBOARD, s);
        }

        @Override
        public void logWarning(String s) {
            Log.w(KEYBOARD, s);
        }

        @Override
        public void logError(String s) {
            Log.e(KEYBOARD, s);
        }

        @Override
        public void logDebug(String s, Throwable e) {
            Log.d(KEYBOARD, s, e);
        }

        @Override
        public void logInfo(String s, Throwable e) {
            Log.i(KEYBOARD, s, e);
        }

        @Override
        public void logWarning(String s, Throwable e) {
            Log.w(KEYBOARD, s, e);
        }

        @Override
        public void logError(String s, Throwable e) {
            Log.e(KEYBOARD, s, e);
        }
    }
}
