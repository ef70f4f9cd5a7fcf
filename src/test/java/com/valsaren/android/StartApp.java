package com.valsaren.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.UiModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import jp.selvedex.ce.aam2.AAM2Kit.AAM2Kit;
import jp.selvedex.mbg.pioneerkit.PioneerKit;
import webservices.SearchServices;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, not a test: Android's role under Robolectric. The Application
 * comes from the manifest, then the launcher activity starts; each permission an activity asks for
 * is granted as a user would, each activity it starts is followed, and a PNG of each screen reached
 * is written under target/screens. The search web services' replacement serves the app's searches. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int MAX_SCREENS = 8;
    private static final int SETTLE_STEPS = 100;
    /** The controls that take a user on past a waiting screen: the information notice, the disclaimer. */
    private static final int[] ACCEPT_CONTROLS = {R.id.information_collection_ok, R.id.disclaimer_accept};

    @Test
    public void start() throws Exception {
        // The web services the app searches with, replaced on this machine.
        SearchServices.start();
        final Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final File screens = new File("target/screens");
        screens.mkdirs();

        Activity mainScreen = null;
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            final Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("screen " + screen + ": " + type.getName());
            if (activity instanceof MainActivity) {
                mainScreen = activity;
            }

            intent = null;
            ShadowActivity.PermissionsRequest answered = null;
            String shot = type.getSimpleName();
            for (int click = 1; ; click++) {
                for (int step = 0; step < SETTLE_STEPS && intent == null && !activity.isFinishing(); step++) {
                    final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                    if (request != null && request != answered) {
                        answered = request;
                        grant(app, activity, request);
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(10);
                    intent = nextStarted(activity);
                }
                // A screen that starts nothing waits for the user: its PNG is written, then the
                // control a user would click to go on is clicked.
                final View control = intent == null && !activity.isFinishing() ? shownControl(activity) : null;
                if (control == null) {
                    break;
                }
                writePng(activity, new File(screens, String.format("%02d-%s.png", screen, shot)));
                shot = type.getSimpleName() + "-" + click;
                System.out.println("  click " + activity.getResources().getResourceEntryName(control.getId()));
                control.performClick();
            }
            if (intent == null) {
                intent = nextStarted(activity);
            }
            // A click that led on has its screen's PNG already.
            if (intent == null || shot.equals(type.getSimpleName())) {
                writePng(activity, new File(screens, String.format("%02d-%s.png", screen, shot)));
            }
        }

        // The README's switch -Dheadunit=myspin, pioneer or aam2: once the start is through, a head
        // unit of that kind connects through its stand-in, and the main screen is drawn again.
        final String headUnit = System.getProperty("headunit");
        if (headUnit != null && mainScreen != null) {
            connectHeadUnit(headUnit);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("head unit connected: " + headUnit + ", UI mode " + UiModeManager.getInstance().getUiMode());
            writePng(mainScreen, new File(screens, "MainActivity-headunit-" + headUnit + ".png"));
            if (headUnit.equals("myspin")) {
                touchInCarSearch(mainScreen);
                writePng(mainScreen, new File(screens, "MainActivity-headunit-myspin-keyboard.png"));
            }
        }
    }

    /** The in-car menu opened and its search field touched, as a driver would: mySPIN shows its keyboard. */
    private static void touchInCarSearch(Activity activity) {
        // The device's keyboard language, which the mySPIN keyboard starts in.
        shadowOf(activity.getSystemService(InputMethodManager.class))
                .setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder().setLanguageTag("en").build());
        activity.findViewById(R.id.menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final View field = activity.findViewById(R.id.main_menu_test_holder).findViewById(R.id.search_text);
        final long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void connectHeadUnit(String kind) {
        switch (kind) {
            case "myspin":
                MySpinServerSDK.sharedInstance().setHeadUnitConnected(true);
                break;
            case "pioneer":
                PioneerKit.setHeadUnitConnected(true);
                break;
            case "aam2":
                AAM2Kit.setHeadUnitConnected(true);
                break;
            default:
                throw new IllegalArgumentException("headunit is myspin, pioneer or aam2, not " + kind);
        }
    }

    /** The latest activity started, passing over the system's permission prompts (grant answers those). */
    private static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The first shown control of ACCEPT_CONTROLS, in their order, or null. */
    private static View shownControl(Activity activity) {
        for (int id : ACCEPT_CONTROLS) {
            final View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static void grant(Application app, Activity activity, ShadowActivity.PermissionsRequest request) {
        shadowOf(app).grantPermissions(request.requestedPermissions);
        final int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void writePng(Activity activity, File file) throws IOException {
        final View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote " + file);
    }
}
