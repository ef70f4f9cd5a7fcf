package com.valsaren.android;

/**
 * The two user interfaces: the phone UI and the in-car UI shown while a head unit is connected.
 */
public enum UIMode {
    Regular,
    InCar
}
