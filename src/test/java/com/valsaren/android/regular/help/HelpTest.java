/*
 * Starts the SDK without the map, builds HelpActivity on its own and checks two of its buttons.
 * The e-mail contact starts an activity carrying a mail intent inside EXTRA_INTENT. A tutorial
 * button finishes help with RESULT_OK and the tutorial's action in HELP_ACTION.
 */
package com.valsaren.android.regular.help;

import android.app.Activity;
import android.content.Intent;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help, as the main menu opens it: the support contacts and the tutorials. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void theEmailContactOpensMailAndATutorialIsHandedBack() {
        MainScreen.startSdk();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        MainScreen.idle(100);

        help.findViewById(R.id.contact_email).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does; the address
        // is the scheme-specific part of its data.
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());

        help.findViewById(R.id.tutorial_main_menu).performClick();
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
        // getIntExtra returns the default 0 when HELP_ACTION is missing.
        assertEquals(HelpActivity.ACTION_MAIN_MENU, shadowOf(help).getResultIntent().getIntExtra(HelpActivity.HELP_ACTION, 0));
    }
}
