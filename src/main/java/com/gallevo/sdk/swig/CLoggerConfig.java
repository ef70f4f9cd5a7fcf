package com.gallevo.sdk.swig;

/**
 * How the native side logs: the lowest level logged (android.util.Log's) and the mode.
 */
public class CLoggerConfig {

    public final int logLevel;
    public final int mode;

    public CLoggerConfig(int logLevel, int mode) {
        this.logLevel = logLevel;
        this.mode = mode;
    }
}
