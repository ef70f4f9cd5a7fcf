/*
 * Bridges a second kit's listener interface to PioneerControl in the same way as PioneerSDK: start
 * and stop register this object with that kit, its advanced-mode start and stop callbacks push
 * true and false onto the in-car bus, and the parking, drive-stopping and certification-result
 * callbacks only log.
 */
package com.valsaren.android.base.pioneer;

import android.content.Context;

import com.valsaren.android.base.common.logs.LOG;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2CertifiedInfo;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2Kit;
import jp.selvedex.ce.aam2.AAM2Kit.AAM2MainUnitSpecInfo;
import jp.selvedex.ce.aam2.AAM2Kit.IAAM2RequiredListener;

import rx.Observable;
import rx.subjects.PublishSubject;

public class PioneerSDK2 implements PioneerControl, IAAM2RequiredListener {
    public static final String TAG = "PioneerSDK2";
    /**
     * Hot subject: each emission reaches only the subscribers attached at that moment, with
     * nothing buffered for later ones.
     */
    private PublishSubject<Boolean> inCarModeBus = PublishSubject.create();

    @Override
    public void start(Context context) {
        // This object is the listener handed to the kit, and stop hands over the same instance.
        AAM2Kit.pStartAAM2Kit(context, this);
    }

    @Override
    public void stop(Context context) {
        AAM2Kit.pStopAAM2Kit(context, this);
    }

    @Override
    public Observable<Boolean> getInCarModeBus() {
        return inCarModeBus;
    }

    @Override
    public void onAAM2StartAdvancedAppMode(AAM2MainUnitSpecInfo aam2MainUnitSpecInfo) {
        LOG.I(TAG, "PioneerSDK2 is start AdvancedAppMode");
        // Emits true on entering advanced mode; onAAM2StopAdvancedAppMode emits false for leaving
        // it.
        inCarModeBus.onNext(Boolean.TRUE);
    }

    @Override
    public void onAAM2StopAdvancedAppMode() {
        LOG.I(TAG, "PioneerSDK2 is stop AdvancedAppMode");
        inCarModeBus.onNext(Boolean.FALSE);
    }

    @Override
    public void onAAM2ReceiveParkingSwitch(boolean isParking) {
        LOG.I(TAG, "PioneerSDK2 parking switch is "+String.valueOf(isParking));
    }

    @Override
    public void onAAM2ReceiveDriveStopping(boolean b) {
        LOG.I(TAG, "PioneerSDK2 drive stopping is "+String.valueOf(b));
    }

    @Override
    public AAM2CertifiedInfo onAAM2RequireCertification() {
        return new AAM2CertifiedInfo("ExampleNav", "com.example.navapp", "");
    }

    @Override
    public void onAAM2CertifiedResult(boolean b) {
        LOG.D(TAG, "PioneerSDK2 certified is "+String.valueOf(b));

    }
}
