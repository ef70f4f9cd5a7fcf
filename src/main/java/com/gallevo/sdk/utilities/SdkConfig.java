package com.gallevo.sdk.utilities;

/**
 * Build settings of the SDK.
 */
public final class SdkConfig {

    /**
     * The native side logs through android.util.Log, as the Java side does.
     */
    public static final int LOG_MODE = 0;

    private SdkConfig() {
    }
}
