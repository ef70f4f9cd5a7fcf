/*
 * Robolectric test that opens the main activity, taps the HUD's control-center button and checks
 * that the navigation drawer shows the control-center panel and not the main menu. The panel's
 * playlist button must start the playlist activity, and back must close the drawer without
 * finishing the activity. There is no setup method; tearDown destroys the SDK that MainScreen.open
 * used.
 */
package com.valsaren.android.regular.common;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.regular.control_center.media.PlaylistMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The control center, the drawer's end panel, opened from the map screen's HUD. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterDrawerTest {
    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void theHudsControlCenterButtonOpensTheControlCenterWhosePlaylistButtonOpensThePlaylistsAndBackClosesIt() {
        MainActivity activity = MainScreen.open().get();
        NavigationDrawerView drawer = activity.getNavigationDrawerView();
        activity.findViewById(R.id.control_center_button).performClick();
        MainScreen.frames(activity);
        assertTrue(drawer.isOpen(NavigationDrawerView.CONTROL_CENTER));
        assertFalse(drawer.isOpen(NavigationDrawerView.MAIN_MENU));
        // Its playlist button opens the music player's playlists.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.parent_playlist).performClick();
        assertEquals(PlaylistMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back is expected to close the open drawer first, so the activity keeps running.
        activity.onBackPressed();
        MainScreen.frames(activity);
        assertFalse(drawer.isAnyOpen());
        assertFalse(activity.isFinishing());
    }
}
