/*
 * Adapts an external kit's listener callbacks to PioneerControl: start and stop register and
 * unregister this object with the kit, and the kit's advanced-mode start and stop callbacks become
 * true and false on the in-car bus. The parking, drive-stopping and certification-result callbacks
 * only log, and the certification request is answered with fixed app identity values.
 */
package com.valsaren.android.base.pioneer;

import android.content.Context;

import com.valsaren.android.base.common.logs.LOG;

import jp.selvedex.mbg.pioneerkit.ExtCertifiedInfo;
import jp.selvedex.mbg.pioneerkit.ExtDeviceSpecInfo;
import jp.selvedex.mbg.pioneerkit.IExtRequiredListener;
import jp.selvedex.mbg.pioneerkit.PioneerKit;

import rx.Observable;
import rx.subjects.PublishSubject;

public class PioneerSDK implements PioneerControl, IExtRequiredListener {
    public static final String TAG = "PioneerSDK";

    /**
     * A PublishSubject delivers only events emitted after a subscriber attaches, so a mode change
     * reported before subscription is not replayed to that subscriber.
     */
    private PublishSubject<Boolean> inCarModeBus = PublishSubject.create();

    @Override
    public void onStartAdvancedAppMode(ExtDeviceSpecInfo extDeviceSpecInfo) {
        LOG.I(TAG, "PioneerSDK is start AdvancedAppMode");
        // True marks entering in-car mode; the matching stop callback emits false, so subscribers
        // see the state as a stream of flips.
        inCarModeBus.onNext(Boolean.TRUE);
    }

    @Override
    public void onStopAdvancedAppMode() {
        LOG.I(TAG, "PioneerSDK is stop AdvancedAppMode");
        inCarModeBus.onNext(Boolean.FALSE);
    }

    @Override
    public void onReceiveParkingInfo(boolean isParking) {
        LOG.I(TAG, "PioneerSDK receive parking info is "+String.valueOf(isParking));
    }

    @Override
    public void onReceiveParkingSwitch(boolean isParking) {
        LOG.I(TAG, "PioneerSDK parking switch is "+String.valueOf(isParking));
    }

    @Override
    public void onReceiveDriveStopping(boolean isDriveStopped) {
        LOG.I(TAG, "PioneerSDK drive stopping is "+String.valueOf(isDriveStopped));
    }

    @Override
    public ExtCertifiedInfo onRequireCertification() {
        return new ExtCertifiedInfo("ExampleNav", "com.example.navapp", "");
    }

    @Override
    public void onCertifiedResult(boolean b) {
        LOG.D(TAG, "PioneerSDK certified is "+String.valueOf(b));
    }

    @Override
    public void start(Context context) {
        // Passes this object as the listener, so the callbacks above are delivered to this
        // instance; stop passes the same instance.
        PioneerKit.pStartPioneerKit(context, this);
    }

    @Override
    public void stop(Context context) {
        PioneerKit.pStopPioneerKit(context,this);
    }

    @Override
    public Observable<Boolean> getInCarModeBus() {
        return inCarModeBus;
    }
}
