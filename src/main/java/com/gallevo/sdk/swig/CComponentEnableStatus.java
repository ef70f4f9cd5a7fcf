package com.gallevo.sdk.swig;

/**
 * The outcome of enabling a native component.
 */
public enum CComponentEnableStatus {
    OK,
    ERR_OTHER
}
