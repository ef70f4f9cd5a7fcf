package com.valsaren.android.base.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class HeadUnitConnectionManagerTest {

    /**
     * With neither a mySPIN nor a Pioneer head unit, the state is known at once as not connected,
     * so the phone UI is kept.
     */
    @Test
    public void withNoHeadUnitTheStateIsNotConnected() {
        TestSubscriber<Boolean> subscriber = new TestSubscriber<>();
        HeadUnitConnectionManager.getInstance().getIsConnectedBus().subscribe(subscriber);

        subscriber.assertValues(false);
    }
}
