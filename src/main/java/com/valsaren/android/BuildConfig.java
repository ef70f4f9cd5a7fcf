package com.valsaren.android;

/**
 * Build constants, in the form the Android build generates.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.valsaren.android";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 83000078;
    public static final String VERSION_NAME = "2.0.15";
}
