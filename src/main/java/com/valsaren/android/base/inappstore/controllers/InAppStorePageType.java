package com.valsaren.android.base.inappstore.controllers;

/**
 * The page the in-app store opens on.
 */
public enum InAppStorePageType {
    DEFAULT, PRODUCT, PURCHASES
}
