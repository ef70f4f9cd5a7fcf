/*
 * Robolectric tests that drive a KeyboardController through a proxy delegate and check the text
 * that lands in an EditText. showKeyboard builds the host, makes the controller and shows the
 * keyboard. tap and press then feed the keyboard view touch and key events, and the assertions
 * read the field, the view's visibility and what the delegate was told. The controller is made in
 * showKeyboard and unregistered after each test, so every test must call showKeyboard first.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardBaseView;
import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusProvider;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardKeyEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mySPIN keyboard on a text field: a plain activity with an EditText plays the host that
 * shows the keyboard (the head unit's connection), as KeyboardController's delegate.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardControllerTest {

    /**
     * The English keyboard id. It is passed as a supported keyboard and is also the id expected
     * when an unknown one is rejected.
     */
    private static final String ENGLISH = "com.bosch.myspin.keyboard.en";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final EditText field = new EditText(activity);
    /** What the controller told its delegate, in order. */
    private final List<Object> told = new ArrayList<>();
    /**
     * Assigned only inside showKeyboard. unregister would throw a NullPointerException for a test
     * that never showed the keyboard.
     */
    private KeyboardController controller;

    @After
    public void unregister() {
        controller.unregister();
        // The focus provider is set through a static call in one test. It is cleared here so the
        // next test starts without arrow-key support.
        KeyboardFocusProvider.setProvider(null);
    }

    /** The host: the field and the keyboard in the activity, the field focused. */
    private MySpinKeyboardBaseView showKeyboard(String... keyboardIds) {
        // Fixes the system's current input subtype to an English language tag before the
        // controller is built, so the controller sees the same subtype in every test.
        InputMethodSubtype english = new InputMethodSubtype.InputMethodSubtypeBuilder().setLanguageTag("en").build();
        shadowOf(activity.getSystemService(InputMethodManager.class)).setCurrentInputMethodSubtype(english);
        // The delegate answers getContext and getSupportedKeyboards. Every other call is recorded
        // in told, as its first argument or, with no arguments, its method name, and returns null.
        // A delegate method with a primitive return type would therefore throw when called.
        KeyboardController.KeyboardDelegate delegate = (KeyboardController.KeyboardDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{KeyboardController.KeyboardDelegate.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext":
                            return activity;
                        case "getSupportedKeyboards":
                            return keyboardIds;
                        default:
                            told.add(args == null ? method.getName() : args[0]);
                            return null;
                    }
                });
        controller = new KeyboardController(delegate, 800, 480);
        // The order matters: the keyboard view sits under the field, the field takes focus and is
        // bound to the keyboard, and only then is the show request made.
        MySpinKeyboardBaseView keyboard = controller.getKeyboardExtension().getKeyboardView();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(field);
        root.addView(keyboard);
        activity.setContentView(root);
        field.requestFocus();
        keyboard.setEditText(field);
        controller.onShowRequest();
        return keyboard;
    }

    /** Taps the key of the given text on the keyboard's view. */
    public static void tap(MySpinKeyboardBaseView keyboard, String key) {
        // Buttons are matched by their displayed text, with special keys named like "*shift". The
        // first match gets a down and an up at its centre, 50 ms apart and sharing one down time.
        // If no button matches, an AssertionError is thrown.
        for (MySpinKeyboardButton button : keyboard.getButtons()) {
            if (button.getText().equals(key)) {
                float x = button.getPosition().centerX();
                float y = button.getPosition().centerY();
                long now = SystemClock.uptimeMillis();
                keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    private static void press(MySpinKeyboardBaseView keyboard, int keyCode) {
        // Sends a key's down then up to the keyboard view, as one press from the head unit.
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void keyPressesTypeIntoTheFocusedField() {
        MySpinKeyboardBaseView keyboard = showKeyboard(ENGLISH);
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        // Shift changes the displayed letters, so "H" can be tapped by its text. The next tap
        // finds "i" in lower case, showing that shift lasts for one letter. Trace: "H", "i",
        // space, "x" gives "Hi x". Delete drops the x, leaving "Hi " with the cursor at 3.
        tap(keyboard, "*shift");
        tap(keyboard, "H");
        tap(keyboard, "i");
        tap(keyboard, "*space");
        tap(keyboard, "x");
        assertEquals("Hi x", field.getText().toString());
        tap(keyboard, "*del");
        assertEquals("Hi ", field.getText().toString());
        assertEquals(3, field.getSelectionStart());

        tap(keyboard, "*hide");
        assertEquals(View.GONE, keyboard.getVisibility());
        assertEquals("onHide", told.get(told.size() - 1));
    }

    /**
     * With arrow keys on the head unit, the first key only places the focus on the first letter;
     * the arrows then move it between keys and rows, the head unit's click presses the key.
     */
    @Test
    public void headUnitKeysMoveTheFocusBetweenKeysAndPressTheFocusedOne() {
        // Declares a four-way arrow head unit, which switches on key focus on the keyboard.
        KeyboardFocusProvider.setProvider(() -> KeyboardKeyEvents.Capability.ARROW_4_WAY);
        MySpinKeyboardBaseView keyboard = showKeyboard(ENGLISH);
        KeyboardClickEventsDispatcher clicks = new KeyboardClickEventsDispatcher();
        long now = SystemClock.uptimeMillis();

        press(keyboard, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Clicks are posted rather than sent directly, so the main looper is idled for a second
        // afterwards to let each posted click run before the next key.
        clicks.postClickEvent(keyboard, new KeyEvent(now, now, KeyboardKeyEvents.ACTION_CLICK, KeyEvent.KEYCODE_ENTER, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Trace: right placed the focus on q and the click typed q. Down moves a row to a, and the
        // click types a. Right then up reach w, and Enter types it. Left reaches q, and Enter
        // types it. The field reads "qawq", so a plain Enter presses the focused key just as the
        // click does.
        press(keyboard, KeyEvent.KEYCODE_DPAD_DOWN);
        clicks.postClickEvent(keyboard, new KeyEvent(now, now, KeyboardKeyEvents.ACTION_CLICK, KeyEvent.KEYCODE_ENTER, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(keyboard, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(keyboard, KeyEvent.KEYCODE_DPAD_UP);
        press(keyboard, KeyEvent.KEYCODE_ENTER);
        press(keyboard, KeyEvent.KEYCODE_DPAD_LEFT);
        press(keyboard, KeyEvent.KEYCODE_ENTER);

        assertEquals("qawq", field.getText().toString());
        // Back from the head unit hides the keyboard, just as the hide key does.
        press(keyboard, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    /** A touch-only head unit: its keys don't reach the keys. */
    @Test
    public void withoutHeadUnitKeysTheKeysIgnoreThem() {
        MySpinKeyboardBaseView keyboard = showKeyboard(ENGLISH);

        // No focus provider is set, so neither the arrow nor Enter types anything and the field
        // stays empty.
        press(keyboard, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(keyboard, KeyEvent.KEYCODE_ENTER);

        assertEquals("", field.getText().toString());
    }

    /** Unknown keyboards are left out, and the English one is used. */
    @Test
    public void unknownKeyboardsFallBackToEnglish() {
        // The only id offered is unknown, so the controller has to fall back on its own.
        showKeyboard("com.bosch.myspin.keyboard.xx");

        assertEquals(ENGLISH, controller.getKeyboardExtension().getId());
        // The lookup by id returns the very instance in use, not a second English keyboard.
        assertSame(controller.getKeyboardExtension(), controller.getKeyboardExtensionById(ENGLISH));
    }

    /** The language key goes on to the next keyboard, and after the last one back to the first. */
    @Test
    public void languageKeySwitchesKeyboardsInTurn() {
        // The same id given twice still yields two distinct keyboard objects, so switching between
        // them can be seen.
        MySpinKeyboardBaseView first = showKeyboard(ENGLISH, ENGLISH);
        Object firstKeyboard = controller.getKeyboardExtension();

        tap(first, "*lang");
        Object second = controller.getKeyboardExtension();
        assertNotSame(firstKeyboard, second);
        // On a language switch, the delegate's last recorded argument is the newly chosen
        // keyboard.
        assertSame(second, told.get(told.size() - 1));

        // After a switch the first view is no longer shown, so the second tap goes to the current
        // keyboard's view. With two keyboards, it wraps back to the first.
        tap(controller.getKeyboardExtension().getKeyboardView(), "*lang");
        assertSame(firstKeyboard, controller.getKeyboardExtension());
    }
}
