/*
 * Checks ValsarenApplication.canOpenHud against the shadow in-app store. With the default place
 * list it returns true. Once the list points at a file with no places, it returns false.
 */
package com.valsaren.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import mivono.android.navigationsystem.inappstore.ShadowInAppStoreManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Whether the start may open the map: only with map content installed. */
@RunWith(RobolectricTestRunner.class)
public class CanOpenHudTest {

    @Test
    public void opensTheMapOnlyWithTheCarriedMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertTrue(ValsarenApplication.canOpenHud(activity));

        ShadowInAppStoreManager.setPlaceList(new File("stubs/no-places.txt"));
        assertFalse(ValsarenApplication.canOpenHud(activity));
    }
}
