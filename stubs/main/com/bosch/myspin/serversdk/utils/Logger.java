// Stand-in for mySPIN server SDK's utils.Logger (the mySPIN SDK is not served): writes each
// message to the Android log under a tag of its component.
package com.bosch.myspin.serversdk.utils;

import android.util.Log;

public final class Logger {

    /**
     * The parts of the SDK that log.
     */
    public enum LogComponent {
        UI, Keyboard, AppOverLockScreen, ScreenCapturing, TouchInjection, VirtualDisplay
    }

    private Logger() {
    }

    public static void logDebug(LogComponent component, String message) {
        Log.d(tag(component), message);
    }

    public static void logDebug(LogComponent component, String message, Throwable throwable) {
        Log.d(tag(component), message, throwable);
    }

    public static void logInfo(LogComponent component, String message) {
        Log.i(tag(component), message);
    }

    public static void logWarning(LogComponent component, String message) {
        Log.w(tag(component), message);
    }

    public static void logError(LogComponent component, String message) {
        Log.e(tag(component), message);
    }

    public static void logError(LogComponent component, String message, Throwable throwable) {
        Log.e(tag(component), message, throwable);
    }

    private static String tag(LogComponent component) {
        return "MySpin:" + component.name();
    }
}
