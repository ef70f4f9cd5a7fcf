package com.valsaren.android.base.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.vehicledata.MySpinVehicleData;
import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.pioneer.PioneerManager;
import com.valsaren.android.in_car.hud.InCarHudFragment;
import com.valsaren.android.regular.common.day_night.DayNightManager;
import com.valsaren.android.regular.hud.RegularHudFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2Kit;
import jp.selvedex.mbg.pioneerkit.PioneerKit;
import navmiisdk.ValsarenControl;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

/**
 * Head units reported by their stand-ins, as the start host's switch reports them, switch the
 * main screen between the phone UI and the in-car UI.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitConnectionManagerTest {

    @After
    public void disconnect() {
        MySpinServerSDK.sharedInstance().setHeadUnitConnected(false);
        PioneerKit.setHeadUnitConnected(false);
        AAM2Kit.setHeadUnitConnected(false);
        if (PioneerManager.getInstance().isTestStarted()) {
            PioneerManager.getInstance().stopTest();
            UiModeManager.getInstance().init();
        }
        RxJavaHooks.setOnComputationScheduler(null);
        MainScreen.destroySdk();
    }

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

    /**
     * A mySPIN head unit switches to the in-car UI and gives the position (an NMEA sentence under
     * the geolocation key, one with a status is dropped); its disconnect returns to the phone UI.
     */
    @Test
    public void mySpinHeadUnitSwitchesToInCarAndGivesThePosition() {
        MainActivity activity = MainScreen.open().get();
        MySpinServerSDK mySpin = MySpinServerSDK.sharedInstance();
        mySpin.setHeadUnitConnected(true);
        assertUiMode(activity, UIMode.InCar);

        mySpin.sendVehicleData(1L, vehicleData("", "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47"));
        mySpin.sendVehicleData(1L, vehicleData("no fix", "$GPGGA,123520,5920.000,N,01804.000,E,1,08,0.9,545.4,M,46.9,M,,*47"));
        ValsarenControl.MapCoord position = MainScreen.app().getValsarenControl().getCurrentPosition();
        assertEquals(48.1173, position.lat, 1e-4);
        assertEquals(11.5167, position.lon, 1e-4);

        mySpin.setHeadUnitConnected(false);
        assertUiMode(activity, UIMode.Regular);
    }

    /** After the phone HUD has turned to night, the HUD container holds the shown HUD's layout alone. */
    @Test
    public void aHudSwapAfterNightLeavesTheShownHudAlone() {
        MainActivity activity = MainScreen.open().get();
        DayNightManager.getInstance().setNightMode();
        MainScreen.frames(activity);
        MySpinServerSDK mySpin = MySpinServerSDK.sharedInstance();
        mySpin.setHeadUnitConnected(true);
        assertUiMode(activity, UIMode.InCar);
        assertHudAlone(activity);
        mySpin.setHeadUnitConnected(false);
        assertUiMode(activity, UIMode.Regular);
        assertHudAlone(activity);
    }

    /** Either Pioneer kit's advanced app mode switches to the in-car UI while it lasts. */
    @Test
    public void pioneerHeadUnitsSwitchToInCarWhileConnected() {
        MainActivity activity = MainScreen.open().get();
        List<Consumer<Boolean>> kits = Arrays.asList(PioneerKit::setHeadUnitConnected, AAM2Kit::setHeadUnitConnected);
        for (Consumer<Boolean> kit : kits) {
            kit.accept(true);
            assertUiMode(activity, UIMode.InCar);
            kit.accept(false);
            assertUiMode(activity, UIMode.Regular);
        }
    }

    /**
     * Pioneer's test mode, turned on as the developer setting turns it on, switches the UI mode
     * every ten seconds while the screen is shown.
     */
    @Test
    public void pioneerTestModeSwitchesEveryTenSeconds() {
        TestScheduler timers = new TestScheduler();
        // The main thread's timers only: an earlier test's threads would use the test scheduler at once.
        RxJavaHooks.setOnComputationScheduler(scheduler -> Looper.myLooper() == Looper.getMainLooper() ? timers : scheduler);
        PioneerManager.getInstance().startTest();
        UiModeManager.getInstance().init();
        MainActivity activity = MainScreen.open().get();

        timers.advanceTimeBy(9, TimeUnit.SECONDS);
        assertUiMode(activity, UIMode.Regular);
        timers.advanceTimeBy(1, TimeUnit.SECONDS);
        assertUiMode(activity, UIMode.InCar);
        timers.advanceTimeBy(10, TimeUnit.SECONDS);
        assertUiMode(activity, UIMode.Regular);
    }

    private static MySpinVehicleData vehicleData(String status, String nmea) {
        Map<String, Object> values = new HashMap<>();
        values.put("status", status);
        values.put("value", nmea);
        return new MySpinVehicleData(values);
    }

    private static void assertHudAlone(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.hud_container);
        assertEquals(1, container.getChildCount());
        assertEquals(activity.getFragmentManager().findFragmentById(R.id.hud_container).getView(), container.getChildAt(0));
    }

    /**
     * Once the main thread has taken the change: the UI mode, the head unit state, the main
     * screen's orientation and HUD that go with it.
     */
    private static void assertUiMode(Activity activity, UIMode mode) {
        MainScreen.idle(100);
        assertEquals(mode, UiModeManager.getInstance().getUiMode());
        TestSubscriber<Boolean> connected = new TestSubscriber<>();
        HeadUnitConnectionManager.getInstance().getIsConnectedBus().subscribe(connected);
        connected.assertValue(mode == UIMode.InCar);
        assertEquals(mode == UIMode.InCar ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
        assertEquals(mode == UIMode.InCar ? InCarHudFragment.class : RegularHudFragment.class,
                activity.getFragmentManager().findFragmentById(R.id.hud_container).getClass());
    }
}
