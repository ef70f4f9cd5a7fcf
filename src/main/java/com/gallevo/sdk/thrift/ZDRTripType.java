/*
 * Three trip kinds, Drive, Bicycle and Transit, as plain constants.
 */
package com.gallevo.sdk.thrift;

public enum ZDRTripType {
    Drive,
    Bicycle,
    Transit
}
