package com.valsaren.android.base.myspin;

import com.bosch.myspin.serversdk.MySpinServerSDK;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Rx views of the mySPIN server SDK's callbacks.
 */
public final class MySpinRxWrapper {

    private MySpinRxWrapper() {
    }

    /**
     * Emits the current connection state at once, then each change, until unsubscribed; the
     * SDK listener is registered per subscriber and removed on unsubscribe.
     */
    public static Observable<Boolean> getIsConnected(MySpinServerSDK sdk) {
        return Observable.create(subscriber -> {
            MySpinServerSDK.ConnectionStateListener listener = subscriber::onNext;
            sdk.registerConnectionStateListener(listener);
            subscriber.add(Subscriptions.create(() -> sdk.unregisterConnectionStateListener(listener)));
            subscriber.onNext(sdk.isConnected());
        });
    }
}
