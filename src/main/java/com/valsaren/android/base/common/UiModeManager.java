/*
 * Singleton that works out the current UIMode from the head unit connection state and the mode the
 * user asked for, and publishes it. setUiMode feeds userUiModeBus. init combines that bus with
 * HeadUnitConnectionManager's connection bus, drops repeated values and pushes the result into
 * uiModeBus, which getUiModeBus and getUiMode expose.
 */
package com.valsaren.android.base.common;

import com.valsaren.android.UIMode;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class UiModeManager
{
    public static final String TAG = "UiModeManager";
    private static final UIMode DEFAULT_UI_MODE = UIMode.Regular;

    private BehaviorSubject<UIMode> userUiModeBus = BehaviorSubject.create(DEFAULT_UI_MODE);
    /**
     * Has no initial value, so getUiMode returns null until combineLatest has a value from both
     * sources, which means the connection bus must emit at least once.
     */
    private BehaviorSubject<UIMode> uiModeBus = BehaviorSubject.create();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The holder class builds the instance lazily and thread-safely on the first getInstance call.
     */
    private static final class Holder {
        private static final UiModeManager INSTANCE = new UiModeManager();
    }

    public static UiModeManager getInstance() {
        return Holder.INSTANCE;
    }

    private UiModeManager() {
        init();
    }

    public final void init() {
        // Clearing first stops a repeated init call from feeding uiModeBus through two
        // subscriptions.
        subscriptions.clear();

        subscriptions.add(
                Observable.combineLatest(
                        HeadUnitConnectionManager.getInstance().getIsConnectedBus(),
                        userUiModeBus,
                        (isConnected, mode) -> {
                            // Any mode other than Regular wins outright; Regular depends on the
                            // connection, so Regular with a connection gives InCar and Regular
                            // without one gives Regular.
                            if (mode != DEFAULT_UI_MODE)
                                return mode;
                            return (mode == UIMode.InCar || isConnected) ? UIMode.InCar : UIMode.Regular;
                        })
                .distinctUntilChanged()
                .doOnNext(uiModeBus::onNext)
                .subscribe());
    }

    public final Observable<UIMode> getUiModeBus() {
        return uiModeBus;
    }
    public final UIMode getUiMode() {
        return uiModeBus.getValue();
    }

    public final void setUiMode(UIMode uiMode) {
        userUiModeBus.onNext(uiMode);
    }
}
