package com.valsaren.android.base.common.ads;

import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Keeps the ad views a screen shows in its slide-ups, so they are loaded once and reused.
 */
public interface AdvertHolder {

    NativeExpressAdView getSlideUpSmallAd();

    NativeExpressAdView getSlideUpHugeAd();
}
