/*
 * Three insurance periods; startDrive keeps one until stopDrive clears it.
 */
package com.gallevo.sdk.thrift;

public enum ZDRInsurancePeriod {
    Period1,
    Period2,
    Period3
}
