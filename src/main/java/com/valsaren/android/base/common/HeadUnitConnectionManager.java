package com.valsaren.android.base.common;

import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.valsaren.android.base.myspin.MySpinRxWrapper;
import com.valsaren.android.base.pioneer.PioneerManager;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * combines myspin server sdk connection state
 * and {@link PioneerManager} InCarMode state
 */
public class HeadUnitConnectionManager {
    private BehaviorSubject<Boolean> isConnectedBus = BehaviorSubject.create();

    private HeadUnitConnectionManager() {
        // combineLatest emits only after both sources have a value, so startWith(false) gives the
        // in-car bus an initial value. The result is true if either source is connected.
        // distinctUntilChanged drops repeats, and the BehaviorSubject replays the latest state to
        // new subscribers. The subscription lives as long as the Holder singleton, which is
        // created on the first getInstance call.
        Observable.combineLatest(
                PioneerManager.getInstance().getInCarModeBus().startWith(false),
                MySpinRxWrapper.getIsConnected(MySpinServerSDK.sharedInstance()),
                (inCarMode, hasToMySpinServerConnected) -> inCarMode || hasToMySpinServerConnected)
                .distinctUntilChanged()
                .doOnNext(isConnectedBus::onNext)
                .subscribe();
    }

    public Observable<Boolean> getIsConnectedBus() {
        return isConnectedBus;
    }

    private static final class Holder {
        private static final HeadUnitConnectionManager INSTANCE
                = new HeadUnitConnectionManager();
    }

    public static HeadUnitConnectionManager getInstance() {
        return Holder.INSTANCE;
    }
}
