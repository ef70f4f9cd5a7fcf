package com.gallevo.sdk.thrift;

/**
 * Whether an insurance period starts or ends.
 */
public enum ZDRInsuranceEventType {
    Start,
    End
}
