/*
 * Checks that DisclaimerHelper ties acceptance to the app version: accepting records the current
 * version, and a different version stored in the "disclaimer" preferences both marks the version
 * as changed and voids the acceptance.
 */
package com.valsaren.android.base.disclamer;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerHelperTest {

    @Test
    public void aNewAppVersionAsksForTheDisclaimerAgain() {
        Context context = RuntimeEnvironment.getApplication();
        DisclaimerHelper helper = new DisclaimerHelper();

        // A fresh Robolectric application has nothing stored, so the version counts as changed
        // before anything is accepted.
        assertTrue(helper.isAppVersionChanged(context));
        helper.setIsDisclaimerAccepted(context, true);
        assertFalse(helper.isAppVersionChanged(context));
        assertTrue(helper.isDisclaimerAccepted(context));

        // Writing an older version straight into the preferences file imitates an upgrade without
        // going through the helper.
        context.getSharedPreferences("disclaimer", Context.MODE_PRIVATE).edit()
                .putString("disclaimer_version", "1.0").apply();
        assertTrue(helper.isAppVersionChanged(context));
        assertFalse(helper.isDisclaimerAccepted(context));
    }
}
